/* Stand-in for the bank-gateway server: one batch of payments to pack. */
package kd.ebg.aqap.business.payment.bank;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

public class BankPayRequest {
    private final List<PaymentInfo> paymentInfos;

    public BankPayRequest(List<PaymentInfo> paymentInfos) { this.paymentInfos = paymentInfos; }

    public List<PaymentInfo> getPaymentInfos() { return paymentInfos; }
}
