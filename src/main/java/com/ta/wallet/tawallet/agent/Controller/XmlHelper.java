package com.ta.wallet.tawallet.agent.Controller;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses an XML string into a DOM document and reads the text of a child tag.
 */
public class XmlHelper {

    /** Returns null when the string is not well-formed XML. */
    public Document parseXml(String xml) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            doc.getDocumentElement().normalize();
            return doc;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Document parseXmlDocument(String xml) {
        return parseXml(xml);
    }

    /** Text of the first descendant tag of that name, "" when there is none. */
    public String getValue(Element item, String tag) {
        NodeList n = item.getElementsByTagName(tag);
        if (n.getLength() == 0) return "";
        StringBuilder text = new StringBuilder();
        for (Node child = n.item(0).getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
                text.append(child.getNodeValue());
        }
        return text.toString();
    }

    public String getTagValue(Element item, String tag) {
        return getValue(item, tag);
    }

    public String getElementValue(Element item, String tag) {
        return getValue(item, tag);
    }
}
