/* Stand-in for the bank-gateway server: a payment route of a bank version. */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IPay extends IBankService {
    boolean match(PaymentInfo paymentInfo);

    int getBatchSize();

    Class<? extends IQueryPay> defaultQueryClass();

    String pack(BankPayRequest request);
}
