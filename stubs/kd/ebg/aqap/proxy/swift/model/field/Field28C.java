/* Stand-in for the bank-gateway server: SWIFT field 28C, handed on to Prowide's class of that name. */
package kd.ebg.aqap.proxy.swift.model.field;

public class Field28C extends com.prowidesoftware.swift.model.field.Field28C {
    /** An absent tag (null) gives a field with no components. */
    public Field28C(String value) {
        super(value);
    }
}
