/* Stand-in for the bank-gateway server: SWIFT field 60M, handed on to Prowide's class of that name. */
package kd.ebg.aqap.proxy.swift.model.field;

public class Field60M extends com.prowidesoftware.swift.model.field.Field60M {
    /** An absent tag (null) gives a field with no components. */
    public Field60M(String value) {
        super(value);
    }

    /** The D/C mark. */
    public String getComponent1AsString() {
        return getComponent1();
    }
}
