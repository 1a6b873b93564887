package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.payu.india.Model.PayuResponse;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Adapter.MainPagerAdapter;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Model.CardStoreDetails;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.SlidingTabLayout;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.XmlPayloadEncryptor;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Activity.RazorPayBaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Host of the PayU saved-card pages (MainPagerAdapter's "Saved Cards" page, the cards the wallet
 * server holds for the customer: Get_AllCard_Details). payuBundle holds the launching intent's extras
 * ("payuConfig", "payment_params", "payu_hashes"); requestElement is the
 * root of the request document that getFullyFormedDoc builds. The pay button hands the same extras
 * on to the payment options screen.
 */
public class PayUBaseActivity extends AppCompatActivity implements View.OnClickListener {
    public Bundle payuBundle;
    public Element requestElement;
    WalletDialogHelper helper = new WalletDialogHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payu_base);
        payuBundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // The window's own action bar carries the title.
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        getSupportActionBar().setTitle(helper.getLocalizedString("loadMoney", this));
        findViewById(R.id.header_container).setVisibility(View.GONE);
        Button payNow = findViewById(R.id.button_pay_now);
        payNow.setText(helper.getLocalizedString("payu_loadmoney", this));
        payNow.setOnClickListener(this);
        fetchSavedCards();
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, RazorPayBaseActivity.class).putExtras(payuBundle).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        finish();
    }

    /** The customer's saved cards, shown on the "Saved Cards" page (none when the server gives none). */
    public void fetchSavedCards() {
        GlobalClass gv = (GlobalClass) getApplicationContext();
        Document doc = getFullyFormedDoc();
        requestElement.setAttribute("type", "Get_AllCard_Details");
        String[] fields = {"Machine_Id", gv.getMachineId(), "Mobile_num", gv.getMobileNumber(), "Session_Id", gv.getSessionId()};
        for (int i = 0; i < fields.length; i += 2) {
            Element field = doc.createElement(fields[i]);
            field.appendChild(doc.createTextNode(fields[i + 1]));
            requestElement.appendChild(field);
        }
        String request = formNormalRequest(doc);
        new VolleyCallBackRequest(formFinalRequest(request), request, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                ArrayList<CardStoreDetails> cards = new ArrayList<>();
                try {
                    JSONArray table = processType == 0 ? new JSONObject(response).getJSONObject("CardInfo").getJSONArray("Table") : new JSONArray();
                    for (int i = 0; i < table.length(); i++) {
                        JSONObject row = table.getJSONObject(i);
                        CardStoreDetails card = new CardStoreDetails();
                        card.setCardId(row.getString("CardInfoID"));
                        card.setMaskedCardNumber(row.getString("MaskedCardNumber"));
                        card.setNameOnCard(row.getString("NameOnCard"));
                        card.setBankName(row.getString("BankName"));
                        card.setCardType(row.getString("CardType"));
                        card.setCardCategory(row.getString("CardCategory"));
                        cards.add(card);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<String> titles = new ArrayList<>();
                titles.add("Saved Cards");
                ViewPager pager = findViewById(R.id.pager);
                pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), titles, new PayuResponse(), new PayuResponse(), null, cards));
                ((SlidingTabLayout) findViewById(R.id.sliding_tab_layout)).setViewPager(pager);
            }
        });
    }

    public Document getFullyFormedDoc() {
        Document document = null;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            requestElement = document.createElement("Request");
            document.appendChild(requestElement);
            requestElement.setAttribute("Terminal_Number", "77");
            requestElement.setAttribute("Terminal_Name", "TA");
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
