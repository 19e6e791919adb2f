/* Stand-in for the bank-gateway server: one login parameter a bank version declares. */
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class BankLoginConfig {
    private String key;
    private MultiLangEnumBridge name;
    private MultiLangEnumBridge desc;
    private List<MultiLangEnumBridge> optionNames;
    private List<String> optionValues;
    private String defaultValue;
    private boolean required;
    private boolean sensitive;
    private String type;

    public BankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc, List<MultiLangEnumBridge> optionNames,
                           List<String> optionValues, String defaultValue, boolean required, boolean sensitive, String type) {
        this.key = key;
        this.name = name;
        this.desc = desc;
        this.optionNames = optionNames;
        this.optionValues = optionValues;
        this.defaultValue = defaultValue;
        this.required = required;
        this.sensitive = sensitive;
        this.type = type;
    }

    public String getKey() { return key; }
    public MultiLangEnumBridge getName() { return name; }
    public MultiLangEnumBridge getDesc() { return desc; }
    public void setDesc(MultiLangEnumBridge desc) { this.desc = desc; }
    public List<MultiLangEnumBridge> getOptionNames() { return optionNames; }
    public List<String> getOptionValues() { return optionValues; }
    public String getDefaultValue() { return defaultValue; }
    public boolean isRequired() { return required; }
    public boolean isSensitive() { return sensitive; }
    public String getType() { return type; }
}
