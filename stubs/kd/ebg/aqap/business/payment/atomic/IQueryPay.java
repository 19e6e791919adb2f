/* Stand-in for the bank-gateway server: asks after the payments of a batch. */
package kd.ebg.aqap.business.payment.atomic;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IQueryPay extends IBankService {
    List<PaymentInfo> queryPay(String bankBatchSeqID);
}
