/* Stand-in for the bank-gateway server: makes the ID of a batch of payments. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator extends IBankService {
    String createBatchSeqID();
}
