/*
 * Stand-in for outside code that could not be had: the HSBC plug-ins' shared payment helpers.
 * addressSplit puts the free-text address, folded to one line, into StrtNm (at most 70 characters),
 * which the schema places before the TwnNm and Ctry that the packers add after it.
 */
package kd.ebg.aqap.banks.hsbc.dc.utils;

import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class PaymentUtil {
    public static void addressSplit(Element pstlAdr, String address) {
        if (address != null && !address.isBlank())
            JDomUtils.addChild(pstlAdr, "StrtNm", formatStringByLength(address.trim().replaceAll("\\s+", " "), 70)).setNamespace(pstlAdr.getNamespace());
    }

    public static String formatStringByLength(String s, int len) {
        return s == null || s.length() <= len ? s : s.substring(0, len);
    }
}
