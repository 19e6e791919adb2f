/* Stand-in for the bank-gateway server: checks a batch before it is packed; refuses it by throwing. */
package kd.ebg.aqap.business.payment.atomic;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IPayCheck extends IBankService {
    void check(List<PaymentInfo> batch);
}
