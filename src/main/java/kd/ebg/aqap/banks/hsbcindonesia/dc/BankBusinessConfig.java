/*
 * The business properties this bank version offers the server. Nothing in the plug-in reads one,
 * so it declares none beyond what BankPropertyConfig gives.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;

public class BankBusinessConfig extends BankPropertyConfig {
}
