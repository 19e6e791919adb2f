/* Stand-in for the bank-gateway server: what it calls on a bank version's metadata when it loads the plug-in. */
package kd.ebg.aqap.common.framework.bank.meta;

public interface BankMetaDataCollector {
    void baseConfigInit();

    void metaDataInit();
}
