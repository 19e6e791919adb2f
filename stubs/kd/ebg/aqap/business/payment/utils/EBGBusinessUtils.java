/* Stand-in for the bank-gateway server: sets a payment's state with what the bank said. */
package kd.ebg.aqap.business.payment.utils;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {
    public static void setPaymentState(PaymentInfo info, PaymentState state, String bankStatus, String bankCode, String bankMsg) {
        info.setPaymentState(state);
        info.setBankStatus(bankStatus);
        info.setBankCode(bankCode);
        info.setBankMsg(bankMsg);
    }

    public static void setPaymentState(List<PaymentInfo> list, PaymentState state, String bankStatus, String bankCode, String bankMsg) {
        list.forEach(info -> setPaymentState(info, state, bankStatus, bankCode, bankMsg));
    }
}
