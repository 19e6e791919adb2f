/* Stand-in for the bank-gateway server: payment amount helpers. */
package kd.ebg.aqap.business.payment.utils;

import java.math.BigDecimal;
import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentAmountUtils {
    public static BigDecimal getTotalActualAmount(List<PaymentInfo> list) {
        return list.stream().map(PaymentInfo::getActualAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
    }
}
