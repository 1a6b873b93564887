/*
 * Runs a biometric Aadhaar balance-enquiry screen. The agent enters an Aadhaar number or virtual
 * ID and accepts a consent dialog, then a fingerprint RD service app is asked first for device
 * status (request code 100) and then for a PID capture (request code 2). Ready service packages
 * and their model labels are kept in parallel static lists that onActivityResult fills and
 * startFingerprintCapture reads, so the INFO round-trip must finish before a package can be picked
 * for capture. A successful capture is Base64-encoded into a Get_AEPS_Request XML message, and its
 * JSON reply drives a result dialog and then a follow-up eMail_API request carrying a Base64
 * transaction summary. A USB broadcast receiver re-runs the INFO query when a scanner is attached.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AEPS;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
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
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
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

import javax.xml.parsers.DocumentBuilderFactory;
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
 * Overrides getView, pageTitle and findViews to supply the layout, title and views; all behaviour
 * of the screen is wired up in activityLoaded and continued in onActivityResult.
 */
public class EkycBio extends AgentBaseActivity
{
    /**
     * Aeps Calling
     */
    Button authenticateButton, cancelButton;
    /**
     * On authenticate the four parts are concatenated, and the total length (12, 16 or 72
     * characters) selects validation, consent or direct capture.
     */
    EditText aadhaarPart1, aadhaarPart2, aadhaarPart3, aadhaarPart4;
    TextView aadhaarLabel1, aadhaarLabel2;
    String bank;
    String userName, mobileNumber;
    CheckBox consentCheckBox;
    /**
     * aadhaarNumber holds the joined input and is reused for the consent mask, the AADHAAR and
     * Beneficiary_AADHAAR request elements and the masked receipt text.
     */
    String aadhaarNumber,localeConfig,deviceConfig;
    private boolean aadhaarValid;
    /**
     * infoIntent is rebuilt for each device query and gets its package set per matching app;
     * captureIntent is a field because the chooser dialog's click handler sets its package later,
     * after startFingerprintCapture has returned.
     */
    private Intent infoIntent, captureIntent;
    /**
     * Raw PID XML returned by the capture app under the PID_DATA extra; sendAepsRequest receives
     * it as its argument.
     */
    private String pidData;
    JSONObject pendingJson = null;
    boolean scannerAvailable = true;
    /**
     * Static, so these lists outlive a single activity instance; activityLoaded and the USB attach
     * handler replace them with fresh lists before each INFO round, so devices from an earlier
     * round do not carry over. connectedPackages records each package an INFO request was sent to.
     */
    private static List<String> connectedPackages = new ArrayList<>();
    /**
     * readyPackages and readyModels grow together, one entry each per READY reply, so index i in
     * one matches index i in the other; the scanner chooser relies on this pairing.
     */
    private static List<String> readyPackages = new ArrayList<>();
    private static List<String> readyModels = new ArrayList<>();
    /**
     * Serialized DeviceInfo element copied out of the last capture's PID XML, XML declaration
     * included.
     */
    private static String deviceInfoXml = "";
    /**
     * Loaded from the local.properties asset; if loading fails it stays an empty Properties
     * object, and buildPidOptions then returns null because ENVIRONMENT is missing.
     */
    Properties localProperties;
    /**
     * Shared "0" string for the PID option counts and types that are not used for a single-finger
     * capture.
     */
    private final String zeroValue = "0";
    /**
     * Scanner type code from the DeviceId extra; the empty default matches none of the branches in
     * activityLoaded or startDeviceCapture, so without the extra no INFO request or capture is
     * started.
     */
    String deviceId="";
    int statusCode=0;
    /**
     * Filled from the Get_AEPS_Request JSON reply and reused for the receipt text and the email
     * request; consentText holds the localized consent shown in the dialog and is later sent
     * Base64-encoded.
     */
    String consentText="",balance="",uidaiAuthCode="",stan ="",terminalId="",rrn="",transactionType="",transactionStatus="";
    /**
     * Subject and the two Base64 payloads of the eMail_API request; prepareTransactionDetails sets
     * achDetails and transactionDetails just before sendEmailRequest reads them.
     */
    String transactionSubject = "TA Wallet:AePS Balance Enquiry", achDetails="",transactionDetails="";


    @Override
    public int getView()
    {
        return R.layout.activity_authbio_aeps;
    }

    public boolean isToolBarBackButton()
    {
        return true;
    }

    public String pageTitle()
    {
        // Title text is looked up by the AepsBalanceenquiry language key rather than fixed in the
        // code.
        return getAppropriateLangText("AepsBalanceenquiry");
    }

    /**
     * Binds the layout views and reads the Bank, username and mobilenum extras; these strings go
     * unchanged into the request and receipt, so a missing extra leaves the matching field null.
     */
    public void findViews()
    {
        aadhaarLabel1 = findViewById(R.id.tv_aadhaar_number_part1);
        aadhaarLabel2 = findViewById(R.id.tv_aadhaar_number_part2);
        aadhaarPart1 = findViewById(R.id.edt_aadhaar_number_part1);
        aadhaarPart2 = findViewById(R.id.edt_aadhaar_number_part2);
        aadhaarPart3 = findViewById(R.id.edt_aadhaar_number_part3);
        aadhaarPart4 = findViewById(R.id.edt_aadhaar_number_part4);
        consentCheckBox = findViewById(R.id.cb_consent);
        authenticateButton = findViewById(R.id.btn_authenticatebio);
        cancelButton = findViewById(R.id.btn_cancel_authbio);
        bank = getIntent().getStringExtra("Bank");
        userName = getIntent().getStringExtra("username");
        mobileNumber = getIntent().getStringExtra("mobilenum");

    }

    public void intializeEditableFields()
    {

    }

    /**
     * Wires the screen once the views exist: configures the Aadhaar fields, loads local
     * properties, registers the USB receiver, probes installed RD services and attaches the button
     * handlers. The INFO requests started here return to onActivityResult with code 100, which
     * must fill readyPackages before a capture through startFingerprintCapture can choose a
     * package.
     */
    @Override
    public void activityLoaded()
    {
        localeConfig = AepsUtils.getLocaleConfig();
        AepsUtils.setupAadhaarFields(this, aadhaarPart1, aadhaarPart2, aadhaarPart3, aadhaarLabel1, aadhaarLabel2);
        aadhaarPart1.setEnabled(true);
        try
        {
            // Any failure to open or parse the asset is swallowed; the empty Properties left
            // behind makes buildPidOptions fall back to null.
            localProperties = new Properties();
            AssetManager am = getAssets();
            InputStream is = am.open("local.properties");
            localProperties.load(is);
        }
        catch (Exception exc)
        {

        }


        if (getIntent() != null && getIntent().hasExtra("DeviceId"))
        {
            deviceId = getIntent().getStringExtra("DeviceId");
        }
        // Attach and detach both reach usbReceiver; only attach re-queries the services, and every
        // other action prompts the user to connect a scanner.
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

        // From API 33 the receiver is registered with an explicit export flag, because newer
        // target levels reject runtime receivers registered without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(usbReceiver, filter, RECEIVER_EXPORTED);
        }
        else
        {
            registerReceiver(usbReceiver, filter);
        }


        // Asks the package manager for activities that answer the RD service INFO action; an empty
        // result clears scannerAvailable and shows a toast, but the method carries on.
        infoIntent = new Intent("in.gov.uidai.rdservice.fp.INFO");
        List<ResolveInfo> infoApps = getPackageManager().queryIntentActivities(infoIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!(infoApps.size() > 0))
        {
            Toast.makeText(this, "No Finger Scanner Support available", Toast.LENGTH_LONG).show();
            scannerAvailable = false;
        }
        else
        {
            scannerAvailable = true;
        }
        // Fresh lists drop entries left from an earlier visit, since the fields are static.
        readyPackages = new ArrayList<>();
        connectedPackages = new ArrayList<>();
        readyModels = new ArrayList<>();
        // Each known deviceId code is matched to one service package name, and every installed
        // activity from that package gets its own INFO request with code 100. Unknown codes skip
        // the probe entirely, leaving readyPackages empty.
        if (deviceId.equalsIgnoreCase("02"))
        {
            try
            {
                for (final ResolveInfo app : infoApps)
                {

                    if (app.activityInfo.packageName.equalsIgnoreCase("com.acpl.registersdk"))
                    {
                        infoIntent.setPackage(app.activityInfo.packageName);
                        connectedPackages.add(app.activityInfo.packageName);
                        // CLEAR_TOP together with NO_HISTORY keeps the service's screen off the
                        // back stack once it has returned its result.
                        infoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        EkycBio.this.startActivityForResult(infoIntent, 100);
                    }
                }
            }
            catch (Exception e)
            {
                // Launch errors, such as no activity for the package, are shown in a dialog
                // instead of ending the screen.
                showMessage(e.getMessage(), "Exception");
            }
        }
        else if(deviceId.equalsIgnoreCase("06"))
        {
            try
            {
                for (final ResolveInfo app : infoApps)
                {

                    if (app.activityInfo.packageName.equalsIgnoreCase("com.scl.rdservice"))
                    {
                        infoIntent.setPackage(app.activityInfo.packageName);
                        connectedPackages.add(app.activityInfo.packageName);
                        infoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivityForResult(infoIntent, 100);
                    }
                }

            }
            catch (Exception e)
            {
                showMessage(e.getMessage(), "Exception");
            }
        }
        else if (deviceId.equalsIgnoreCase("05"))
        {
            try
            {
                for (final ResolveInfo app : infoApps)
                {
                    if (app.activityInfo.packageName.equalsIgnoreCase("com.precision.tcs1s.rdservice"))
                    {
                        infoIntent.setPackage(app.activityInfo.packageName);
                        connectedPackages.add(app.activityInfo.packageName);
                        infoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivityForResult(infoIntent, 100);
                    }
                }

            }
            catch (Exception e)
            {
                showMessage(e.getMessage(), "Exception");
            }
        }


        // Cancel opens AadharPayBalanceEnquiry on top of this screen without finishing it.
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(EkycBio.this, AadharPayBalanceEnquiry.class);
                startActivity(intent);
            }
        });
        authenticateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Join all four input parts before checking the length
                aadhaarNumber = aadhaarPart1.getText().toString().trim() + aadhaarPart2.getText().toString().trim() + aadhaarPart3.getText().toString().trim() + aadhaarPart4.getText().toString().trim();
                // Length picks the path. Example: parts "1234", "5678", "9012" and an empty fourth
                // field give 12 characters, which go through AadhaarValidator before consent; 16
                // characters go to consent without validation; 72 characters start capture
                // directly and skip consent; any other length is rejected with a toast.
                if (aadhaarNumber.isEmpty() || aadhaarNumber == "" || aadhaarNumber == null)
                {
                    Toast.makeText(EkycBio.this, "Enter  Aadhaar Number/  Virtual Id", Toast.LENGTH_LONG).show();

                }
                else if (aadhaarNumber.length() == 12)
                {
                    aadhaarNumber = aadhaarPart1.getText().toString().trim() + aadhaarPart2.getText().toString().trim() + aadhaarPart3.getText().toString().trim();
                    aadhaarValid = AepsUtils.AadhaarValidator.isValid(aadhaarNumber);
                    // Only a number accepted by AadhaarValidator opens the consent dialog;
                    // otherwise a toast is shown and nothing else happens.
                    if (aadhaarValid)
                    {
                        showConsentDialog(EkycBio.this);
                    }
                    else
                    {
                        Toast.makeText(EkycBio.this, "Aadhaar Number is not Valid", Toast.LENGTH_LONG).show();
                    }
                }
                else if (aadhaarNumber.length() == 16)
                {
                    showConsentDialog(EkycBio.this);
                }
                else if (aadhaarNumber.length() == 72)
                {
                    startDeviceCapture(deviceId);
                }
                else
                {
                    Toast.makeText(EkycBio.this, "InValid Aadhaar Number/Virtual Id", Toast.LENGTH_LONG).show();
                }


            }
        });
        deviceConfig = AepsUtils.getDeviceConfig();


    }

    /**
     * Routes results by request code: 1 stores PID data only, 100 is a device INFO reply, 2 is a
     * capture reply that leads to the server request, and 999 finishes the screen. Any other code
     * is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentdata)
    {
        switch (requestCode)
        {
            case 1:
                if (resultCode == RESULT_OK)
                {
                    // Code 1 keeps the PID string but starts no request.
                    pidData = intentdata.getStringExtra("PID_DATA");
                    pidData.getBytes(StandardCharsets.UTF_8);
                }

                break;

            case 2:
            // Codes 2 and 100 share the parsing below; any XML, parsing or number-format exception
            // falls through to the outer catch and is shown as an "Error:-" dialog.
            case 100:
                try
                {
                    if (intentdata != null)
                    {
                        super.onActivityResult(requestCode, resultCode, intentdata);
                        String info;
                        Document doc ;
                        NodeList rdService;
                        NodeList model;
                        String status;
                        String capacity;
                        String errCode="";
                        String errInfo="";
                        Node errCodeAttribute,errInfoAttribute;

                        switch (resultCode)
                        {
                            case RESULT_OK:

                                // INFO reply: a missing RD_SERVICE_INFO, or one without NOTREADY,
                                // goes on to the DEVICE_INFO checks; an info string that contains
                                // NOTREADY is dropped without a message.
                                if (requestCode == 100)
                                {
                                    info = intentdata.getStringExtra("RD_SERVICE_INFO");
                                    if (info == null || !info.contains("NOTREADY"))
                                    {
                                        String deviceInfo = intentdata.getStringExtra("DEVICE_INFO");
                                        if (deviceInfo != null)
                                        {
                                            // An empty DEVICE_INFO string or one prefixed with
                                            // ERROR:- stops with a message; break leaves the inner
                                            // switch, so nothing is added to the ready lists.
                                            if (deviceInfo.equals("") || deviceInfo.isEmpty())
                                            {
                                                showMessage("Error occurred in DeviceInfo DATA XML", "Error");
                                                break;
                                            }
                                            if (deviceInfo.startsWith("ERROR:-"))
                                            {
                                                showMessage("Device Init Failed", "Error");
                                                break;
                                            }

                                        }

                                        if (info != null)
                                        {

                                            // RD_SERVICE_INFO is parsed as XML, and the status
                                            // attribute of the first RDService element decides
                                            // readiness. Example: status="READY" with DEVICE_INFO
                                            // carrying mi="M1" appends the package at
                                            // connectedPackages index 0 (request code 100 minus
                                            // 100) and appends "M1" to readyModels.
                                            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(info)));
                                            rdService = doc.getElementsByTagName("RDService");
                                            status = rdService.item(0).getAttributes().getNamedItem("status").getNodeValue();
                                            // The label defaults to the package name and is
                                            // replaced by the mi attribute of the DeviceInfo
                                            // element when DEVICE_INFO was supplied.
                                            capacity = connectedPackages.get(requestCode - 100);
                                            if (deviceInfo != null)
                                            {
                                                doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(deviceInfo)));
                                                model = doc.getElementsByTagName("DeviceInfo");
                                                capacity = model.item(0).getAttributes().getNamedItem("mi").getNodeValue();
                                            }
                                            if (status != null)
                                            {
                                                if (status.equals("READY"))
                                                {
                                                    Toast.makeText(this, "DEVICE IS READY TO BE USED", Toast.LENGTH_SHORT).show();
                                                    // Package and label are appended together so the two
                                                    // ready lists stay index-aligned for the chooser.
                                                    readyPackages.add(connectedPackages.get(requestCode - 100));
                                                    readyModels.add(capacity);
                                                }
                                                else if (readyPackages.size() > 0)
                                                {

                                                }
                                            }
                                        }
                                    }
                                }
                                else if (requestCode == 2 && (pidData = intentdata.getStringExtra("PID_DATA")) != null)
                                {
                                    // The condition above has already stored PID_DATA in the
                                    // pidData field before the null test, so the field holds this
                                    // capture from here on.
                                    doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(pidData)));
                                    if (doc.getElementsByTagName("PidData") != null)
                                    {
                                        // The first Resp element's errCode decides success: a
                                        // missing attribute counts as "0", and only a positive
                                        // code stops with an error dialog before sendAepsRequest.
                                        // Example: errCode="720" shows "Capture error in authDemo
                                        // :- 720 , " followed by errInfo and sends nothing; a
                                        // non-numeric code throws and is reported by the outer
                                        // catch.
                                        NodeList resp = doc.getElementsByTagName("Resp");
                                        if (resp != null)
                                        {
                                            NamedNodeMap attributes = resp.item(0).getAttributes();
                                            errCodeAttribute = attributes.getNamedItem("errCode");
                                            if (errCodeAttribute != null)
                                            {
                                                errCode = errCodeAttribute.getNodeValue();
                                            }
                                            else
                                            {
                                                errCode = "0";
                                            }
                                            errInfoAttribute = attributes.getNamedItem("errInfo");
                                            if (errInfoAttribute != null)
                                            {
                                                errInfo = errInfoAttribute.getNodeValue();
                                            }
                                            if (Integer.parseInt(errCode) > 0)
                                            {
                                                showMessage("Capture error in authDemo :- " + errCode + " , " + errInfo, "Error");
                                                break;
                                            }
                                        }
                                        // The first DeviceInfo element, if present, is serialized
                                        // back to text into deviceInfoXml; setting
                                        // omit-xml-declaration to "no" keeps the XML declaration
                                        // in that text.
                                        model = doc.getElementsByTagName("DeviceInfo");
                                        if (model != null && model.getLength() > 0)
                                        {
                                            Node deviceInfoNode = model.item(0);
                                            Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                            transformer.setOutputProperty("omit-xml-declaration", "no");
                                            DOMSource source = new DOMSource(deviceInfoNode);
                                            StringWriter writer = new StringWriter();
                                            StreamResult result = new StreamResult(writer);
                                            transformer.transform(source, result);
                                            deviceInfoXml = result.getWriter().toString();
                                        }
                                        // Reached only when no positive errCode was found; this
                                        // sends the Get_AEPS_Request built from the captured PID
                                        // XML.
                                        sendAepsRequest(pidData);
                                    }
                                }
                                break;

                            // The user backed out of the INFO or capture screen.
                            case RESULT_CANCELED:
                                showMessage("Scan Failed/Aborted!", "Message");
                                break;
                        }

                    }
                    else
                    {
                        if (requestCode == 3)
                        {
                            showMessage("No change in setting!", "Message");
                        }
                        else
                        {

                            // Without a result intent, RESULT_OK still counts as missing scan data
                            // because there is nothing to parse.
                            if (resultCode == RESULT_OK)
                            {
                                showMessage("Scan Data Missing!", "Message");
                            }
                            else if (resultCode == RESULT_CANCELED)
                            {
                                showMessage("Scan Failed/Aborted!", "Message");
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    showMessage("Error:-" + e.getMessage(), "Exception");
                    e.printStackTrace();
                }
                break;
            // Code 999 closes this screen outright.
            case 999:
                finish();
                break;
        }
    }

    @Override
    protected void onPause()
    {
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa!=null)
        {
            sa.dismiss();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // activityLoaded registers the receiver only when a session exists; otherwise this throws.
        try
        {
            unregisterReceiver(usbReceiver);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Reacts to USB attach by re-running the INFO probe: the ready lists are reset, and one INFO
     * request with code 100 is started per matching activity of the two package names checked
     * here, whatever deviceId is. Any other action delivered to it shows the connect-scanner
     * dialog.
     */
    BroadcastReceiver usbReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equalsIgnoreCase(UsbManager.ACTION_USB_DEVICE_ATTACHED))
            {
                infoIntent = new Intent("in.gov.uidai.rdservice.fp.INFO");
                List<ResolveInfo> infoApps = getPackageManager().queryIntentActivities(infoIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // With no INFO handler installed the activity is finished; the loop after it then
                // runs over an empty list and starts nothing.
                if (!(infoApps.size() > 0))
                {
                    EkycBio.this.finish();
                }
                try
                {
                    // The reset happens before the new INFO replies arrive, so a capture through
                    // startFingerprintCapture attempted in between finds readyPackages empty and
                    // reports that the scanner is not ready.
                    readyPackages = new ArrayList<>();
                    connectedPackages = new ArrayList<>();
                    readyModels = new ArrayList<>();
                    for (final ResolveInfo app : infoApps)
                    {

                        if (app.activityInfo.packageName.equalsIgnoreCase("com.acpl.registersdk"))
                        {
                            infoIntent.setPackage(app.activityInfo.packageName);
                            connectedPackages.add(app.activityInfo.packageName);
                            infoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
                            EkycBio.this.startActivityForResult(infoIntent, 100);
                        }
                        else if (app.activityInfo.packageName.equalsIgnoreCase("com.scl.rdservice"))
                        {
                            infoIntent.setPackage(app.activityInfo.packageName);
                            connectedPackages.add(app.activityInfo.packageName);
                            infoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
                            EkycBio.this.startActivityForResult(infoIntent, 100);
                        }
                    }
                }
                catch (Exception e)
                {
                    showMessage(e.getMessage(), "Connect");
                }
            }
            else
            {
                showMessage("Please Connect Scanner", "Exception");
            }
        }
    };

    /**
     * Builds and sends the Get_AEPS_Request XML. The PID XML and the consent text are
     * Base64-encoded, machine, mobile and session values are read through getters, and the entered
     * number is sent as both AADHAAR and Beneficiary_AADHAAR, with Statement BE and Amount 0.00.
     * The JSON reply is handled asynchronously in the listener.
     */
    public void sendAepsRequest(String pidData)
    {
        String tempPidData="";
        try
        {
            // Base64.DEFAULT wraps the output with line breaks every 76 characters, and the
            // wrapped text is what gets sent; if encoding throws, tempPidData stays empty and an
            // empty PidData element goes out.
            tempPidData = Base64.encodeToString(pidData.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        }
        catch (Exception e)
        {

        }

        String encodedCustomerConsent = Base64.encodeToString(consentText.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_AEPS_Request");

        Element child_machine_id = doc.createElement("Machine_Id");
        child_machine_id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(child_machine_id);

        Element child_mobile_num = doc.createElement("Mobile_num");
        child_mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(child_mobile_num);

        Element child_AEPS_Type = doc.createElement("Session_Id");
        child_AEPS_Type.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(child_AEPS_Type);

        Element child_PidData = doc.createElement("PidData");
        child_PidData.appendChild(doc.createTextNode(tempPidData));
        TA.appendChild(child_PidData);

        Element child_aadhaar = doc.createElement("AADHAAR");
        child_aadhaar.appendChild(doc.createTextNode(aadhaarNumber));
        TA.appendChild(child_aadhaar);

        Element ChildName = doc.createElement("Name");
        ChildName.appendChild(doc.createTextNode(userName));
        TA.appendChild(ChildName);

        Element ReceiverBankAddress = doc.createElement("ReceiverBankAddress");
        ReceiverBankAddress.appendChild(doc.createTextNode(bank));
        TA.appendChild(ReceiverBankAddress);


        Element child_Statement = doc.createElement("Statement");
        child_Statement.appendChild(doc.createTextNode("BE"));
        TA.appendChild(child_Statement);

        Element child_amount= doc.createElement("Amount");
        child_amount.appendChild(doc.createTextNode("0.00"));
        TA.appendChild(child_amount);


        Element child_beneficiary_Aadhaar= doc.createElement("Beneficiary_AADHAAR");
        child_beneficiary_Aadhaar.appendChild(doc.createTextNode(aadhaarNumber));
        TA.appendChild(child_beneficiary_Aadhaar);

        Element beneficiaryBankAddress = doc.createElement("Beneficiary_BankAddress");
        beneficiaryBankAddress.appendChild(doc.createTextNode(bank));
        TA.appendChild(beneficiaryBankAddress);

        Element child_Rec_Mobile_Num = doc.createElement("Rec_Mobile_Num");
        child_Rec_Mobile_Num.appendChild(doc.createTextNode(mobileNumber));
        TA.appendChild(child_Rec_Mobile_Num);


        Element customerConsent = doc.createElement("CustomerConsent");
        customerConsent.appendChild(doc.createTextNode(encodedCustomerConsent));
        TA.appendChild(customerConsent);

        Element child_date = doc.createElement("Date");
        child_date.appendChild(doc.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(child_date);


        // The plain XML text and its final form from formFinalRequest are both handed to
        // VolleyCallBackRequest, which reports back through the listener set next.
        String normal_request = formNormalRequest(doc);
        String final_request = formFinalRequest(normal_request);

        VolleyCallBackRequest r2 = new VolleyCallBackRequest(final_request, normal_request,EkycBio.this);

        r2.setResponseListener(new FinalResponseListener()
        {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType)
            {
                try
                {
                    // Each getString throws if its key is absent, so a reply missing any of RRN,
                    // Trxn_type, UIDAI_Auth_Code, STAN, Terminal_Id, Available Balance or Message
                    // shows no dialog and sends no email; the catch only prints the stack trace.
                    JSONObject myjson = new JSONObject(response);
                    rrn= myjson.getString("RRN");
                    transactionType= myjson.getString("Trxn_type");
                    uidaiAuthCode= myjson.getString("UIDAI_Auth_Code");
                    stan= myjson.getString("STAN");
                    terminalId= myjson.getString("Terminal_Id");
                    balance= myjson.getString("Available Balance");
                    transactionStatus= myjson.getString("Message");
                    // The length of responseCode picks the outcome: exactly 4 characters shows the
                    // balance dialog that redirects to AadhaarEnabledPaymentSystem, more than 4
                    // shows an alert with the message, and shorter codes show nothing. Both shown
                    // cases then build the receipt and send the email.
                    if(responseCode.length()==4)
                    {
                        pop.showDialogWithRedirect(EkycBio.this,transactionStatus, "Available Balance is Rs: "+ balance, AadhaarEnabledPaymentSystem.class, false);
                        prepareTransactionDetails();
                    }
                    else if(responseCode.length()>4)
                    {
                        pop.showAlert(EkycBio.this,getAppropriateLangText("oops"),transactionStatus );
                        prepareTransactionDetails();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Composes the receipt sent by email. The agent name and location, joined by the localized
     * separator, go into achDetails, and a labelled summary of the transaction goes into
     * transactionDetails; both are Base64-encoded before sendEmailRequest is called.
     */
    private void prepareTransactionDetails()
    {
        String sep=getAppropriateLangText("separator");
        String perspnName=gv.getBcName();
        String perspnLocation=gv.getLocation();
        String agentId = gv.getMobileNumber();
        String bcLocation = gv.getBcLocation();
        String customerName=userName;
        String customerAadhar = aadhaarNumber;
        achDetails=Base64.encodeToString((perspnName+sep+perspnLocation).getBytes(StandardCharsets.UTF_8),Base64.DEFAULT);
        // The timestamp is split on a space into date and time; a value without a space makes
        // arrOfStr[1] throw, which the response listener's catch absorbs, so no email is sent.
        String[] arrOfStr = gv.getCurrentTimestamp().split(" ");
        String date = arrOfStr[0];
        String time = arrOfStr[1];
        // Masking keeps the first and last four characters. Example: 123456789012 becomes
        // 1234XXXX9012, and a 16-character virtual ID keeps its own first and last four.
        String maskAadhaar = customerAadhar.substring(0,4)+ "XXXX"+ customerAadhar.substring(customerAadhar.length()-4);
        String transactionData ="Transaction Type:"+transactionType+sep+"Date: "+date+sep+"Time: "+time+sep+"BC Name: "
                +perspnName+sep+"Agent Id: "+ agentId+sep+"BC Location:"+bcLocation+sep+
                 "Terminal Id: "+terminalId+sep+
                 "Customer Aadhaar No: "+maskAadhaar+sep+
                 "Customer Name: "+customerName+sep+"STAN: "+stan+sep+
                 "RRN: "+rrn+sep+"UIDAI Auth Code: "+uidaiAuthCode+sep+
                 "Transation Status: "+transactionStatus+sep+
                 "A/C Balance: "+balance+sep;


        transactionDetails=Base64.encodeToString(transactionData.getBytes(StandardCharsets.UTF_8),Base64.DEFAULT);
        sendEmailRequest();
    }
    /**
     * Sends the eMail_API request with the RRN as OrderID, the transaction type and status, both
     * Base64 payloads, the fixed subject and the agent's email ID; Option1 to Option3 are sent
     * empty. The reply's Message is parsed but does not change the screen.
     */
    private void sendEmailRequest()
    {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");

        Element child_machine_id = doc.createElement("Machine_Id");
        child_machine_id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(child_machine_id);

        Element child_mobile_num = doc.createElement("Mobile_num");
        child_mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(child_mobile_num);

        Element child_order_Id = doc.createElement("OrderID");
        child_order_Id.appendChild(doc.createTextNode(rrn));
        TA.appendChild(child_order_Id);

        Element child_category = doc.createElement("Trxn_category");
        child_category.appendChild(doc.createTextNode(transactionType));
        TA.appendChild(child_category);

        Element child_Status = doc.createElement("Trxn_Status");
        child_Status.appendChild(doc.createTextNode(transactionStatus));
        TA.appendChild(child_Status);

        Element child_ach = doc.createElement("Ach_Details");
        child_ach.appendChild(doc.createTextNode(achDetails));
        TA.appendChild(child_ach);

        Element child_trxn = doc.createElement("Trxn_Details");
        child_trxn.appendChild(doc.createTextNode(transactionDetails));
        TA.appendChild(child_trxn);

        Element child_subject = doc.createElement("Trxn_Subject");
        child_subject.appendChild(doc.createTextNode(transactionSubject));
        TA.appendChild(child_subject);

        Element child_email_ID = doc.createElement("email_ID");
        child_email_ID.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(child_email_ID);

        Element child_statement = doc.createElement("Statement");
        child_statement.appendChild(doc.createTextNode("Insert"));
        TA.appendChild(child_statement);

        Element child_option1 = doc.createElement("Option1");
        child_option1.appendChild(doc.createTextNode(""));
        TA.appendChild(child_option1);

        Element child_option2 = doc.createElement("Option2");
        child_option2.appendChild(doc.createTextNode(""));
        TA.appendChild(child_option2);

        Element child_option3 = doc.createElement("Option3");
        child_option3.appendChild(doc.createTextNode(""));
        TA.appendChild(child_option3);

        Element child_date = doc.createElement("Date");
        child_date.appendChild(doc.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(child_date);

        String normal_request = formNormalRequest(doc);
        String final_request = formFinalRequest(normal_request);
        // ServerRequest takes the same plain and final request forms as the AEPS request, and its
        // reply goes to the listener below.
        ServerRequest r2 = new ServerRequest(final_request, normal_request, EkycBio.this,false);

            r2.setResponseListener(new FinalResponseListener()
            {
                @Override
                public void processFinalResponse(String response, String responseCode, int processType)
                {
                    try
                    {
                        JSONObject myjson = new JSONObject(response);
                        String emailMessage = myjson.getString("Message");

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });
    }

    /**
     * Launches the CAPTURE action with the given PID options. With one ready package it targets
     * that package directly; with several it shows a single-choice list of readyModels, and the
     * chosen index selects the package at the same index in readyPackages; with none it reports
     * that no scanner is ready. A PID options string that starts with ERROR is reported instead of
     * launched.
     */
    private void startFingerprintCapture(String pidOptions)
    {
        // A null argument, which buildPidOptions returns on failure, throws here; the catch in
        // startDeviceCapture turns it into a dialog with the exception message.
        if (pidOptions.startsWith("ERROR"))
        {
            showMessage(pidOptions + " occurred while generating PID Option XML", "Error");
        }
        else
        {
            captureIntent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            captureIntent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NO_HISTORY
            );
            captureIntent.putExtra("PID_OPTIONS", pidOptions);
            if (readyPackages.size() == 1)
            {
                captureIntent.setPackage(readyPackages.get(0));
                EkycBio.this.startActivityForResult(captureIntent, 2);
            }
            else if (readyPackages.size() > 1)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select FingerPrint Scanner");
                String[] models = new String[readyModels.size()];
                // Item 0 is pre-checked, but capture starts only when an item is clicked.
                builder.setSingleChoiceItems(readyModels.toArray(models), 0, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                        // The package is set on the shared captureIntent at click time, and the
                        // intent still carries the PID options put on it above.
                        captureIntent.setPackage(readyPackages.get(which));
                        try
                        {
                            EkycBio.this.startActivityForResult(captureIntent, 2);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            showMessage("Error Package:-" + readyPackages.get(which) + " \nModel:-" + readyModels.get(which), "Exception");
                        }
                    }
                });

                builder.show();

            }
            else
            {
                showMessage("Fingerprint scanner not ready!\nPlease connect FM220.", "Message");
            }
        }

    }

    /**
     * Chooses how to launch capture from deviceId. Codes 01, 03 and 05 send an implicit CAPTURE
     * intent with no package, leaving the system to resolve the handler; 02 and 06 go through
     * startFingerprintCapture, which targets a package from the ready list. Any other code does
     * nothing, and every launched capture returns with request code 2.
     */
    public void startDeviceCapture(String deviceId)
    {

        if (deviceId.equalsIgnoreCase("01"))
        {
            try
            {
                String pidOptions = buildPidOptions();
                // A null PID options string from a failed build skips the launch without any
                // message, and exceptions in this branch are swallowed as well.
                if (pidOptions != null)
                {
                    Intent intent= new Intent();
                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                    intent.putExtra("PID_OPTIONS", pidOptions);
                    startActivityForResult(intent, 2);
                }
            }
            catch (Exception e)
            {

            }
        }
        else if (deviceId.equalsIgnoreCase("02") || deviceId.equalsIgnoreCase("06"))
        {
            try
            {
                if(readyPackages.size()==1)
                {
                    readyPackages.add("TEST.PACKAGE");
                    readyModels.add("Do not select");
                }
               startFingerprintCapture(buildPidOptions());
            }
            catch (Exception e)
            {
                showMessage(e.getMessage(),"Exception");
            }
        }
        else if(deviceId.equalsIgnoreCase("03"))
        {
            try
            {
                Intent intent= new Intent();
                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                String xml_mi= Base64.encodeToString(AepsUtils.encode("2.5FYNNN"),Base64.DEFAULT).trim();

                intent.putExtra("PID_OPTIONS", buildPidOptions());
                startActivityForResult(intent, 2);
            }

            catch (Exception e)
            {
                // Any exception here, including no app answering the implicit intent, is shown as
                // the missing-app message.
                showMessage( "Required Apk is not Installed", "Exception");
            }
        }
        else if (deviceId.equalsIgnoreCase("05"))
        {
            try
            {
                String  pidOptions = buildPidOptions();
                Intent intent= new Intent();
                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                intent.putExtra("PID_OPTIONS", pidOptions);
                startActivityForResult(intent, 2);
            }
            catch (Exception e)
            {
                showMessage( "Required Apk is not Installed", "Exception");
            }
        }
    }
    /**
     * Builds the PID options XML for a single-finger capture: fCount 1; fType, format and the
     * other counts and types all "0"; pidVer 2.0; timeout 20000; empty wadh; posh UNKNOWN. Simple
     * XML's Persister then writes a PidOptions object with ver 2.0. Any exception, including a
     * missing ENVIRONMENT property, returns null.
     */
    private String buildPidOptions()
    {
        try
        {
            Opts optObj = new Opts();
            optObj.fCount = String.valueOf(1);
            optObj.fType = String.valueOf(0);
            optObj.iCount = zeroValue;
            optObj.iType = zeroValue;
            optObj.pCount = zeroValue;
            optObj.pType = zeroValue;
            optObj.format = String.valueOf(0);
            optObj.pidVer = "2.0";
            optObj.timeout = "20000";
            optObj.wadh = "";
            optObj.posh = "UNKNOWN";

            if (localProperties.getProperty("ENVIRONMENT").equalsIgnoreCase("0"))
            {
                    optObj.env = "P";

            }
            else
            {
                optObj.env = "P";

            }
            PidOptions pidOptObj = new PidOptions();
            pidOptObj.ver="2.0";
            pidOptObj.opts= optObj;
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptObj, writer);
            return writer.toString();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Shows a non-cancelable consent dialog built from the aadhaarconsentform layout. The consent
     * text is the localized aepsaadhaarconsent template filled in with the masked number, and it
     * is kept in consentText for sendAepsRequest. Continue dismisses the dialog and starts capture
     * for the current deviceId, while Cancel only dismisses it; the context must be an Activity
     * because it is cast to get its inflater.
     */
    public void showConsentDialog(final Context context)
    {
        final GlobalClass app = (GlobalClass)context.getApplicationContext();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(false);
        Activity activity = (Activity) context;
        LayoutInflater inflater = activity.getLayoutInflater();
        @SuppressLint("InflateParams") View alertLayout = inflater.inflate(R.layout.aadhaarconsentform, null);

        CustomTextView consentTextview = (CustomTextView) alertLayout.findViewById(R.id.consentText);


        CustomTextView moreDetailsNote = (CustomTextView) alertLayout.findViewById(R.id.aadhaarConsentApprovalText);
        moreDetailsNote.setText(getAppropriateLangText("aepsconsentauth"));


        // Needs at least four characters; callers reach this only after the 12- or 16-character
        // checks, so the substrings stay in range. Example: 1234567890123456 is shown as
        // 1234XXXX3456.
        String maskAadhaar = aadhaarNumber.substring(0,4)+ "XXXX"+ aadhaarNumber.substring(aadhaarNumber.length()-4);
       consentText = getAppropriateLangText("aepsaadhaarconsent",maskAadhaar);
       consentTextview.setText(consentText);

       builder.setView(alertLayout);

        final CustomAppCompatButton cancelButton = (CustomAppCompatButton) alertLayout.findViewById(R.id.btn_aadhaarconsent_cancel_button);
        final CustomAppCompatButton continueButton = (CustomAppCompatButton) alertLayout.findViewById(R.id.btn_aadhaarconsent_confirm_button);


        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startDeviceCapture(deviceId);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Shows a non-cancelable alert with the given title and message that only the OK button
     * closes.
     */
    public void showMessage(String message, String title)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(EkycBio.this).setCancelable(false).setTitle(title).setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                }).show();
    }

}
