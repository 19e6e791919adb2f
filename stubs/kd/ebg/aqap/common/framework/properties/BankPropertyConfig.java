/* Stand-in for the bank-gateway server: the business properties a bank version offers; the plug-in reads none. */
package kd.ebg.aqap.common.framework.properties;

public abstract class BankPropertyConfig {
}
