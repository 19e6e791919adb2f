/*
 * Stand-in for the bank-gateway server: SWIFT field 61 (statement line), read by Prowide's class of
 * that name. The server numbers its components differently from Prowide's ten: 1-5 are the same
 * (value date, entry date, D/C mark, funds code, amount), 6 is Prowide's 6 and 7 together (e.g.
 * NTRF), 7 the reference for the account owner, 8 "//" and the account servicing institution's
 * reference, 9 the supplementary details.
 */
package kd.ebg.aqap.proxy.swift.model.field;

import java.math.BigDecimal;

public class Field61 {
    private final com.prowidesoftware.swift.model.field.Field61 field;

    public Field61(String value) {
        this.field = new com.prowidesoftware.swift.model.field.Field61(value);
    }

    public String getComponent2() { return field.getComponent2(); }
    public String getComponent3() { return field.getComponent3(); }
    public String getComponent5() { return field.getComponent5(); }
    public BigDecimal getComponent5AsBigDecimal() { return field.getComponent5AsBigDecimal(); }

    public String getComponent6() {
        return field.getComponent6() == null ? null : field.getComponent6() + (field.getComponent7() == null ? "" : field.getComponent7());
    }

    public String getComponent7() { return field.getComponent8(); }

    /** Null when the line has no bank reference. */
    public String getComponent8() { return field.getComponent9() == null ? null : "//" + field.getComponent9(); }

    /** Never null: "" when the line has no bank reference. */
    public String getComponent8AsString() { return field.getComponent9() == null ? "" : getComponent8(); }

    public String getComponent9() { return field.getComponent10(); }

    @Override
    public String toString() { return field.getValue(); }
}
