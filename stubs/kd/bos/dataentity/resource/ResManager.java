/* Stand-in for the bank-gateway server: resource lookup. The stand-in has no language packs, so the given text is the answer. */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
