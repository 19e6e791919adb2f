/* Stand-in for the bank-gateway server: XML building, handed on to jdom2. */
package kd.ebg.egf.common.utils.xml;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class JDomUtils {
    public static Element createRoot(String name) {
        return new Document(new Element(name)).getRootElement();
    }

    /** The child has no namespace; callers set one on it. */
    public static Element addChild(Element parent, String name) {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    public static Element addChild(Element parent, String name, String text) {
        return addChild(parent, name).setText(text);
    }

    public static String root2String(Element root, String charset) {
        return new XMLOutputter(Format.getPrettyFormat().setEncoding(charset)).outputString(root.getDocument());
    }
}
