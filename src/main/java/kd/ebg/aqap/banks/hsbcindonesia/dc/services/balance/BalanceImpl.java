/*
 * Serves balance queries for this bank. The bank sends balances only in its statement files, so
 * no request goes to the bank: the answer is the latest balance the MT940/MT942 and camt handlers
 * stored for the account and currency, under the context's customer and bank version, read with
 * the same repository call the MT942 handler makes. Null when none has been stored yet.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.balance;

import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.repository.OverseaBalanceRepository;
import kd.ebg.egf.common.context.EBContext;

public class BalanceImpl implements IBalance {
    @Override
    public OverseaBalance balance(String accNo, String currency) {
        EBContext context = EBContext.getContext();
        return SpringContextUtil.getBean(OverseaBalanceRepository.class)
                .getLastestBalance(accNo, context.getCustomID(), context.getBankVersionID(), currency);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }
}
