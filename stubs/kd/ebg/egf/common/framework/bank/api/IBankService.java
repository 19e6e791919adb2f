/* Stand-in for the bank-gateway server: what every service of a bank plug-in tells about itself. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankService {
    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
