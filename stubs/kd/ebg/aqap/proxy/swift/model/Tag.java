/* Stand-in for the bank-gateway server: one tag of a SWIFT message text block. */
package kd.ebg.aqap.proxy.swift.model;

public class Tag {
    private final String tagName;
    private final String tagValue;

    public Tag(String tagName, String tagValue) {
        this.tagName = tagName;
        this.tagValue = tagValue;
    }

    public String getTagName() { return tagName; }
    public String getTagValue() { return tagValue; }
}
