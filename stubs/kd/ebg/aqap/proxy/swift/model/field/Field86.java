/* Stand-in for the bank-gateway server: SWIFT field 86, handed on to Prowide's class of that name. */
package kd.ebg.aqap.proxy.swift.model.field;

public class Field86 extends com.prowidesoftware.swift.model.field.Field86 {
    /** An absent tag (null) gives a field with no components. */
    public Field86(String value) {
        super(value);
    }
}
