/* Stand-in for the bank-gateway server: a payment route that hands its batches to the bank as files. */
package kd.ebg.aqap.proxy.oversea.bank;

import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;

public abstract class AbstractOverseaPayImpl implements IPay {
    /** The name of the file the packed batch is written to. */
    public abstract String getPayFileName(BankPayRequest bankPayRequest);
}
