/* Stand-in for the bank-gateway server: the states of a payment. */
package kd.ebg.aqap.common.entity.biz.status;

public enum PaymentState {
    /** The payment file has been handed to the bank. */
    SUBMITED,
    /** The bank has accepted the payment and not yet settled it. */
    PROCESSING,
    SUCCESS,
    FAIL
}
