/* Stand-in for the bank-gateway server: one payment of a batch, with the state the bank last reported. */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;

public class PaymentInfo {
    private String bankBatchSeqID;
    private String bankDetailSeqID;
    private String kdFlagID;
    private String accNo;
    private String accName;
    private BigDecimal actualAmount;
    private String payCurrency;
    private String payerFeeType;
    private String incomeAccNo;
    private String incomeAccName;
    private String incomeBankName;
    private String incomeSwiftCode;
    private String incomeBankLocalClearingCode;
    private String incomeBankAddress;
    private String incomeCountry;
    private String incomeCity;
    private String incomeAddress;
    private String useCN;
    private boolean individual;
    private String residentIndicator;
    private String reversedSysField;
    private String businessTypeCode;
    private String explanation;
    private String transactionRemarks;
    private String beneCountryCode;
    private PaymentState paymentState;
    private String bankStatus;
    private String bankCode;
    private String bankMsg;

    public String getBankBatchSeqID() { return bankBatchSeqID; }
    public void setBankBatchSeqID(String bankBatchSeqID) { this.bankBatchSeqID = bankBatchSeqID; }
    public String getBankDetailSeqID() { return bankDetailSeqID; }
    public void setBankDetailSeqID(String bankDetailSeqID) { this.bankDetailSeqID = bankDetailSeqID; }
    public String getKdFlagID() { return kdFlagID; }
    public void setKdFlagID(String kdFlagID) { this.kdFlagID = kdFlagID; }
    public String getAccNo() { return accNo; }
    public void setAccNo(String accNo) { this.accNo = accNo; }
    public String getAccName() { return accName; }
    public void setAccName(String accName) { this.accName = accName; }
    public BigDecimal getActualAmount() { return actualAmount; }
    public void setActualAmount(BigDecimal actualAmount) { this.actualAmount = actualAmount; }
    public String getPayCurrency() { return payCurrency; }
    public void setPayCurrency(String payCurrency) { this.payCurrency = payCurrency; }
    public String getPayerFeeType() { return payerFeeType; }
    public void setPayerFeeType(String payerFeeType) { this.payerFeeType = payerFeeType; }
    public String getIncomeAccNo() { return incomeAccNo; }
    public void setIncomeAccNo(String incomeAccNo) { this.incomeAccNo = incomeAccNo; }
    public String getIncomeAccName() { return incomeAccName; }
    public void setIncomeAccName(String incomeAccName) { this.incomeAccName = incomeAccName; }
    public String getIncomeBankName() { return incomeBankName; }
    public void setIncomeBankName(String incomeBankName) { this.incomeBankName = incomeBankName; }
    public String getIncomeSwiftCode() { return incomeSwiftCode; }
    public void setIncomeSwiftCode(String incomeSwiftCode) { this.incomeSwiftCode = incomeSwiftCode; }
    public String getIncomeBankLocalClearingCode() { return incomeBankLocalClearingCode; }
    public void setIncomeBankLocalClearingCode(String incomeBankLocalClearingCode) { this.incomeBankLocalClearingCode = incomeBankLocalClearingCode; }
    public String getIncomeBankAddress() { return incomeBankAddress; }
    public void setIncomeBankAddress(String incomeBankAddress) { this.incomeBankAddress = incomeBankAddress; }
    public String getIncomeCountry() { return incomeCountry; }
    public void setIncomeCountry(String incomeCountry) { this.incomeCountry = incomeCountry; }
    public String getIncomeCity() { return incomeCity; }
    public void setIncomeCity(String incomeCity) { this.incomeCity = incomeCity; }
    public String getIncomeAddress() { return incomeAddress; }
    public void setIncomeAddress(String incomeAddress) { this.incomeAddress = incomeAddress; }
    public String getUseCN() { return useCN; }
    public void setUseCN(String useCN) { this.useCN = useCN; }
    public boolean isIndividual() { return individual; }
    public void setIndividual(boolean individual) { this.individual = individual; }
    public String getResidentIndicator() { return residentIndicator; }
    public void setResidentIndicator(String residentIndicator) { this.residentIndicator = residentIndicator; }
    public String getReversedSysField() { return reversedSysField; }
    public void setReversedSysField(String reversedSysField) { this.reversedSysField = reversedSysField; }
    public String getBusinessTypeCode() { return businessTypeCode; }
    public void setBusinessTypeCode(String businessTypeCode) { this.businessTypeCode = businessTypeCode; }
    public String getExplanation() { return explanation; }
    public void setExplanation(String explanation) { this.explanation = explanation; }
    public String getTransactionRemarks() { return transactionRemarks; }
    public void setTransactionRemarks(String transactionRemarks) { this.transactionRemarks = transactionRemarks; }
    public String getBeneCountryCode() { return beneCountryCode; }
    public void setBeneCountryCode(String beneCountryCode) { this.beneCountryCode = beneCountryCode; }
    public PaymentState getPaymentState() { return paymentState; }
    public void setPaymentState(PaymentState paymentState) { this.paymentState = paymentState; }
    public String getBankStatus() { return bankStatus; }
    public void setBankStatus(String bankStatus) { this.bankStatus = bankStatus; }
    public String getBankCode() { return bankCode; }
    public void setBankCode(String bankCode) { this.bankCode = bankCode; }
    public String getBankMsg() { return bankMsg; }
    public void setBankMsg(String bankMsg) { this.bankMsg = bankMsg; }

    /** The same ID under the other spelling the plug-ins use. */
    public String getBankDetailSeqId() { return bankDetailSeqID; }

    /** Whether the payee is a person rather than a company. */
    public boolean is2Individual() { return individual; }
}
