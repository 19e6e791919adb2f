/* Stand-in for the bank-gateway server: the account a query is for. */
package kd.ebg.egf.common.model.bank;

public class BankAcnt {
    private String accNo;
    private String accName;
    private String bankName;

    public String getAccNo() { return accNo; }
    public void setAccNo(String accNo) { this.accNo = accNo; }
    public String getAccName() { return accName; }
    public void setAccName(String accName) { this.accName = accName; }
    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
}
