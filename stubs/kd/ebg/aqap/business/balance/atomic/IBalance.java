/* Stand-in for the bank-gateway server: the balance query service of a bank version. */
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IBalance extends IBankService {
    OverseaBalance balance(String accNo, String currency);
}
