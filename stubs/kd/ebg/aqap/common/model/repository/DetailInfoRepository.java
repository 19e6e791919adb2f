/* Stand-in for the bank-gateway server: its table of the details it has shown, kept in memory. */
package kd.ebg.aqap.common.model.repository;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.common.model.DetailInfo;

public class DetailInfoRepository {
    private final List<DetailInfo> details = new ArrayList<>();

    public synchronized void save(List<DetailInfo> list) {
        details.addAll(list);
    }

    /** The latest detail linked to the payment with this KD flag ID (its bank detail seq ID), or null. */
    public synchronized DetailInfo findDetailInfoByKDFlagId(String kdFlagId) {
        DetailInfo found = null;
        for (DetailInfo detail : details) {
            if (kdFlagId != null && kdFlagId.equals(detail.getPayBankDetailSeqID())) {
                found = detail;
            }
        }
        return found;
    }
}
