/* Stand-in for the bank-gateway server: builds the login parameters of a bank version. */
package kd.ebg.egf.common.framework.conf;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    /** A free-text parameter. */
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       String defaultValue, boolean required, boolean sensitive) {
        return new BankLoginConfig(key, name, desc, null, null, defaultValue, required, sensitive, "text");
    }

    /** A drop-down: the names are shown, the value at the same position is stored. */
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       List<MultiLangEnumBridge> optionNames, List<String> optionValues,
                                                       String defaultValue, boolean required, boolean sensitive, boolean multiple) {
        return new BankLoginConfig(key, name, desc, optionNames, optionValues, defaultValue, required, sensitive, multiple ? "multiselect" : "select");
    }

    /** A parameter of the given input type (upload, password, ...). */
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
                                                       boolean required, boolean sensitive, String type) {
        return new BankLoginConfig(key, name, null, null, null, defaultValue, required, sensitive, type);
    }
}
