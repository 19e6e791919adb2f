/* Stand-in for the bank-gateway server: payment helpers. */
package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentUtil {
    /** Links the payment to the details the bank reports for it: its KD flag ID becomes its bank detail seq ID. */
    public static void setKdFlagIDByBankDetailSeqID(PaymentInfo paymentInfo) {
        paymentInfo.setKdFlagID(paymentInfo.getBankDetailSeqID());
    }
}
