/* Stand-in for the bank-gateway server: one account balance stored from a bank file. */
package kd.ebg.aqap.proxy.oversea.entity;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class OverseaBalance {
    private String number;
    private String currency;
    private BigDecimal currentBalance;
    private BigDecimal availableBalance;
    private BigDecimal lastDayBalance;
    private LocalDateTime balanceDate;
    private String updateSource;
    private String bankVersion;
    private String customId;

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public BigDecimal getCurrentBalance() { return currentBalance; }
    public void setCurrentBalance(BigDecimal currentBalance) { this.currentBalance = currentBalance; }
    public BigDecimal getAvailableBalance() { return availableBalance; }
    public void setAvailableBalance(BigDecimal availableBalance) { this.availableBalance = availableBalance; }
    public BigDecimal getLastDayBalance() { return lastDayBalance; }
    public void setLastDayBalance(BigDecimal lastDayBalance) { this.lastDayBalance = lastDayBalance; }
    public LocalDateTime getBalanceDate() { return balanceDate; }
    public void setBalanceDate(LocalDateTime balanceDate) { this.balanceDate = balanceDate; }
    public String getUpdateSource() { return updateSource; }
    public void setUpdateSource(String updateSource) { this.updateSource = updateSource; }
    public String getBankVersion() { return bankVersion; }
    public void setBankVersion(String bankVersion) { this.bankVersion = bankVersion; }
    public String getCustomId() { return customId; }
    public void setCustomId(String customId) { this.customId = customId; }
}
