/* Stand-in for the bank-gateway server: runs on a batch before it is checked and packed; refuses it by throwing. */
package kd.ebg.aqap.business.payment.atomic;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IPretreatment extends IBankService {
    void pretreat(List<PaymentInfo> batch);
}
