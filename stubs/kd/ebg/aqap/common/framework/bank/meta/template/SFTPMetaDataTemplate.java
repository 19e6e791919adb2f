/* Stand-in for the bank-gateway server: the metadata of a bank version that talks to its bank by SFTP files. */
package kd.ebg.aqap.common.framework.bank.meta.template;

import java.util.List;

import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public abstract class SFTPMetaDataTemplate {
    private String charSet;
    private String bankName;
    private String bankVersionID;
    private String bankShortName;
    private String bankVersionName;
    private String description;
    private List<String> keyNames;

    public abstract void baseConfigInit();

    public abstract void metaDataInit();

    public abstract List<BankLoginConfig> getBankLoginExtraConfig();

    public abstract List<BankLoginConfig> getPgpConfigSupplement();

    public abstract List<Class<? extends IBankService>> getBizImplClasses();

    public abstract BankPropertyConfig getPropertyConfig();

    public abstract boolean isDetailSupportMultiCurrency();

    public abstract List<Class<? extends AbstractBizHandler>> getOverseaHandlerClasses();

    public abstract List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses();

    public abstract List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses();

    public abstract boolean isNeedDeleteSftpFile();

    public String getCharSet() { return charSet; }
    public void setCharSet(String charSet) { this.charSet = charSet; }
    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getBankVersionID() { return bankVersionID; }
    public void setBankVersionID(String bankVersionID) { this.bankVersionID = bankVersionID; }
    public String getBankShortName() { return bankShortName; }
    public void setBankShortName(String bankShortName) { this.bankShortName = bankShortName; }
    public String getBankVersionName() { return bankVersionName; }
    public void setBankVersionName(String bankVersionName) { this.bankVersionName = bankVersionName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public List<String> getKeyNames() { return keyNames; }
    public void setKeyNames(List<String> keyNames) { this.keyNames = keyNames; }
}
