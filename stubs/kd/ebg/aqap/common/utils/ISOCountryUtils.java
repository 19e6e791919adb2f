/* Stand-in for the bank-gateway server: its ISO 3166 country table, handed on to java.util.Locale. */
package kd.ebg.aqap.common.utils;

import java.util.Locale;

import kd.ebg.egf.common.framework.bank.info.CountryISOCode;

public class ISOCountryUtils {
    private static final ISOCountryUtils INSTANCE = new ISOCountryUtils();

    public static ISOCountryUtils getInstance() {
        return INSTANCE;
    }

    /** Finds a country by its alpha-2 or alpha-3 code or its English name, in any case; null when none matches. */
    public CountryISOCode getCountryInfo(String nameOrCode) {
        if (nameOrCode == null) {
            return null;
        }
        String value = nameOrCode.trim();
        for (String code : Locale.getISOCountries()) {
            Locale country = new Locale("", code);
            if (code.equalsIgnoreCase(value) || country.getISO3Country().equalsIgnoreCase(value)
                    || country.getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(value)) {
                return new CountryISOCode(code);
            }
        }
        return null;
    }
}
