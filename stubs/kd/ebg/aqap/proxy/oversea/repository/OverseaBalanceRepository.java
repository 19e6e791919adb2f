/* Stand-in for the bank-gateway server: its table of balances from bank files, kept in memory. */
package kd.ebg.aqap.proxy.oversea.repository;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;

public class OverseaBalanceRepository {
    private final List<OverseaBalance> balances = new ArrayList<>();

    public synchronized void save(List<OverseaBalance> list) {
        balances.addAll(list);
    }

    /** The balance with the latest date (the later stored on a tie) for the account, customer, bank version and currency, or null. */
    public synchronized OverseaBalance getLastestBalance(String accNo, String customId, String bankVersionId, String currency) {
        OverseaBalance latest = null;
        for (OverseaBalance b : balances) {
            if (accNo.equals(b.getNumber()) && customId.equals(b.getCustomId()) && bankVersionId.equals(b.getBankVersion())
                    && currency.equalsIgnoreCase(b.getCurrency())
                    && (latest == null || !b.getBalanceDate().isBefore(latest.getBalanceDate()))) {
                latest = b;
            }
        }
        return latest;
    }
}
