/* Stand-in for the bank-gateway server: SWIFT field 60F, handed on to Prowide's class of that name. */
package kd.ebg.aqap.proxy.swift.model.field;

public class Field60F extends com.prowidesoftware.swift.model.field.Field60F {
    /** An absent tag (null) gives a field with no components. */
    public Field60F(String value) {
        super(value);
    }

    /** The D/C mark. */
    public String getComponent1AsString() {
        return getComponent1();
    }
}
