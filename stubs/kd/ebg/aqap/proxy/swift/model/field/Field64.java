/* Stand-in for the bank-gateway server: SWIFT field 64, handed on to Prowide's class of that name. */
package kd.ebg.aqap.proxy.swift.model.field;

public class Field64 extends com.prowidesoftware.swift.model.field.Field64 {
    /** An absent tag (null) gives a field with no components. */
    public Field64(String value) {
        super(value);
    }
}
