/* Stand-in for the bank-gateway server: one country of its ISO 3166 table. */
package kd.ebg.egf.common.framework.bank.info;

public class CountryISOCode {
    private final String eChart2;

    public CountryISOCode(String eChart2) { this.eChart2 = eChart2; }

    /** The alpha-2 code. */
    public String geteChart2() { return eChart2; }
}
