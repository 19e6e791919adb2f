/* Stand-in for the bank-gateway server: the transaction types it marks on details. */
package kd.ebg.aqap.business.detail.item;

public enum TransTypeEnum {
    REFUND;

    public String getName() {
        return name();
    }
}
