/* Stand-in for the bank-gateway server: its payment table, kept in memory. */
package kd.ebg.aqap.common.model.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentInfoRepository {
    private final List<PaymentInfo> payments = new ArrayList<>();

    /** Adds the payments, or replaces the stored ones with the same bank detail seq ID. */
    public synchronized void save(List<PaymentInfo> list) {
        for (PaymentInfo info : list) {
            PaymentInfo stored = findByBankDetailSeqID(info.getBankDetailSeqID());
            if (stored == null) {
                payments.add(info);
            } else {
                payments.set(payments.indexOf(stored), info);
            }
        }
    }

    public synchronized PaymentInfo findByBankDetailSeqID(String bankDetailSeqID) {
        return payments.stream().filter(p -> p.getBankDetailSeqID().equals(bankDetailSeqID)).findFirst().orElse(null);
    }

    public synchronized List<PaymentInfo> findByBankBatchSeqID(String bankBatchSeqID) {
        return payments.stream().filter(p -> p.getBankBatchSeqID().equals(bankBatchSeqID)).collect(Collectors.toList());
    }
}
