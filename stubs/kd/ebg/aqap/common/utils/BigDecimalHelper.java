/* Stand-in for the bank-gateway server: amount constants. */
package kd.ebg.aqap.common.utils;

import java.math.BigDecimal;

public class BigDecimalHelper {
    public static final BigDecimal ZERO = BigDecimal.ZERO;
}
