/* Stand-in for the bank-gateway server: SWIFT field 25, handed on to Prowide's class of that name. */
package kd.ebg.aqap.proxy.swift.model.field;

public class Field25 extends com.prowidesoftware.swift.model.field.Field25 {
    /** An absent tag (null) gives a field with no components. */
    public Field25(String value) {
        super(value);
    }
}
