// Part of the wallet server stand-in (see WalletServer): one request as the app sent it, opened.
package walletserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WalletRequest {

    public final String type;
    public final String xml;
    /** The root's attributes and the text of each element that holds only text, by name (first one wins). */
    public final Map<String, String> fields = new LinkedHashMap<>();

    WalletRequest(String xml) throws Exception {
        this.xml = xml;
        Element root = parse(xml).getDocumentElement();
        NamedNodeMap attributes = root.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            fields.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        collect(root);
        String t = root.getAttribute("type");
        if (t.isEmpty()) {
            NodeList data = root.getElementsByTagName("Data");
            t = data.getLength() > 0 ? ((Element) data.item(0)).getAttribute("type") : "";
        }
        type = t;
    }

    /** Opens the envelope <TA><Data>AES(xml)</Data><S_KEY>RSA(aes key)</S_KEY>...</TA>; a plain XML body is read as it is. */
    static WalletRequest open(String body, PrivateKey key) throws Exception {
        Element envelope = parse(body).getDocumentElement();
        NodeList sKey = envelope.getElementsByTagName("S_KEY");
        if (sKey.getLength() == 0) {
            return new WalletRequest(body);
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, key);
        byte[] aesKey = rsa.doFinal(Base64.getMimeDecoder().decode(sKey.item(0).getTextContent().trim()));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        String data = envelope.getElementsByTagName("Data").item(0).getTextContent().trim();
        return new WalletRequest(new String(aes.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8));
    }

    /** A page an app web view opens (GET): type "GET <path>", each query parameter a field. */
    static WalletRequest page(java.net.URI uri) {
        return new WalletRequest("GET " + uri.getPath(), uri.getRawQuery() == null ? "" : uri.getRawQuery());
    }

    private WalletRequest(String type, String query) {
        this.type = type;
        this.xml = query;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) fields.put(kv[0], java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
    }

    public String get(String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    private void collect(Element element) {
        NodeList children = element.getChildNodes();
        boolean leaf = true;
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element) {
                leaf = false;
                collect((Element) child);
            }
        }
        if (leaf) fields.putIfAbsent(element.getTagName(), element.getTextContent().trim());
    }

    private static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)));
    }
}
