/* Stand-in for the bank-gateway server: a business error shown to the user. */
package kd.ebg.egf.common.exception;

public class EBServiceException extends RuntimeException {
    public EBServiceException(String message) {
        super(message);
    }
}
