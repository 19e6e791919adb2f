/* Stand-in for the bank-gateway server: makes the ID the bank echoes back for one payment. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator extends IBankService {
    String createDetailSeqID();
}
