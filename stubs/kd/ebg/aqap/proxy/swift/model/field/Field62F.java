/* Stand-in for the bank-gateway server: SWIFT field 62F, handed on to Prowide's class of that name. */
package kd.ebg.aqap.proxy.swift.model.field;

public class Field62F extends com.prowidesoftware.swift.model.field.Field62F {
    /** An absent tag (null) gives a field with no components. */
    public Field62F(String value) {
        super(value);
    }
}
