/* Stand-in for the bank-gateway server: the detail query service of a bank version. */
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IDetail extends IBankService {
    String pack(BankDetailRequest bankDetailRequest);

    EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String str);

    boolean match(BankDetailRequest bankDetailRequest);

    EBBankDetailResponse doBiz(BankDetailRequest request);
}
