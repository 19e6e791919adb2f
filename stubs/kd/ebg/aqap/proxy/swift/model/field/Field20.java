/* Stand-in for the bank-gateway server: SWIFT field 20, handed on to Prowide's class of that name. */
package kd.ebg.aqap.proxy.swift.model.field;

public class Field20 extends com.prowidesoftware.swift.model.field.Field20 {
    /** An absent tag (null) gives a field with no components. */
    public Field20(String value) {
        super(value);
    }
}
