package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ta.wallet.tawallet.agent.Controller.XmlPayloadEncryptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Host of the PayU saved-card pages. payuBundle holds the launching intent's extras
 * ("payuConfig", "payment_params", "payu_hashes"); emailAddress and requestElement are both the
 * root of the request document that getFullyFormedDoc builds.
 */
public class PayUBaseActivity extends AppCompatActivity {
    public Bundle payuBundle;
    public Element emailAddress;
    public Element requestElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payuBundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
    }

    public Document getFullyFormedDoc() {
        Document document = null;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            requestElement = document.createElement("Request");
            document.appendChild(requestElement);
            requestElement.setAttribute("Terminal_Number", "77");
            requestElement.setAttribute("Terminal_Name", "TA");
            emailAddress = requestElement;
        } catch (Exception e) {
        }
        return document;
    }

    public String formNormalRequest(Document document) {
        String normalRequest = "";
        try {
            ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(byteOutStream));
            normalRequest = byteOutStream.toString();
        } catch (Exception e) {
        }
        return normalRequest;
    }

    public String formFinalRequest(String normalRequest) {
        return new XmlPayloadEncryptor(this).buildEncryptedXml(normalRequest);
    }
}
