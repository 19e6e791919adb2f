/* Stand-in for the bank-gateway server: builds its business errors. */
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {
    public static EBServiceException serviceException(String message) {
        return new EBServiceException(message);
    }
}
