/* Stand-in for the bank-gateway server: SWIFT field 34F, handed on to Prowide's class of that name. */
package kd.ebg.aqap.proxy.swift.model.field;

public class Field34F extends com.prowidesoftware.swift.model.field.Field34F {
    /** An absent tag (null) gives a field with no components. */
    public Field34F(String value) {
        super(value);
    }
}
