/*
 * Stand-in for outside code that could not be had: the RgltryRptg/Dtls/Inf text from a payment's
 * transaction remarks, trimmed, line breaks folded to spaces, at most 35 characters; "" when none.
 */
package kd.ebg.aqap.banks.hsbc.dc.utils;

public class TransactionRemarkUtils {
    public static String getRemark(String transactionRemarks) {
        return transactionRemarks == null ? "" : PaymentUtil.formatStringByLength(transactionRemarks.trim().replaceAll("\\s+", " "), 35);
    }
}
