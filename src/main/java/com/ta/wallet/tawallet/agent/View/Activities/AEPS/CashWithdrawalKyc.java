/*
 * Runs an Aadhaar-enabled cash withdrawal. It reads the customer's Aadhaar number or virtual ID
 * from four fields, shows a consent dialog, captures a fingerprint through an RD service app and
 * sends the Base64 PID block with customer, bank and amount details to the server. activityLoaded
 * and the USB receiver query installed RD services with the INFO action; onActivityResult with
 * request 100 records each one that reports READY in the shared static lists.
 * startBiometricCapture then picks a capture path by deviceId, and the request 2 reply carries
 * PID_DATA into submitAepsRequest. The server reply fills the receipt fields, which
 * buildTransactionDetails formats and sendEmailNotification posts as a second request.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AEPS;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.utils.AepsUtils;
import com.ta.wallet.tawallet.agent.Controller.utils.Opts;
import com.ta.wallet.tawallet.agent.Controller.utils.PidOptions;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarEnabledPaymentSystem;
import com.ta.wallet.tawallet.agent.View.Activities.AadharPayBalanceEnquiry;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Relies on inherited members that are not declared here: getFullyFormedDoc, the TA element, gv
 * for session and agent values, pop for result dialogs, formNormalRequest, formFinalRequest and
 * getAppropriateLangText for localized text.
 */
public class CashWithdrawalKyc extends AgentBaseActivity {

    /**
     * Holds the validator result from the most recent Authenticate press; only the 12- and
     * 16-character paths set it.
     */
    private boolean aadhaarValid;
    /**
     * Taken from the "DeviceId" intent extra. It selects which RD service package is queried at
     * load time and which capture branch runs. When the extra is absent it stays "", which matches
     * no branch, so nothing is queried or launched.
     */
    String deviceId = "";
    /**
     * Holds the localized consent wording that the consent dialog shows. submitAepsRequest
     * Base64-encodes it into CustomerConsent. It stays "" when capture starts without that dialog,
     * which happens on the 72-character path.
     */
    String consentText = "";

    /**
     * Filled from intent extras in findViews and written unchanged into the request. customerName
     * also appears on the receipt.
     */
    String bankAddress, mobileNumber,customerName, withdrawalAmountInput;

    /**
     * aadhaarNumber is rebuilt from the input fields on each Authenticate press. The request, the
     * consent mask and the receipt mask all read it.
     */
    String aadhaarNumber, appKey, appToken;
    /**
     * Loaded from the "local.properties" asset. Its ENVIRONMENT key decides whether
     * buildPidOptions requests env PP or P.
     */
    Properties localProperties;
    /**
     * Kept as a field so the scanner-choice dialog's click listener can set its package after
     * startFingerprintCapture has returned.
     */
    private Intent captureIntent;
    /**
     * Reused for every INFO query. setPackage changes it in place, so each launch targets the
     * package set just before that launch.
     */
    private Intent infoIntent;
    /**
     * Raw PID XML from the latest capture reply. submitAepsRequest encodes it before sending.
     */
    private String pidData;

    EditText aadhaarPart1Field, aadhaarPart2Field, aadhaarPart3Field,aadhaarPart4Field;
    TextView aadhaarPart1Label, aadhaarPart2Label;
    CheckBox consentCheckBox;
    Button authenticateButton, cancelButton;

    private final String initialCode = "0";
    JSONObject jsonResponse = null;
    /**
     * connectedPackages lists the RD service packages sent an INFO request. The field is static,
     * so every instance of this screen shares it.
     */
    private static List<String> connectedPackages = new ArrayList<>();
    /**
     * Packages whose INFO reply reported READY. This list and scannerModels are parallel: entry i
     * of scannerModels names the scanner at entry i here. The scanner chooser depends on that
     * alignment.
     */
    private static List<String> readyScannerPackages = new ArrayList<>();
    /**
     * Model names shown in the scanner chooser. Each one is the DeviceInfo "mi" value, or the
     * package name when DEVICE_INFO is missing.
     */
    private static List<String> scannerModels = new ArrayList<>();

    /**
     * Holds the DeviceInfo element of the last PID reply, serialized back to XML text.
     */
    private static String deviceInfoXml = "";
    /**
     * True when at least one activity answers the RD service INFO action.
     */
    boolean scannerAvailable = true;
    int statusCode = 0;
    /**
     * Receipt values copied from the server's JSON reply. achDetails and transactionDetails later
     * hold the Base64 strings that the email request sends. transactionSubject is a fixed subject
     * line.
     */
    String availableBalance = "", uidaiAuthCode = "",stan = "",terminalId = "",rrn = "", transactionType = "",transactionAmount = "", transactionStatus = "", transactionSubject = "TA Wallet:AePS Cash Withdrawal",achDetails = "",transactionDetails = "";
    /** What the amount moved is called on the result. */
    String amountCaption = "Withdrawal";



    @Override
    public int getView() {
        // Layout that findViews binds the Aadhaar fields, consent box and buttons from.
        return R.layout.activity_authbio_aeps;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // Title text comes from the localized string key, not a literal.
        return getAppropriateLangText("AepsCashWithdrawal");
    }

    /**
     * Sent as the Statement element of the withdrawal request, so this value tells the server
     * which AePS operation the request is.
     */
    String aepsStatement() {
        return "CW";
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {

        appKey = AepsUtils.getAppKey();
        // Hands the four inputs and two labels to AepsUtils before part 1 is enabled. How the
        // fields are set up is decided there.
        AepsUtils.setupAadhaarFields(this, aadhaarPart1Field, aadhaarPart2Field, aadhaarPart3Field, aadhaarPart1Label, aadhaarPart2Label);
        aadhaarPart1Field.setEnabled(true);
        // If the asset is missing or unreadable, the exception is swallowed and localProperties
        // stays empty. getProperty("ENVIRONMENT") then returns null, and buildPidOptions's catch
        // returns null.
        try {
            localProperties = new Properties();
            AssetManager assetManager = getAssets();
            InputStream inputStream = assetManager.open("local.properties");
            localProperties.load(inputStream);
        } catch (Exception e) {

        }

        if (getIntent() != null) {
            if (getIntent().hasExtra("DeviceId")) {
                deviceId = getIntent().getStringExtra("DeviceId");
            }
        }

        // Listens for USB attach and detach so that plugging in a scanner re-queries the RD
        // services through usbReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // From TIRAMISU the registerReceiver overload that takes an export flag is used.
        // RECEIVER_EXPORTED lets broadcasts from outside the app reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(usbReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(usbReceiver, filter);
        }
        infoIntent = new Intent("in.gov.uidai.rdservice.fp.INFO");

        // MATCH_DEFAULT_ONLY limits the result to activities that accept implicit intents. An
        // empty list means no RD service app is installed, and a toast tells the agent.
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(infoIntent, PackageManager.MATCH_DEFAULT_ONLY);
        scannerAvailable = resolveInfos.size() > 0;
        if (!scannerAvailable) {
            Toast.makeText(this, "No Finger Scanner Support available", Toast.LENGTH_LONG).show();
        }

        // Fresh lists on every load, so entries from an earlier screen cannot shift the index
        // pairing between readyScannerPackages and scannerModels.
        readyScannerPackages = new ArrayList<>();
        connectedPackages = new ArrayList<>();
        scannerModels = new ArrayList<>();
        // Each deviceId branch filters the installed handlers by one package name. It records that
        // package and launches INFO with request 100, and the reply arrives in onActivityResult.
        // If no handler matches, nothing launches and the ready list stays empty. Other deviceId
        // values skip this step.
        if (deviceId.equalsIgnoreCase("02")) {

            try {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    if (resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.acpl.registersdk")) {
                        infoIntent.setPackage(resolveInfo.activityInfo.packageName);
                        connectedPackages.add(resolveInfo.activityInfo.packageName);
                        infoIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(infoIntent, 100);
                    }
                }
            } catch (Exception e) {
                showMessageDialog(e.getMessage(), "Exception");
            }
        } else if (deviceId.equalsIgnoreCase("06")) {

            try {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    if (resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.scl.rdservice")) {
                        infoIntent.setPackage(resolveInfo.activityInfo.packageName);
                        connectedPackages.add(resolveInfo.activityInfo.packageName);
                        infoIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(infoIntent, 100);
                    }
                }
            } catch (Exception e) {
                showMessageDialog(e.getMessage(), "Exception");
            }
        } else if (deviceId.equalsIgnoreCase("05")) {

            try {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    if (resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.precision.tcs1s.rdservice")) {
                        infoIntent.setPackage(resolveInfo.activityInfo.packageName);
                        connectedPackages.add(resolveInfo.activityInfo.packageName);
                        infoIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(infoIntent, 100);
                    }
                }
            } catch (Exception e) {
                showMessageDialog(e.getMessage(), "Exception");
            }

        }
        // Opens AadharPayBalanceEnquiry without finishing this activity, so Back returns here.
        cancelButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, AadharPayBalanceEnquiry.class);
            startActivity(intent);
        });

        // Joins the trimmed text of all four parts; the joined length picks the path. For example,
        // "1234" "5678" "9012" "" gives 12 characters, is rebuilt from the first three parts,
        // validated and sent to the consent dialog. Four 4-digit parts give 16 characters and take
        // the virtual ID path. Exactly 72 characters go straight to capture without the dialog.
        // Any other length only shows a toast.
        authenticateButton.setOnClickListener(view -> {

            aadhaarNumber = aadhaarPart1Field.getText().toString().trim() + aadhaarPart2Field.getText().toString().trim() + aadhaarPart3Field.getText().toString().trim() + aadhaarPart4Field.getText().toString().trim();

            if (!aadhaarNumber.isEmpty()) {
                    if (aadhaarNumber != null && aadhaarNumber != "") {

                        // Both the 12- and 16-character paths open the consent dialog only when
                        // AepsUtils.AadhaarValidator accepts the number. A rejected number only
                        // shows a toast.
                        if ((aadhaarNumber).length() == 12) {
                            aadhaarNumber = aadhaarPart1Field.getText().toString().trim() + aadhaarPart2Field.getText().toString().trim() + aadhaarPart3Field.getText().toString().trim();

                            aadhaarValid = AepsUtils.AadhaarValidator.isValid(aadhaarNumber);
                            if(aadhaarValid){
                                showAadhaarConsentDialog(this);
                            } else {
                                Toast.makeText(this,"Aadhaar Number is not Valid",Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (aadhaarNumber.length() == 16) {
                            aadhaarNumber = aadhaarPart1Field.getText().toString().trim() + aadhaarPart2Field.getText().toString().trim() + aadhaarPart3Field.getText().toString().trim() + aadhaarPart4Field.getText().toString().trim();

                            aadhaarValid = AepsUtils.AadhaarValidator.isValid(aadhaarNumber);
                            if(aadhaarValid){
                                showAadhaarConsentDialog(this);
                            } else {
                                Toast.makeText(this,"Virtual Number is not Valid",Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (aadhaarNumber.length() == 72) {
                            startBiometricCapture(deviceId);
                        } else {
                            Toast.makeText(this, "InValid Aadhaar Number/Virtual Id", Toast.LENGTH_LONG).show();
                        }
                   }
            } else {
                Toast.makeText(this, "Enter  Aadhaar Number/  Virtual Id", Toast.LENGTH_LONG).show();
            }
        });
        appToken = AepsUtils.getAppToken();
    }

    @Override
    public void findViews() {

        aadhaarPart1Label = findViewById(R.id.tv_aadhaar_number_part1);
        aadhaarPart2Label = findViewById(R.id.tv_aadhaar_number_part2);
        aadhaarPart1Field = findViewById(R.id.edt_aadhaar_number_part1);
        aadhaarPart2Field = findViewById(R.id.edt_aadhaar_number_part2);
        aadhaarPart3Field = findViewById(R.id.edt_aadhaar_number_part3);
        aadhaarPart4Field = findViewById(R.id.edt_aadhaar_number_part4);
        consentCheckBox = findViewById(R.id.cb_consent);
        authenticateButton = findViewById(R.id.btn_authenticatebio);
        cancelButton = findViewById(R.id.btn_cancel_authbio);

        bankAddress = getIntent().getStringExtra("Bank");
        customerName = getIntent().getStringExtra("username");
        mobileNumber = getIntent().getStringExtra("mobilenum");
        withdrawalAmountInput = getIntent().getStringExtra("cashwithdrawalamount");



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case 2:
            case 100:
                try {
                    // A reply with no Intent can carry no XML, so it only gets a message chosen by
                    // result code.
                    if (data == null) {
                        if (requestCode == 3) {
                            showMessageDialog("No change in setting!", "Message");
                        } else if (resultCode == RESULT_OK) {
                            showMessageDialog("Scan Data Missing!", "Message");
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            showMessageDialog("Scan Failed/Aborted!", "Message");
                        }
                    } else {
                        // The base class sees the result only when the reply carries data.
                        super.onActivityResult(requestCode, resultCode, data);
                        if (resultCode == RESULT_OK) {
                            String deviceInfoStatus = "";
                            if (requestCode == 100) {
                                // RD service info: remember the scanner if it reports READY
                                String rdService = data.getStringExtra("RD_SERVICE_INFO");
                                // Proceeds unless RD_SERVICE_INFO says NOTREADY. A null
                                // RD_SERVICE_INFO also passes, but then only the DEVICE_INFO
                                // checks run and nothing is recorded.
                                if (rdService == null || !rdService.contains("NOTREADY")) {
                                    String devInfo = data.getStringExtra("DEVICE_INFO");

                                    // An empty DEVICE_INFO or one starting with "ERROR:-" stops
                                    // here with a dialog, before anything is added to the ready
                                    // lists.
                                    if (devInfo != null) {
                                        if (devInfo.equals("") || devInfo.isEmpty()) {
                                            showMessageDialog("Error occurred in DeviceInfo DATA" + " XML", "Error");
                                            return;
                                        } else {
                                            if (devInfo.startsWith("ERROR:-")) {
                                                showMessageDialog("Device Init Failed", "Error");
                                                return;
                                            }
                                        }
                                    }
                                    if (rdService != null) {
                                        // Reads the "status" attribute of the first RDService
                                        // element. A reply without that element or attribute
                                        // throws, and the outer catch reports it.
                                        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                                        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                                        Document document = documentBuilder.parse(new InputSource(new StringReader(rdService)));
                                        Element root = (Element) document.getElementsByTagName("RDService").item(0);
                                        deviceInfoStatus = root.getAttributes()
                                                .getNamedItem("status").getNodeValue();
                                        // Without DEVICE_INFO the reader is listed under its RD service package.
                                        String deviceInfo = connectedPackages.get(requestCode - 100);
                                        if (devInfo != null) {
                                            document = documentBuilder.parse(new InputSource(new StringReader(devInfo)));
                                            root = (Element) document.getElementsByTagName("DeviceInfo").item(0);


                                            // Replaces the package name with the DeviceInfo "mi"
                                            // attribute, which becomes the label in the scanner
                                            // chooser.
                                            deviceInfo = root.getAttributes()
                                                    .getNamedItem("mi").getNodeValue();
                                        }

                                        if (deviceInfoStatus != null) {
                                            // Only a READY status adds the scanner. The package
                                            // and its model are added together so both lists keep
                                            // the same length and order.
                                            if (deviceInfoStatus.equals("READY")) {
                                                Toast.makeText(this, "DEVICE IS READY TO BE USED", Toast.LENGTH_SHORT).show();
                                                readyScannerPackages.add(connectedPackages.get(requestCode - 100));
                                                scannerModels.add(deviceInfo);
                                            }
                                        }
                                    }
                                }
                            } else if (requestCode == 2) {
                                // Capture reply: PID_DATA holds the PID XML. If it is null,
                                // nothing happens and no request is sent.
                                pidData = data.getStringExtra("PID_DATA");
                                if (pidData != null) {
                                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                                    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                                    Document document = documentBuilder.parse(new InputSource(new StringReader(pidData)));

                                    if (document.getElementsByTagName("PidData") != null)
                                    {
                                        // Reads errCode and errInfo from the first Resp element. A
                                        // missing errCode counts as "0". Any positive code, for
                                        // example "1", shows the capture error and returns before
                                        // submitAepsRequest. A non-numeric code makes parseInt
                                        // throw, which ends in the outer "Error:-" dialog.
                                        NodeList node = document.getElementsByTagName("Resp");
                                        if (node != null) {
                                            NamedNodeMap attributes = node.item(0).getAttributes();
                                            String errCode = "0";
                                            if (attributes.getNamedItem("errCode") != null) {
                                                errCode = attributes.getNamedItem("errCode").getNodeValue();
                                            }
                                            String errInfo = "";
                                            if (attributes.getNamedItem("errInfo") != null) {
                                                errInfo = attributes.getNamedItem("errInfo").getNodeValue();
                                            }

                                            if (Integer.parseInt(errCode) > 0) {
                                                showMessageDialog("Capture error in authDemo :- " + errCode + " , " + errInfo, "Error");
                                                return;
                                            }
                                        }
                                        // Copies the first DeviceInfo element back to XML text,
                                        // keeping the XML declaration, and stores it in the static
                                        // deviceInfoXml.
                                        node = document.getElementsByTagName("DeviceInfo");

                                        if (node != null && node.getLength() > 0) {
                                            Node deviceInfoNode = node.item(0);
                                            Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
                                            DOMSource domSource = new DOMSource(deviceInfoNode);
                                            StringWriter stringWriter = new StringWriter();
                                            StreamResult streamResult = new StreamResult(stringWriter);
                                            transformer.transform(domSource, streamResult);
                                            deviceInfoXml = streamResult.getWriter().toString();
                                        }
                                        // Sends the raw PID XML. The Base64 encoding happens
                                        // inside submitAepsRequest.
                                        submitAepsRequest(pidData);
                                    }

                                }
                            }
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            showMessageDialog("Scan Failed/Aborted!", "Message");
                        }
                    }
                } catch (Exception ex) {
                    // Covers XML parsing, attribute lookups and serialization for both request 2
                    // and request 100 replies.
                    showMessageDialog("Error:-" + ex.getMessage(), "Exception");
                    ex.printStackTrace();
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    pidData = data.getStringExtra("PID_DATA");
                    byte[] pid = pidData.getBytes(StandardCharsets.UTF_8);
                }
                break;
            case 999:
                // Result code 999 closes this screen whatever the result code is.
                finish();
                break;
        }
    }

    /**
     * Builds a Get_AEPS_Request XML with session, PID, customer, bank, statement, amount and
     * consent elements, then sends it. The response listener fills the receipt fields and, for a
     * code of four or more characters, triggers buildTransactionDetails and the email request.
     */
    public void submitAepsRequest(String pidData){
        String encodedPidData = "";
        try {
            // Base64.DEFAULT inserts a line break every 76 output characters and ends with one, so
            // the PidData text spans several lines. If encoding throws, an empty PidData is sent.
            encodedPidData = android.util.Base64.encodeToString(pidData.getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT);
        } catch (Exception e){

        }
        String encodedconsentText = "";
        // An empty consentText encodes to "", so the CustomerConsent element is then empty.
        encodedconsentText = android.util.Base64.encodeToString(consentText.getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT);

        // TA must belong to doc because DOM appendChild rejects nodes created by another document.
        // For that reason getFullyFormedDoc is called before TA is touched, and every element
        // below is created from this doc.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_AEPS_Request");


        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element PidData = doc.createElement("PidData");
        PidData.appendChild(doc.createTextNode(encodedPidData));
        TA.appendChild(PidData);

        Element AADHAAR = doc.createElement("AADHAAR");
        // The same aadhaarNumber fills both AADHAAR and Beneficiary_AADHAAR, and bankAddress fills
        // both address elements, because a withdrawal's payer and beneficiary are the same
        // customer.
        AADHAAR.appendChild(doc.createTextNode(aadhaarNumber));
        TA.appendChild(AADHAAR);

        Element Name = doc.createElement("Name");
        Name.appendChild(doc.createTextNode(customerName));
        TA.appendChild(Name);

        Element ReceiverBankAddress = doc.createElement("ReceiverBankAddress");
        ReceiverBankAddress.appendChild(doc.createTextNode(bankAddress));
        TA.appendChild(ReceiverBankAddress);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode(aepsStatement()));
        TA.appendChild(Statement);
        
        Element Amount = doc.createElement("Amount");
        // The amount is sent exactly as the "cashwithdrawalamount" extra held it, with no parsing
        // or formatting.
        Amount.appendChild(doc.createTextNode(withdrawalAmountInput));
        TA.appendChild(Amount);
        
        Element Beneficiary_AADHAAR = doc.createElement("Beneficiary_AADHAAR");
        Beneficiary_AADHAAR.appendChild(doc.createTextNode(aadhaarNumber));
        TA.appendChild(Beneficiary_AADHAAR);

        Element Beneficiary_BankAddress = doc.createElement("Beneficiary_BankAddress");
        Beneficiary_BankAddress.appendChild(doc.createTextNode(bankAddress));
        TA.appendChild(Beneficiary_BankAddress);
        
        Element Rec_Mobile_Num = doc.createElement("Rec_Mobile_Num");
        Rec_Mobile_Num.appendChild(doc.createTextNode(mobileNumber));
        TA.appendChild(Rec_Mobile_Num);
        
        Element CustomerConsent = doc.createElement("CustomerConsent");
        CustomerConsent.appendChild(doc.createTextNode(encodedconsentText));
        TA.appendChild(CustomerConsent);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(Date);

        // formNormalRequest serializes doc. formFinalRequest builds the final form from that
        // string, and both strings go to VolleyCallBackRequest.
        String normalRequest=formNormalRequest(doc);
        String finalCashWithdrawalReq = formFinalRequest(normalRequest);

        com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest cashWithdrawalRequestToServer = new com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest(finalCashWithdrawalReq, normalRequest, this);
        cashWithdrawalRequestToServer.setResponseListener(new com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // getString throws when a key is missing, which jumps to the catch. Then no
                    // dialog, receipt or email follows. Note that the balance key contains a
                    // space.
                    JSONObject object = new JSONObject(response);

                    rrn = object.getString("RRN");
                    transactionType = object.getString("Trxn_type");
                    uidaiAuthCode = object.getString("UIDAI_Auth_Code");
                    stan = object.getString("STAN");
                    terminalId = object.getString("Terminal_Id");
                    transactionAmount = object.getString("Trxn_Amount");
                    availableBalance = object.getString("Available Balance");
                    transactionStatus = object.getString("Message");


                    // The response code's length decides the outcome. Exactly four characters show
                    // the result dialog, more than four show the "oops" alert, and shorter codes
                    // show nothing and send no email. Both dialog branches build the receipt and
                    // email it.
                    if(responseCode.length()==4){
                        // With amountCaption "Withdrawal" and Trxn_Amount "500", the message reads
                        // "Cash Withdrawal Amount is Rs: 500".
                        pop.showResultDialog(CashWithdrawalKyc.this,transactionStatus,"Cash "+amountCaption+" Amount is Rs: "+transactionAmount, AadhaarEnabledPaymentSystem.class,false);

                        buildTransactionDetails();
                    } else if (responseCode.length() > 4){
                        pop.showAlertDialog(CashWithdrawalKyc.this,getAppropriateLangText("oops"),transactionStatus);
                        buildTransactionDetails();
                    }
                } catch (Exception e){
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Builds PID options XML for one finger (fCount 1), with no iris or face capture, pidVer 2.0
     * and timeout 20000. A missing ENVIRONMENT property throws inside the try, and the method
     * returns null.
     */
    private String buildPidOptions() {
        try {
            Opts opts = new Opts();
            opts.fCount = String.valueOf(1);
            opts.fType = String.valueOf(0);
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = String.valueOf(0);
            opts.pidVer = "2.0";
            opts.timeout = "20000";
            opts.wadh = "";
            opts.posh = "UNKNOWN";
            // ENVIRONMENT "0" selects env PP. Any other value selects P.
            if (localProperties.getProperty("ENVIRONMENT").equalsIgnoreCase("0")) {
                opts.env = "PP";
            } else {
                opts.env = "P";
            }
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "2.0";
            pidOptions.opts = opts;
            // The Simple XML Persister writes the PidOptions object and its Opts through their
            // annotations into the string returned.
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return writer.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Starts fingerprint capture in the way deviceId selects. Every path sends PID options with
     * the CAPTURE action and request code 2, so each reply goes through the request 2 branch of
     * onActivityResult.
     */
    public void startBiometricCapture(String deviceId) {
        if (deviceId.equalsIgnoreCase("01")) {

            // The "01" path sets no package, so Android resolves the CAPTURE action. It launches
            // only when options were built, and any failure is swallowed without a message.
            try {
                String pidDataXML = buildPidOptions();
                if (pidDataXML != null) {
                    Intent intent = new Intent();
                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                    intent.putExtra("PID_OPTIONS", pidDataXML);
                    startActivityForResult(intent, 2);
                }
            } catch (Exception e) {
            }
        }else if (deviceId.equalsIgnoreCase("02")|| deviceId.equalsIgnoreCase("06")) {

            try {
                // With exactly one ready scanner, a second entry is added so the list size becomes
                // 2. startFingerprintCapture then shows the chooser dialog instead of launching
                // directly. The paired model entry keeps the lists aligned.
                if (readyScannerPackages.size() == 1) {
                    readyScannerPackages.add("TEST.PACKAGE");
                    scannerModels.add("Do not select");
                }
                String pidDataXML = buildPidOptions();
                startFingerprintCapture(pidDataXML);
            } catch (Exception e) {
                showMessageDialog(e.getMessage(), "Exception");
            }
        }
        else if (deviceId.equalsIgnoreCase("03")) {

                try {
                    Intent intent = new Intent();
                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");

                    byte[] pidoptions = AepsUtils.getOptionBytes("2.5FYNNN");
                    String pidoptionsEncoded = Base64.encodeToString(pidoptions, Base64.DEFAULT).trim();
                    // The "03" path sends buildPidOptions output with no package set. If no app
                    // handles CAPTURE, startActivityForResult throws and the "Required Apk" dialog
                    // appears.
                    intent.putExtra("PID_OPTIONS", buildPidOptions());
                    startActivityForResult(intent, 2);
                } catch (Exception e) {
                    showMessageDialog("Required Apk is not Installed", "Exception");
                }
        }
        else if (deviceId.equalsIgnoreCase("05")) {

            try {
                Intent intent = new Intent();
                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");

                // The "05" path sends fixed options: env PP, timeout 15000 and posh LEFT_INDEX. It
                // ignores the ENVIRONMENT property and buildPidOptions.
                String PidOptionsCapture =
                        "<PidOptions ver=\"1.0\">" +
                                "<Opts env=\"PP\" fCount=\"1\" fType=\"0\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" otp=\"\" posh=\"LEFT_INDEX\"/>" +
                                "</PidOptions>";
                intent.putExtra("PID_OPTIONS", PidOptionsCapture);
                startActivityForResult(intent, 2);
            } catch (Exception e) {
                showMessageDialog("Required Apk is not Installed", "Exception");
            }
        }
    }

    /**
     * Options text starting with "ERROR" stops here with a dialog. With one ready scanner, capture
     * is sent straight to its package. With several, a chooser lists scannerModels, and the tapped
     * index picks the package at the same index. With none, the agent is asked to connect a
     * scanner.
     */
    private void startFingerprintCapture(String pidOptionXml) {
        if (pidOptionXml.startsWith("ERROR")) {
            showMessageDialog(pidOptionXml + " occurred while generating PID Option XML", "Error");
            return;
        }
        captureIntent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
        captureIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        captureIntent.putExtra("PID_OPTIONS", pidOptionXml);
        if (readyScannerPackages.size() == 1) {
            captureIntent.setPackage(readyScannerPackages.get(0));
            startActivityForResult(captureIntent, 2);
            return;
        } else if (readyScannerPackages.size() > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select FingerPrint Scanner");

            String[] strings = new String[scannerModels.size()];

            // Item 0 is pre-checked, but nothing launches until an item is tapped. Each tap
            // dismisses the dialog first and then starts capture for that row.
            builder.setSingleChoiceItems(scannerModels.toArray(strings), 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    captureIntent.setPackage(readyScannerPackages.get(which));
                    try {
                        startActivityForResult(captureIntent, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessageDialog("Error Package:-" + readyScannerPackages.get(which) +
                                " \nModel:-" + scannerModels.get(which), "Exception");
                    }
                }
            });
            builder.show();
        } else {
            showMessageDialog("Fingerprint scanner not ready!\nPlease connect FM220.", "Message");
        }
    }

    /**
     * Shows a non-cancelable consent form with the number masked. For example, "123456789012"
     * becomes "1234XXXX9012", and a 16-digit ID keeps its first and last four digits. Confirm
     * dismisses the form and starts capture; Cancel only dismisses it.
     */
    public void showAadhaarConsentDialog(Context context) {
        GlobalClass applicationContext = (GlobalClass) context.getApplicationContext();

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(false);
        View v = ((Activity) context).getLayoutInflater().inflate(R.layout.aadhaarconsentform, null);
        CustomTextView consentText = v.findViewById(R.id.consentText);

        CustomTextView consentTitle = v.findViewById(R.id.aadhaarConsentApprovalText);
        consentTitle.setText(getAppropriateLangText("aepsconsentauth"));

        String aadhar = aadhaarNumber.substring(0, 4) + "XXXX" + aadhaarNumber.substring(aadhaarNumber.length() - 4);

        // The local consentText view has the same name as the field, so this.consentText is needed
        // to keep the wording for the CustomerConsent element.
        consentText.setText(this.consentText = getAppropriateLangText("aepsaadhaarconsent", aadhar));
        builder.setView(v);


        Button cancel = (CustomAppCompatButton) v.findViewById(R.id.btn_aadhaarconsent_cancel_button);
        Button confirm = (CustomAppCompatButton) v.findViewById(R.id.btn_aadhaarconsent_confirm_button);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startBiometricCapture(deviceId);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The dialog is non-cancelable, so the agent must press OK. Its only action is to close it.
     */
    public void showMessageDialog(String msg, String title) {
        new AlertDialog.Builder(this).setCancelable(false)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Unregisters the USB receiver from activityLoaded so it does not outlive the activity. The
     * catch absorbs the exception unregisterReceiver throws when the receiver is not registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // activityLoaded registers the receiver only when a session exists; otherwise this throws.
        try {
            unregisterReceiver(usbReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * On USB attach it rebuilds the scanner lists and sends INFO with request 100 to each of two
     * RD service packages, whatever deviceId is. With no INFO handler at all, it calls finish().
     * Any other action, including detach, only shows "Please Connect Scanner".
     */
    private BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {

                infoIntent = new Intent("in.gov.uidai.rdservice.fp.INFO");
                List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(infoIntent, PackageManager.MATCH_DEFAULT_ONLY);
                boolean hasScanner = resolveInfos.size() > 0;
                if (!hasScanner) {
                    finish();
                }
                try {
                    // Clears the lists before re-querying, so scanners from before the replug are
                    // not offered in the chooser.
                    readyScannerPackages = new ArrayList<>();
                    connectedPackages = new ArrayList<>();
                    scannerModels = new ArrayList<>();
                    for (ResolveInfo resolveInfo : resolveInfos) {
                        if (resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.acpl.registersdk") || resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.scl.rdservice")) {
                            infoIntent.setPackage(resolveInfo.activityInfo.packageName);
                            connectedPackages.add(resolveInfo.activityInfo.packageName);
                            infoIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivityForResult(infoIntent, 100);
                        }
                    }
                } catch (Exception e) {
                    showMessageDialog(e.getMessage(), "Connect");
                }
            } else {
                showMessageDialog("Please Connect Scanner", "Exception");
            }
        }
    };

    /**
     * Builds the receipt text and the Base64 account line, then sends the email request. It runs
     * only from the response listener, after the receipt fields are filled.
     */
    private void buildTransactionDetails(){

        // Joins the BC name and account details with the localized separator before encoding, and
        // the result is sent as Ach_Details.
        String encodedBCName = android.util.Base64.encodeToString((gv.getBcName()+ getAppropriateLangText("separator")+gv.getBcAccountDetails()).getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT);
        achDetails=encodedBCName;
        String separator = getAppropriateLangText("separator");

        String timestamp = gv.getCurrentTimestamp();
        // Expects getCurrentTimestamp to hold the date and time separated by a space. The first
        // piece becomes Date and the second becomes Time.
        String[] split = timestamp.split(" ");
        String date = split[0];
        String time = split[1];

        // Masks the number the same way as the consent dialog: the first four characters, then
        // XXXX, then the last four.
        String aadhar = aadhaarNumber.substring(0, 4) + "XXXX" + aadhaarNumber.substring(aadhaarNumber.length() - 4);

        String bcName = gv.getBcName();
        String agentId = gv.getMobileNumber();
        String location = gv.getBcLocation();

        // Each "label: value" pair ends with the localized separator, including the last one. The
        // amount label uses amountCaption so it matches the result dialog.
        String transactionDetails = "Transaction Type:"+transactionType + separator
                + "Date: "+date + separator + "Time: "+time + separator + "BC Name: "+bcName + separator
                + "Agent Id: "+agentId + separator + "BC Location:"+location + separator + "Terminal Id: "+terminalId + separator
                + "Customer Aadhaar No: "+aadhar + separator + "Customer Name: "+customerName + separator  + "STAN: "+stan + separator+ "RRN: "+rrn + separator
                + "UIDAI Auth Code: "+uidaiAuthCode + separator + "Transation Status: "+transactionStatus + separator + amountCaption+" Amount is Rs: "+transactionAmount + separator
                + "A/C Balance: "+availableBalance + separator;

        // Stored in the field rather than the local variable, because sendEmailNotification reads
        // this.transactionDetails.
        String encodedTransaction = android.util.Base64.encodeToString(transactionDetails.getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT);

        this.transactionDetails=encodedTransaction;
        sendEmailNotification();
    }

    /**
     * Builds an eMail_API request with the RRN as OrderID, the transaction type as category, the
     * server message as status, the Base64 account and receipt text, the fixed subject and the
     * agent's email. Statement is "Insert" and the three Option elements are sent empty.
     */
    private void sendEmailNotification() {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");

        Element Machine_id = doc.createElement("Machine_Id");
        Machine_id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element OrderID = doc.createElement("OrderID");
        OrderID.appendChild(doc.createTextNode(rrn));
        TA.appendChild(OrderID);

        Element Trxn_category = doc.createElement("Trxn_category");
        Trxn_category.appendChild(doc.createTextNode(transactionType));
        TA.appendChild(Trxn_category);

        Element Trxn_Status = doc.createElement("Trxn_Status");
        Trxn_Status.appendChild(doc.createTextNode(transactionStatus));
        TA.appendChild(Trxn_Status);

        Element Ach_Details = doc.createElement("Ach_Details");
        Ach_Details.appendChild(doc.createTextNode(achDetails));
        TA.appendChild(Ach_Details);

        Element Trxn_Details = doc.createElement("Trxn_Details");
        Trxn_Details.appendChild(doc.createTextNode(transactionDetails));
        TA.appendChild(Trxn_Details);

        Element Trxn_Subject = doc.createElement("Trxn_Subject");
        Trxn_Subject.appendChild(doc.createTextNode(transactionSubject));
        TA.appendChild(Trxn_Subject);

        Element email_ID = doc.createElement("email_ID");
        email_ID.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(email_ID);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode("Insert"));
        TA.appendChild(Statement);

        Element Option1 = doc.createElement("Option1");
        Option1.appendChild(doc.createTextNode(""));
        TA.appendChild(Option1);

        Element Option2 = doc.createElement("Option2");
        Option2.appendChild(doc.createTextNode(""));
        TA.appendChild(Option2);

        Element Option3 = doc.createElement("Option3");
        Option3.appendChild(doc.createTextNode(""));
        TA.appendChild(Option3);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(Date);

        // Built in the same two steps as the withdrawal request. It is sent through ServerRequest
        // with the flag false and a listener attached.
        String normalRequest=formNormalRequest(doc);
        String finalSendEmailReq = formFinalRequest(normalRequest);

        ServerRequest emailRequestToServer=  new ServerRequest(finalSendEmailReq,normalRequest, this, false);

        emailRequestToServer.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    // Reads only the Message key of the reply. A parse failure is printed and the
                    // screen does not change.
                    JSONObject jsonRespObject = new JSONObject(response);
                    String message = jsonRespObject.getString("Message");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }
}
