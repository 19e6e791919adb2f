/* Stand-in for the bank-gateway server: the request context of the bank version being served. */
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

public class EBContext {
    private static EBContext current = new EBContext();

    private String customID;
    private String bankVersionID;
    private String charset = "UTF-8";
    private final Map<String, String> bankParameters = new HashMap<>();

    public static EBContext getContext() { return current; }
    public static void setContext(EBContext context) { current = context; }

    public String getCustomID() { return customID; }
    public void setCustomID(String customID) { this.customID = customID; }
    public String getBankVersionID() { return bankVersionID; }
    public void setBankVersionID(String bankVersionID) { this.bankVersionID = bankVersionID; }
    public String getCharset() { return charset; }
    public void setCharset(String charset) { this.charset = charset; }
    public Map<String, String> getBankParameters() { return bankParameters; }
}
