/* Stand-in for the bank-gateway server: the business properties a bank version offers; no job reads one here. */
package kd.ebg.aqap.common.framework.properties;

public abstract class BankPropertyConfig {
}
