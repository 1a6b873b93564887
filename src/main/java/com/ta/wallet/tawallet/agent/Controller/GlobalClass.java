package com.ta.wallet.tawallet.agent.Controller;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationCompat;
import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.MandatesVo;
import com.calbedor.upi.transport.model.PendingMandateReqVo;
import com.calbedor.upi.transport.model.PendingReqVo;
import com.calbedor.upi.transport.model.TranHistory;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.ta.wallet.tawallet.agent.Controller.EvolutePrinter.PrinterConnection;
import com.ta.wallet.tawallet.agent.Model.AirportsList;
import com.ta.wallet.tawallet.agent.Model.ClosedGrievanceModel;
import com.ta.wallet.tawallet.agent.Model.OpenGrievanceModel;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.Model.availableFlights.TripDetailsModel;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantPay;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BeneficiariesData;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.MMID_BeneficiariesData;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application subclass that Android creates once per process, and the shared state holder for the
 * rest of the app. A few values are written through to UserPreferences and read back lazily when
 * their in-memory copy is missing. All other fields exist only in memory and go back to their
 * constructor defaults whenever the process is restarted.
 */
public class GlobalClass extends Application {
    private static GlobalClass instance;
    /**
     * These static lists belong to the class rather than the Application instance and have no
     * initial value, so they are null until set. Their contents are lost when the process ends.
     */
    public static ArrayList<PendingReqVo> pendingRequests;
    public static ArrayList<Account> accounts;
    public static ArrayList<MandatesVo> mandates;
    public static ArrayList<PendingMandateReqVo> pendingMandates;
    public static ArrayList<TranHistory> tranHistory;
    public static final String TAG = GlobalClass.class.getSimpleName();
    /**
     * Unlike the other static lists these start empty, so getOpenGrievances and
     * getClosedGrievances never return null unless null is set explicitly.
     */
    public static ArrayList<OpenGrievanceModel> openGrievances = new ArrayList<>();
    public static ArrayList<ClosedGrievanceModel> closedGrievances = new ArrayList<>();
    /**
     * Both streams are copied once, when this class is first initialised. Later reassignments of
     * PrinterConnection.inputStream or outputStream do not show up in these fields.
     */
    public static InputStream printerInput = PrinterConnection.inputStream;
    public static OutputStream printerOutput = PrinterConnection.outputStream;
    String amberText;
    private JSONArray amberArray;
    public String azureText;
    public String beigeText;
    public String blackText;
    public String blueText;
    public String bronzeText;
    private JSONArray azureArray;
    protected String brownText;
    public String coralText;
    private JSONArray beigeArray;
    protected String crimsonText;
    protected String cyanText;
    public String goldText;
    private JSONArray blackArray;
    protected String grayText;
    public String greenText;
    private JSONArray blueArray;
    public String indigoText;
    private JSONArray bronzeArray;
    public String ivoryText;
    private JSONArray brownArray;
    private PayuConfig payuConfig;
    public String jadeText;
    private JSONArray coralArray;
    private PaymentParams paymentParams;
    public String khakiText;
    protected JSONArray crimsonArray;
    private JSONArray cyanArray;
    public String lemonText;
    protected JSONArray goldArray;
    private JSONArray grayArray;
    public String lilacText;
    protected JSONArray greenArray;
    private JSONArray indigoArray;
    public String limeText;
    public String navyText;
    public String orangeText;
    public String peachText;
    public String pinkText;
    public String plumText;
    private JSONArray ivoryArray;
    protected int appVersionCode;
    Intent notificationIntent;
    public String purpleText;
    protected JSONArray jadeArray;
    public String redText;
    protected JSONArray khakiArray;
    public String roseText;
    UserPreferences userPreferences;
    public String rubyText;
    private JSONArray lemonArray;
    private RequestQueue requestQueue;
    protected String rustText;
    protected String sandText;
    protected JSONArray lilacArray;
    public String silverText;
    protected Account selectedAccount;
    public String tanText;
    protected Account linkedAccount;
    public String tealText;
    private JSONArray limeArray;
    public String violetText;
    protected HashMap<String, String> amberMap;
    String whiteText;
    String yellowText;
    String copperText;
    String creamText;
    protected String mintText;
    String pearlText;
    String slateText;
    protected JSONObject amberJson;
    ArrayList<TripDetailsModel> tripDetails;
    protected JSONObject azureJson;
    String snowText;
    protected JSONObject beigeJson;
    private JSONArray navyArray;
    String steelText;
    protected JSONObject blackJson;
    private JSONArray orangeArray;
    String topazText;
    protected JSONArray peachArray;
    private final boolean amberFlag;
    protected String umberText;
    protected String wineText;
    protected String maroonText;
    private boolean azureFlag;
    public String mauveText;
    public String ochreText;
    com.android.volley.toolbox.h httpStack;
    protected String amberLabel;
    private String azureLabel;
    protected String beigeLabel;
    protected String blackLabel;
    private String blueLabel;
    private String bronzeLabel;
    protected String brownLabel;
    private String coralLabel;
    private String crimsonLabel;
    private String cyanLabel;
    private String goldLabel;
    private String grayLabel;
    private String greenLabel;
    protected String indigoLabel;
    protected String ivoryLabel;
    protected String jadeLabel;
    protected String khakiLabel;
    protected String lemonLabel;
    protected String lilacLabel;
    private Double amberAmount;
    private Double azureAmount;
    protected String limeLabel;
    protected String navyLabel;
    protected String orangeLabel;
    private String peachLabel;
    private String pinkLabel;
    private String plumLabel;
    private String purpleLabel;
    private String redLabel;
    private String roseLabel;
    private String rubyLabel;
    private String rustLabel;
    protected String sandLabel;
    protected String silverLabel;
    protected String tanLabel;
    protected String tealLabel;
    protected String violetLabel;
    protected String whiteLabel;
    protected String yellowLabel;
    protected String copperLabel;
    protected String creamLabel;
    protected String mintLabel;
    protected String pearlLabel;
    protected String slateLabel;
    protected String snowLabel;
    protected String steelLabel;
    protected String topazLabel;
    protected String umberLabel;
    protected String wineLabel;
    protected String maroonLabel;
    protected String mauveLabel;
    protected String ochreLabel;
    protected String amberNote;
    protected String azureNote;
    protected String beigeNote;
    protected String blackNote;
    protected String blueNote;
    protected String bronzeNote;
    protected String brownNote;
    protected String coralNote;
    protected String crimsonNote;
    protected String cyanNote;
    protected String goldNote;
    protected String grayNote;
    protected String greenNote;
    protected String indigoNote;
    protected String ivoryNote;
    protected String jadeNote;
    protected String khakiNote;
    protected String lemonNote;
    protected String lilacNote;
    protected String limeNote;
    protected String navyNote;
    protected String orangeNote;
    protected String peachNote;
    protected String pinkNote;
    protected String plumNote;
    protected String purpleNote;
    protected String redNote;
    protected String roseNote;
    protected String rubyNote;
    protected String rustNote;
    protected String sandNote;
    protected String silverNote;
    protected String tanNote;
    protected String tealNote;
    protected String violetNote;
    protected String whiteNote;
    protected String yellowNote;
    protected String copperNote;
    protected String creamNote;
    protected String mintNote;
    protected String pearlNote;
    protected String slateNote;
    protected String snowNote;
    protected String steelNote;
    protected String topazNote;
    protected String umberNote;
    protected String wineNote;
    protected String maroonNote;
    protected String mauveNote;
    protected String ochreNote;
    protected String amberEntry;
    protected String azureEntry;
    protected String beigeEntry;
    protected String blackEntry;
    protected String blueEntry;
    protected String bronzeEntry;
    protected String brownEntry;
    protected String coralEntry;
    protected String crimsonEntry;
    protected String cyanEntry;
    protected String goldEntry;
    protected String grayEntry;
    protected String greenEntry;
    protected String indigoEntry;
    protected String ivoryEntry;
    protected String jadeEntry;
    protected String khakiEntry;
    protected String lemonEntry;
    protected String lilacEntry;
    protected String limeEntry;
    protected String navyEntry;
    protected String orangeEntry;
    protected String peachEntry;
    protected String pinkEntry;
    protected String plumEntry;
    protected String purpleEntry;
    protected String redEntry;
    protected String roseEntry;
    protected String rubyEntry;
    protected String rustEntry;
    protected String sandEntry;
    protected String silverEntry;
    protected String tanEntry;
    protected String tealEntry;
    protected String violetEntry;
    protected String whiteEntry;
    protected String yellowEntry;
    protected String copperEntry;
    protected String creamEntry;
    protected String mintEntry;
    protected String pearlEntry;
    protected String slateEntry;
    protected String snowEntry;
    protected String steelEntry;
    protected String topazEntry;
    protected String umberEntry;
    protected String wineEntry;
    protected String maroonEntry;
    protected String mauveEntry;
    protected String ochreEntry;
    protected String amberValue;
    protected boolean beigeFlag;
    private String languageCode;
    protected boolean blackFlag;
    protected boolean blueFlag;
    protected String azureValue;
    protected String beigeValue;
    private ArrayList<BeneficiariesData> beneficiaries;
    private ArrayList<MMID_BeneficiariesData> mmidBeneficiaries;
    protected String blackValue;
    protected String blueValue;
    protected String bronzeValue;
    protected String brownValue;
    protected String coralValue;
    protected String crimsonValue;
    protected ArrayList<Bank> banks;
    private String cyanValue;
    private String goldValue;
    protected String grayValue;
    protected String greenValue;
    boolean bronzeFlag;
    protected StaticDataBase staticDataBase;
    protected String indigoValue;
    protected String ivoryValue;
    protected String jadeValue;
    protected String khakiValue;
    protected String lemonValue;
    protected int amberNumber;
    protected String lilacValue;
    protected String limeValue;
    private String navyValue;
    private String orangeValue;
    private String peachValue;
    String pinkValue;
    protected String currentTimestamp;
    protected String plumValue;
    protected String purpleValue;
    protected String redValue;
    protected String roseValue;
    protected String rubyValue;
    protected String rustValue;
    protected String sandValue;
    protected String silverValue;
    protected String tanValue;
    protected Boolean brownFlag;
    protected String tealValue;
    protected String violetValue;
    protected String whiteValue;
    protected String yellowValue;
    protected String copperValue;
    protected String creamValue;
    protected String mintValue;
    protected String pearlValue;
    protected String slateValue;
    protected String snowValue;
    protected String steelValue;
    protected String topazValue;
    protected Double beigeAmount;
    protected String umberValue;
    protected String wineValue;
    protected boolean coralFlag;
    protected String maroonValue;
    protected String mauveValue;
    protected int azureNumber;
    protected String ochreValue;
    protected String amberDetail;
    protected String azureDetail;
    protected String beigeDetail;
    protected String blackDetail;
    protected String blueDetail;
    protected String bronzeDetail;
    protected String brownDetail;
    protected String coralDetail;
    protected String crimsonDetail;
    protected String cyanDetail;
    protected String goldDetail;
    protected String grayDetail;
    protected String greenDetail;
    protected String indigoDetail;
    protected String ivoryDetail;
    protected String jadeDetail;
    protected String khakiDetail;
    protected String lemonDetail;
    protected String lilacDetail;
    protected String limeDetail;
    protected String navyDetail;
    protected String orangeDetail;
    protected String peachDetail;
    protected String pinkDetail;
    protected String plumDetail;
    protected String purpleDetail;
    protected String redDetail;
    protected String roseDetail;
    protected String rubyDetail;
    protected String rustDetail;
    protected String sandDetail;
    protected String silverDetail;
    protected String tanDetail;
    protected String tealDetail;
    protected String violetDetail;
    protected String whiteDetail;
    protected String yellowDetail;
    protected String copperDetail;
    protected String creamDetail;
    protected String appVersionName;
    protected int beigeNumber;
    protected String mintDetail;
    protected String pearlDetail;
    protected String slateDetail;
    protected String snowDetail;
    protected String steelDetail;
    protected String topazDetail;
    protected String umberDetail;
    protected String wineDetail;
    protected String maroonDetail;
    protected String mauveDetail;
    protected String ochreDetail;
    protected String amberMemo;
    protected String azureMemo;
    protected String beigeMemo;
    protected String blackMemo;
    protected String blueMemo;
    protected String bronzeMemo;
    protected String brownMemo;
    protected String coralMemo;
    protected ArrayList amberList;
    protected String crimsonMemo;
    protected String cyanMemo;
    protected String goldMemo;
    protected String grayMemo;
    protected String greenMemo;
    protected String indigoMemo;
    protected String ivoryMemo;
    protected String jadeMemo;
    protected String khakiMemo;
    protected String lemonMemo;
    protected String lilacMemo;
    protected String limeMemo;
    protected String navyMemo;
    protected String orangeMemo;
    protected String peachMemo;
    protected String pinkMemo;
    protected String plumMemo;
    protected String purpleMemo;
    protected String redMemo;
    protected String roseMemo;
    protected String rubyMemo;
    protected String rustMemo;
    protected String sandMemo;
    protected String silverMemo;
    protected String tanMemo;
    protected String tealMemo;
    protected String violetMemo;
    protected String whiteMemo;
    protected String yellowMemo;
    protected String copperMemo;
    protected String creamMemo;
    protected String mintMemo;
    protected String pearlMemo;
    protected String slateMemo;
    protected String snowMemo;
    protected String steelMemo;
    protected String topazMemo;
    protected String umberMemo;
    protected String wineMemo;
    protected String maroonMemo;
    protected String mauveMemo;
    protected String ochreMemo;
    protected String amberCaption;
    protected HashMap<String, String> azureMap;
    protected HashMap<String, String> beigeMap;
    protected HashMap<String, String> blackMap;
    HashMap<String, String> blueMap;
    HashMap<String, String> bronzeMap;
    HashMap<String, String> brownMap;
    protected ArrayList<HashMap<String, String>> amberRows;
    protected String azureCaption;
    protected String beigeCaption;
    protected String blackCaption;
    protected String blueCaption;
    protected String bronzeCaption;
    protected Double blackAmount;
    protected String brownCaption;
    protected String coralCaption;
    protected String crimsonCaption;
    protected String cyanCaption;
    protected String goldCaption;
    protected String grayCaption;
    protected String greenCaption;
    protected String indigoCaption;
    protected String ivoryCaption;
    protected String jadeCaption;
    protected String khakiCaption;
    protected ArrayList<HashMap<String, String>> azureRows;
    protected String lemonCaption;
    protected String lilacCaption;
    protected String limeCaption;
    protected String navyCaption;
    protected String orangeCaption;
    protected String peachCaption;
    protected String pinkCaption;
    protected String plumCaption;
    protected String purpleCaption;
    protected ArrayList<HashMap<String, String>> beigeRows;
    protected String redCaption;
    protected String roseCaption;
    protected String rubyCaption;
    protected String rustCaption;
    protected String sandCaption;
    protected String silverCaption;
    protected String tanCaption;
    protected String tealCaption;
    protected String violetCaption;
    protected String whiteCaption;
    protected String yellowCaption;
    protected String copperCaption;
    protected String creamCaption;
    protected String mintCaption;
    protected String pearlCaption;
    protected String slateCaption;
    protected String snowCaption;
    protected String steelCaption;
    protected String topazCaption;
    protected String umberCaption;
    protected Double blueAmount;
    protected String wineCaption;
    protected String maroonCaption;
    protected String mauveCaption;
    protected String ochreCaption;
    protected String amberRemark;
    protected String azureRemark;
    protected String beigeRemark;
    protected String blackRemark;
    protected Context context;
    protected String blueRemark;
    protected String bronzeRemark;
    protected String brownRemark;
    private String coralRemark;
    protected String crimsonRemark;
    protected boolean cyanFlag;
    protected String cyanRemark;
    protected boolean goldFlag;
    ArrayList<HashMap<String, String>> blackRows;
    ArrayList<HashMap<String, String>> blueRows;
    ArrayList<HashMap<String, String>> bronzeRows;
    ArrayList<HashMap<String, String>> brownRows;
    ArrayList<HashMap<String, String>> coralRows;
    ArrayList<HashMap<String, String>> crimsonRows;
    ArrayList<HashMap<String, String>> cyanRows;
    ArrayList<HashMap<String, String>> goldRows;
    ArrayList<HashMap<String, String>> grayRows;
    ArrayList<HashMap<String, String>> greenRows;
    ArrayList<HashMap<String, String>> indigoRows;
    ArrayList<HashMap<String, String>> ivoryRows;
    ArrayList<HashMap<String, String>> jadeRows;
    private final MerchantPay merchantPay;
    public PrinterConnection printer;
    private Double bronzeAmount;
    private String goldRemark;
    private String grayRemark;
    private String greenRemark;
    private String indigoRemark;
    private String ivoryRemark;
    private String jadeRemark;
    private String khakiRemark;
    private String lemonRemark;
    private String lilacRemark;
    private String limeRemark;
    private String navyRemark;
    private String orangeRemark;
    private String peachRemark;
    private String pinkRemark;
    private String plumRemark;
    private String purpleRemark;
    private String redRemark;
    private String roseRemark;
    private Bitmap storedBitmap;
    private String rubyRemark;
    protected String rustRemark;
    protected String sandRemark;
    protected String silverRemark;
    protected String tanRemark;
    private int languageId;
    private int blackNumber;
    ArrayList<HashMap<String, String>> khakiRows;
    protected Boolean grayFlag;
    ArrayList<AirportsList> airports;
    ArrayList<String> textList;
    String tealRemark;
    String violetRemark;
    String whiteRemark;
    String yellowRemark;
    String copperRemark;
    String creamRemark;
    protected String mintRemark;
    protected String pearlRemark;
    protected Boolean greenFlag;
    protected Boolean indigoFlag;

    /**
     * Runs when Android instantiates the Application, before attachBaseContext and onCreate.
     * Nothing here may touch a Context or userPreferences. Most strings start as "" and most flags
     * as false. For the preference-backed getters, "" is the "not loaded" signal. For plain
     * getters these are simply the values returned before any setter runs.
     */
    public GlobalClass() {
        amberFlag = false;
        umberText = "";
        this.wineText = "";
        maroonText = "";
        azureFlag = false;
        mauveText = "";
        ochreText = "";
        httpStack = null;
        amberLabel = "";
        azureLabel = "";
        beigeLabel = "";
        blackLabel = "";
        blueLabel = "";
        bronzeLabel = "";
        brownLabel = "";
        coralLabel = "";
        crimsonLabel = "";
        cyanLabel = "";
        goldLabel = "";
        grayLabel = "";
        greenLabel = "";
        indigoLabel = "";
        ivoryLabel = "";
        // jadeLabel and khakiLabel are the only labels with non-empty starting values.
        // getJadeLabel and getKhakiLabel return them until their setters replace them.
        jadeLabel = "1";
        khakiLabel = "45000";
        lemonLabel = "";
        lilacLabel = "";
        // One Double instance is shared by several amount fields. This works because Double is
        // immutable and setters replace the reference rather than change the value. getBeigeAmount
        // treats this 0.0 as "not loaded".
        Double zero = 0.0;
        amberAmount = zero;
        azureAmount = zero;
        limeLabel = "";
        navyLabel = "";
        orangeLabel = "";
        peachLabel = "";
        pinkLabel = "";
        plumLabel = "";
        purpleLabel = "";
        // redLabel and roseLabel start as "0" rather than "", so code parsing them as numbers gets
        // 0 before anything is set.
        redLabel = "0";
        roseLabel = "0";
        rubyLabel = "";
        rustLabel = "";
        sandLabel = "";
        silverLabel = "";
        tanLabel = "";
        tealLabel = "";
        violetLabel = "";
        whiteLabel = "";
        yellowLabel = "";
        copperLabel = "";
        creamLabel = "";
        mintLabel = "";
        pearlLabel = "";
        slateLabel = "";
        snowLabel = "";
        steelLabel = "";
        topazLabel = "";
        umberLabel = "";
        wineLabel = "";
        maroonLabel = "";
        mauveLabel = "";
        ochreLabel = "";
        amberNote = "";
        azureNote = "";
        beigeNote = "";
        blackNote = "";
        blueNote = "";
        bronzeNote = "";
        brownNote = "";
        coralNote = "";
        crimsonNote = "";
        cyanNote = "";
        goldNote = "";
        grayNote = "";
        greenNote = "";
        indigoNote = "";
        ivoryNote = "";
        jadeNote = "";
        khakiNote = "";
        lemonNote = "";
        lilacNote = "";
        limeNote = "";
        navyNote = "";
        orangeNote = "";
        peachNote = "";
        pinkNote = "";
        plumNote = "";
        purpleNote = "";
        redNote = "";
        roseNote = "";
        rubyNote = "";
        rustNote = "";
        sandNote = "";
        silverNote = "";
        tanNote = "";
        tealNote = "";
        violetNote = "";
        whiteNote = "";
        yellowNote = "";
        copperNote = "";
        creamNote = "";
        mintNote = "";
        pearlNote = "";
        slateNote = "";
        snowNote = "";
        steelNote = "";
        topazNote = "";
        umberNote = "";
        wineNote = "";
        maroonNote = "";
        mauveNote = "";
        ochreNote = "";
        amberEntry = "";
        azureEntry = "";
        beigeEntry = "";
        blackEntry = "";
        blueEntry = "";
        bronzeEntry = "";
        brownEntry = "";
        coralEntry = "";
        crimsonEntry = "";
        cyanEntry = "";
        goldEntry = "";
        grayEntry = "";
        greenEntry = "";
        indigoEntry = "";
        ivoryEntry = "";
        jadeEntry = "";
        khakiEntry = "";
        lemonEntry = "";
        // lilacEntry, limeEntry, navyEntry and orangeEntry start as "0" while the neighbouring
        // entries start as "". Plain getters return these starting values unchanged.
        lilacEntry = "0";
        limeEntry = "0";
        navyEntry = "0";
        orangeEntry = "0";
        peachEntry = "";
        pinkEntry = "";
        plumEntry = "";
        purpleEntry = "";
        redEntry = "";
        roseEntry = "";
        rubyEntry = "";
        rustEntry = "";
        sandEntry = "";
        silverEntry = "";
        tanEntry = "";
        tealEntry = "";
        violetEntry = "";
        whiteEntry = "";
        yellowEntry = "";
        copperEntry = "";
        creamEntry = "";
        mintEntry = "";
        pearlEntry = "";
        slateEntry = "";
        snowEntry = "";
        steelEntry = "";
        topazEntry = "";
        umberEntry = "";
        wineEntry = "";
        maroonEntry = "";
        mauveEntry = "";
        ochreEntry = "";
        amberValue = "";
        beigeFlag = false;
        languageCode = "";
        blackFlag = false;
        blueFlag = false;
        azureValue = "";
        beigeValue = "";
        // The beneficiary lists and banks start as empty lists, so their getters return an empty
        // list rather than null until a setter replaces them.
        beneficiaries = new ArrayList<>();
        mmidBeneficiaries = new ArrayList<>();
        blackValue = "";
        blueValue = "";
        bronzeValue = "";
        brownValue = "";
        coralValue = "";
        crimsonValue = "";
        banks = new ArrayList<>();
        cyanValue = "";
        goldValue = "";
        // grayValue starts as "0", unlike the other value fields, and getGrayValue returns it as
        // is until setGrayValue runs.
        grayValue = "0";
        greenValue = "";
        bronzeFlag = false;
        staticDataBase = null;
        indigoValue = "";
        ivoryValue = "";
        jadeValue = "";
        khakiValue = "";
        lemonValue = "";
        amberNumber = 0;
        lilacValue = "";
        limeValue = "";
        navyValue = "";
        orangeValue = "";
        peachValue = "";
        pinkValue = "";
        currentTimestamp = "";
        plumValue = "";
        purpleValue = "";
        redValue = "";
        roseValue = "";
        rubyValue = "";
        rustValue = "";
        sandValue = "";
        silverValue = "";
        tanValue = "";
        brownFlag = Boolean.FALSE;
        tealValue = "";
        violetValue = "";
        whiteValue = "";
        yellowValue = "";
        copperValue = "";
        creamValue = "";
        mintValue = "";
        pearlValue = "";
        slateValue = "";
        snowValue = "";
        steelValue = "";
        topazValue = "";
        beigeAmount = zero;
        umberValue = "";
        wineValue = "";
        coralFlag = false;
        maroonValue = "";
        mauveValue = "";
        azureNumber = 0;
        ochreValue = "";
        amberDetail = "";
        azureDetail = "";
        beigeDetail = "";
        blackDetail = "";
        blueDetail = "";
        bronzeDetail = "";
        brownDetail = "";
        coralDetail = "";
        crimsonDetail = "";
        cyanDetail = "";
        goldDetail = "";
        grayDetail = "";
        greenDetail = "";
        indigoDetail = "";
        ivoryDetail = "";
        jadeDetail = "";
        khakiDetail = "";
        lemonDetail = "";
        lilacDetail = "";
        limeDetail = "";
        navyDetail = "";
        orangeDetail = "";
        peachDetail = "";
        pinkDetail = "";
        plumDetail = "";
        purpleDetail = "";
        redDetail = "";
        roseDetail = "";
        rubyDetail = "";
        rustDetail = "";
        sandDetail = "";
        silverDetail = "";
        tanDetail = "";
        tealDetail = "";
        violetDetail = "";
        whiteDetail = "";
        yellowDetail = "";
        copperDetail = "";
        creamDetail = "";
        appVersionName = "";
        // beigeNumber is the only numeric field that starts at a non-zero, non-negative value. It
        // has a setter but no getter.
        beigeNumber = 5;
        mintDetail = "";
        pearlDetail = "";
        slateDetail = "";
        snowDetail = "";
        steelDetail = "";
        topazDetail = "";
        umberDetail = "";
        wineDetail = "";
        maroonDetail = "";
        mauveDetail = "";
        ochreDetail = "";
        amberMemo = "";
        azureMemo = "";
        beigeMemo = "";
        blackMemo = "";
        blueMemo = "";
        bronzeMemo = "";
        brownMemo = "";
        coralMemo = "";
        amberList = new ArrayList<>();
        crimsonMemo = "";
        cyanMemo = "";
        goldMemo = "";
        grayMemo = "";
        greenMemo = "";
        indigoMemo = "";
        ivoryMemo = "";
        jadeMemo = "";
        khakiMemo = "";
        lemonMemo = "";
        lilacMemo = "";
        limeMemo = "";
        navyMemo = "";
        orangeMemo = "";
        peachMemo = "";
        pinkMemo = "";
        plumMemo = "";
        purpleMemo = "";
        redMemo = "";
        roseMemo = "";
        rubyMemo = "";
        rustMemo = "";
        sandMemo = "";
        silverMemo = "";
        tanMemo = "";
        tealMemo = "";
        violetMemo = "";
        whiteMemo = "";
        yellowMemo = "";
        copperMemo = "";
        creamMemo = "";
        mintMemo = "";
        pearlMemo = "";
        slateMemo = "";
        snowMemo = "";
        steelMemo = "";
        topazMemo = "";
        umberMemo = "";
        wineMemo = "";
        maroonMemo = "";
        mauveMemo = "";
        ochreMemo = "";
        amberCaption = "";
        azureMap = new HashMap<>();
        beigeMap = new HashMap<>();
        blackMap = new HashMap<>();
        blueMap = new HashMap<>();
        bronzeMap = new HashMap<>();
        brownMap = new HashMap<>();
        amberRows = new ArrayList<>();
        azureCaption = "";
        beigeCaption = "";
        blackCaption = "";
        blueCaption = "";
        bronzeCaption = "";
        blackAmount = zero;
        brownCaption = "";
        coralCaption = "";
        crimsonCaption = "";
        cyanCaption = "";
        goldCaption = "";
        grayCaption = "";
        greenCaption = "";
        indigoCaption = "";
        ivoryCaption = "";
        jadeCaption = "";
        khakiCaption = "";
        azureRows = new ArrayList<>();
        lemonCaption = "";
        lilacCaption = "";
        limeCaption = "";
        navyCaption = "";
        orangeCaption = "";
        peachCaption = "";
        pinkCaption = "";
        plumCaption = "";
        purpleCaption = "";
        beigeRows = new ArrayList<>();
        redCaption = "";
        roseCaption = "";
        rubyCaption = "";
        // rustCaption is the only caption with a non-empty default, and getRustCaption returns it
        // until setRustCaption runs.
        rustCaption = "IPAY";
        sandCaption = "";
        silverCaption = "";
        tanCaption = "";
        tealCaption = "";
        violetCaption = "";
        whiteCaption = "";
        yellowCaption = "";
        copperCaption = "";
        creamCaption = "";
        mintCaption = "";
        pearlCaption = "";
        slateCaption = "";
        snowCaption = "";
        steelCaption = "";
        topazCaption = "";
        umberCaption = "";
        blueAmount = zero;
        wineCaption = "";
        maroonCaption = "";
        mauveCaption = "";
        ochreCaption = "";
        amberRemark = "";
        azureRemark = "";
        beigeRemark = "";
        blackRemark = "";
        context = null;
        blueRemark = "";
        bronzeRemark = "";
        brownRemark = "";
        coralRemark = "";
        crimsonRemark = "";
        // cyanFlag is the only primitive flag that starts true, so isCyanFlag reports true until
        // something sets it otherwise.
        cyanFlag = true;
        cyanRemark = "";
        goldFlag = false;
        blackRows = new ArrayList<>();
        blueRows = new ArrayList<>();
        bronzeRows = new ArrayList<>();
        brownRows = new ArrayList<>();
        coralRows = new ArrayList<>();
        crimsonRows = new ArrayList<>();
        cyanRows = new ArrayList<>();
        goldRows = new ArrayList<>();
        grayRows = new ArrayList<>();
        greenRows = new ArrayList<>();
        indigoRows = new ArrayList<>();
        ivoryRows = new ArrayList<>();
        jadeRows = new ArrayList<>();
        merchantPay = null;
        printer = null;
        bronzeAmount = zero;
        goldRemark = "";
        grayRemark = "";
        greenRemark = "";
        indigoRemark = "";
        ivoryRemark = "";
        jadeRemark = "";
        khakiRemark = "";
        lemonRemark = "";
        lilacRemark = "";
        limeRemark = "";
        navyRemark = "";
        orangeRemark = "";
        peachRemark = "";
        pinkRemark = "";
        plumRemark = "";
        purpleRemark = "";
        redRemark = "";
        roseRemark = "";
        storedBitmap = null;
        rubyRemark = "";
        rustRemark = "";
        sandRemark = "";
        silverRemark = "";
        tanRemark = "";
        // -1 is the "not loaded" marker checked by getLanguageId. Setting the field to anything
        // else stops the preference read.
        languageId = -1;
        // getBlackNumber returns -1 until setBlackNumber runs. This value is never read from
        // preferences.
        blackNumber = -1;
        khakiRows = new ArrayList<>();
        // Leaving grayFlag null is what makes the first getGrayFlag call read the stored flag.
        // Assigning FALSE here would hide the persisted value.
        grayFlag = null;
        airports = new ArrayList<>();
        textList = new ArrayList<>();
        tealRemark = "";
        violetRemark = "";
        whiteRemark = "";
        yellowRemark = "";
        copperRemark = "";
        creamRemark = "";
        mintRemark = "";
        pearlRemark = "";
        // Same null marker for greenFlag and indigoFlag. Their getters load the stored flag on
        // first use.
        greenFlag = null;
        indigoFlag = null;
    }

    /**
     * Persisted first, then cached, so getGreenFlag returns this value from memory afterwards.
     */
    public void setGreenFlag(Boolean value) {
        this.userPreferences.setGreenFlag(value);
        greenFlag = value;
    }

    /**
     * The availability flag is saved together with the context, so passing null both clears the
     * context and records it as unavailable. Needs userPreferences, so this only works after
     * onCreate.
     */
    public void setContext(Context context) {
        this.context = context;
        userPreferences.setContextAvailable(context != null);
    }

    /**
     * Only the value "never", in any letter case, is persisted. Every other value lives in memory
     * only and reverts to "" when the process restarts. The argument must be non-null, because
     * equalsIgnoreCase is called on it.
     */
    public void setRoseRemark(String roseRemark) {
        this.roseRemark = roseRemark;
        if (roseRemark.equalsIgnoreCase("never")) {
            userPreferences.setRoseRemark(roseRemark);
        }
    }

    /**
     * The empty string marks "not loaded yet". The constructor sets "", so the first call reads
     * the persisted value and later calls reuse it. A persisted value that is itself empty is read
     * again on every call. Passing null to setCopperValue makes the length() call here throw.
     */
    public String getCopperValue() {
        if (copperValue.length() <= 0) {
            copperValue = userPreferences.getCopperValue();
        }
        return copperValue;
    }

    /**
     * Here null, not "", marks "not loaded", because the constructor never assigns mintText. Once
     * any non-null value is cached, even "", it is returned without reading preferences again.
     */
    public String getMintText() {
        if (mintText == null) {
            mintText = userPreferences.getMintText();
        }
        return mintText;
    }

    /**
     * Writes the preference first and the field second, the same order every persisted setter here
     * follows, so the cache never holds a value the store does not. userPreferences only exists
     * after onCreate.
     */
    public void setGrayFlag(Boolean grayFlag) {
        userPreferences.setGrayFlag(grayFlag);
        this.grayFlag = grayFlag;
    }

    /**
     * Same empty-string marker as getCopperValue. setPearlRemark(null) makes this length() call
     * throw.
     */
    public String getPearlRemark() {
        if (pearlRemark.length() <= 0) {
            pearlRemark = userPreferences.getPearlRemark();
        }
        return pearlRemark;
    }

    /**
     * An empty cache triggers one read from preferences. A stored empty value keeps triggering
     * reads, and a null set through setJadeValue throws here.
     */
    public String getJadeValue() {
        if (jadeValue.length() <= 0) {
            jadeValue = userPreferences.getJadeValue();
        }
        return jadeValue;
    }

    /**
     * Persisted first, then cached. This needs a non-null argument if getPearlRemark is to work
     * afterwards.
     */
    public void setPearlRemark(String s) {
        userPreferences.setPearlRemark(s);
        pearlRemark = s;
    }

    /**
     * Same empty-string marker. The value set through setMintRemark is cached and stored, so later
     * reads come from memory.
     */
    public String getMintRemark() {
        if (mintRemark.length() <= 0) {
            mintRemark = userPreferences.getMintRemark();
        }
        return mintRemark;
    }

    /**
     * Returns -1 when the package lookup throws and caches the result in appVersionCode in both
     * cases. Each call queries the PackageManager again rather than reusing the cached field.
     */
    public int getAppVersionCode() {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {}
        // The cached field is overwritten even with -1, so callers reading appVersionCode directly
        // see -1 after a failed lookup.
        appVersionCode = versionCode;
        return versionCode;
    }

    /**
     * Persists, then caches. A null argument makes the length() call in getMintRemark throw.
     */
    public void setMintRemark(String s) {
        userPreferences.setMintRemark(s);
        mintRemark = s;
    }

    /**
     * Returns "" when the package lookup throws and caches it in appVersionName in both cases.
     * Each call queries the PackageManager again.
     */
    public String getAppVersionName() {
        String s = "";
        try {
            s = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {}
        appVersionName = s;
        return s;
    }

    /**
     * 0.0 marks "not loaded", taken from the shared zero in the constructor. A real stored amount
     * of 0.0 is therefore read from preferences on every call. Setting null through setBeigeAmount
     * makes doubleValue() throw here.
     */
    public Double getBeigeAmount() {
        if (beigeAmount.doubleValue() == 0.0) {
            beigeAmount = userPreferences.getBeigeAmount();
        }
        return beigeAmount;
    }

    /**
     * crimsonText has no constructor default, so null is the "not loaded" marker and the first
     * call fills it from preferences.
     */
    public String getCrimsonText() {
        if (crimsonText == null) {
            crimsonText = userPreferences.getCrimsonText();
        }
        return crimsonText;
    }

    /**
     * Persisted before caching. A value of 0.0 is stored but is read back from preferences on each
     * getBeigeAmount call.
     */
    public void setBeigeAmount(Double beigeAmount) {
        userPreferences.setBeigeAmount(beigeAmount);
        this.beigeAmount = beigeAmount;
    }

    public String getIvoryValue() {
        if (ivoryValue.length() <= 0) {
            ivoryValue = userPreferences.getJadeValue();
        }
        return ivoryValue;
    }

    /**
     * null marks "not loaded". A parse failure logs the stack trace, leaves navyArray null and
     * returns null. The next call tries the stored text again.
     */
    public JSONArray getNavyArray() {
        if (navyArray == null) {
            String s = userPreferences.getNavyArrayJson();
            try {
                navyArray = new JSONArray(s);
            } catch (JSONException e) {
                // The exception is swallowed, so callers must handle a null return rather than
                // expect an exception.
                e.printStackTrace();
            }
        }
        return navyArray;
    }

    public String getPearlCaption() {
        if (pearlCaption.length() <= 0) {
            pearlCaption = userPreferences.getPearlCaption();
        }
        return pearlCaption;
    }

    // Current date and time plus one day, formatted as yyyy-MM-dd HH:mm:ss
    public String getTomorrowTimestamp() {
        String s = "";
        try {
            // A new formatter is made on each call because SimpleDateFormat keeps mutable parse
            // state, so one instance must not be shared between threads. It formats in the
            // device's default time zone and the default locale set by setLanguageId.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            s = format.format(new Date());
            Calendar calendar = Calendar.getInstance();
            // Formatting to text and parsing it back drops the milliseconds. The result is whole
            // seconds, matching what getCurrentTimestamp produces.
            calendar.setTime(format.parse(s));
            // Field 5 is Calendar.DATE. Adding 1 keeps the time of day and rolls over month and
            // year ends. For example, 23:59:59 on the last day of a month becomes 23:59:59 on the
            // first day of the next month.
            calendar.add(5, 1);
            s = format.format(calendar.getTime());
        } catch (Exception e) {
            // If parsing or adding fails, the method still returns the unshifted current
            // timestamp, because s was already set by the first format call. If that first format
            // call fails, it returns "".
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Persists, then caches. A null argument makes the length() call in getAmberLabel throw.
     */
    public void setAmberLabel(String amberLabel) {
        userPreferences.setAmberLabel(amberLabel);
        this.amberLabel = amberLabel;
    }

    public String getGrayText() {
        if (grayText == null) {
            grayText = userPreferences.getCrimsonText();
        }
        return grayText;
    }

    /**
     * The first call parses the stored JSON with Gson. Gson returns null for null or empty input,
     * so when nothing is stored the field stays null and the next call parses again.
     */
    public StaticDataBase getStaticDataBase() {
        if (staticDataBase == null) {
            String s = userPreferences.getStaticDataBaseJson();
            staticDataBase = new Gson().fromJson(s, StaticDataBase.class);
        }
        return staticDataBase;
    }

    public void setJadeValue(String jadeValue) {
        userPreferences.setJadeValue(jadeValue);
        this.jadeValue = jadeValue;
    }

    /**
     * Formats the current time with a fresh formatter on every call, so the result is never a
     * stale cached value. The field only remembers the last string handed out.
     */
    public String getCurrentTimestamp() {
        currentTimestamp = "";
        return currentTimestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * indigoFlag starts as null in the constructor, which makes the first call read the stored
     * flag. The return type is the boxed Boolean, so callers unboxing it depend on the stored
     * value being non-null.
     */
    public Boolean getIndigoFlag() {
        if (indigoFlag == null) {
            indigoFlag = userPreferences.getIndigoFlag();
        }
        return indigoFlag;
    }

    /**
     * Built on first use from the application context, so the queue is not tied to any Activity
     * and lives as long as the process. All callers share this one queue, and requests from
     * different screens run through it together.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext(), httpStack);
        }
        return requestQueue;
    }

    /**
     * Persists first. getSilverRemark always reads preferences back, so a value set without going
     * through this method would not be seen.
     */
    public void setSilverRemark(String silverRemark) {
        userPreferences.setSilverRemark(silverRemark);
        this.silverRemark = silverRemark;
    }

    public void setIvoryValue(String ivoryValue) {
        userPreferences.setJadeValue(ivoryValue);
        this.ivoryValue = ivoryValue;
    }

    /**
     * Persists the flag before caching it. A null value clears the cache and makes the next
     * getIndigoFlag read preferences.
     */
    public void setIndigoFlag(Boolean value) {
        this.userPreferences.setIndigoFlag(value);
        indigoFlag = value;
    }

    public String getVioletValue() {
        if (violetValue.length() <= 0) {
            violetValue = userPreferences.getVioletValue();
        }
        return violetValue;
    }

    public void setGrayText(String s) {
        userPreferences.setCrimsonText(s);
        grayText = s;
    }

    public Double getBlueAmount() {
        if (blueAmount == null) {
            blueAmount = userPreferences.getBlueAmount();
        }
        return blueAmount;
    }

    /**
     * Posts a notification whose tap target depends on login state. Needs userPreferences, so it
     * only works after onCreate. The PendingIntent request code is the current time in
     * milliseconds truncated to int, so each call gets its own PendingIntent, and a tap delivers
     * this call's intent and extras rather than an earlier one's. The notification id is always 1,
     * so a new notification replaces the one already shown instead of adding another.
     */
    public void showNotification(String text, String info) {
        // Type 2 for RingtoneManager.getDefaultUri is TYPE_NOTIFICATION, which is the user's
        // default notification sound, not the ringtone or alarm sound.
        Uri defaultUri = RingtoneManager.getDefaultUri(2);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .l(getResources().getString(com.ta.wallet.tawallet.R.string.app_name)).k(text).i(info)
                .v(com.ta.wallet.tawallet.R.mipmap.ic_launcher).f(true).setSound(defaultUri);
        // Logged-in users go straight to the main screen, others through the splash screen
        if (!userPreferences.isLoggedIn()) {
            // When the user is not logged in, the text is kept only in blackRemark and the splash
            // screen intent carries no extra. Code that needs the text after login must read it
            // from getBlackRemark.
            setBlackRemark(text);
            notificationIntent = new Intent(this, SplashScreen.class);
        } else {
            (notificationIntent = new Intent(this, MainActivity.class)).setFlags(335577088);
            // For a logged-in user the text rides on the intent under the key "beaconIntent".
            // MainActivity has to read that exact key.
            notificationIntent.putExtra("beaconIntent", text);
        }
        // The intent is wrapped here and the notification is posted on the next line. The service
        // name "notification" is the value of Context.NOTIFICATION_SERVICE, so the cast to
        // NotificationManager holds.
        builder.j(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), notificationIntent, 0));
        ((NotificationManager) getSystemService("notification")).notify(1, builder.b());
    }

    /**
     * -1 marks "not loaded" and comes from the constructor. The first call reads the stored id and
     * caches it. If the stored id is itself -1, every call goes back to preferences.
     */
    public int getLanguageId() {
        if (languageId == -1) {
            languageId = userPreferences.getLanguageId();
        }
        return languageId;
    }

    /**
     * MultiDex.install has to run here, after super.attachBaseContext and before onCreate. Below
     * API 21, classes in secondary dex files cannot load until it has run. From API 21 the runtime
     * loads every dex file itself and install does nothing.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    /**
     * A null or empty tag falls back to the class TAG, so every request carries a tag that
     * RequestQueue.cancelAll can match. Callers passing no tag share the TAG bucket, and
     * cancelling by TAG cancels all of them.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }

    public String getIvoryDetail() {
        if (ivoryDetail == null) {
            ivoryDetail = userPreferences.getIvoryDetail();
        }
        return ivoryDetail;
    }

    /**
     * An existing connection is reused. A non-null printer is reported as connected without
     * calling connect again and without looking at the argument, so a second call with a different
     * argument keeps the first printer.
     */
    public boolean connectPrinter(String s) {
        if (printer == null) {
            // The new PrinterConnection is stored before connect() runs and is kept only when
            // connect() returns true.
            if ((printer = new PrinterConnection(s)).connect()) {
                return true;
            }
            // Cleared on failure so that the next call builds a fresh connection and retries,
            // instead of reporting the failed one as connected.
            printer = null;
            return false;
        }
        return true;
    }

    public String getJadeDetail() {
        if (jadeDetail == null) {
            jadeDetail = userPreferences.getJadeDetail();
        }
        return jadeDetail;
    }

    /**
     * Persists, then caches. The argument must be non-null for getCopperValue to work.
     */
    public void setCopperValue(String s) {
        userPreferences.setCopperValue(s);
        copperValue = s;
    }

    public String getLilacValue() {
        if (lilacValue.length() <= 0) {
            lilacValue = userPreferences.getLilacValue();
        }
        return lilacValue;
    }

    /**
     * 0 marks "not loaded", so a stored number of 0 is read from preferences on every call.
     */
    public int getAzureNumber() {
        if (azureNumber == 0) {
            azureNumber = userPreferences.getAzureNumber();
        }
        return azureNumber;
    }

    /**
     * Persists the language id and then switches the process default locale and the base context's
     * resource configuration to match. Only ids 1 to 5 have a locale: 1 is "en", 2 "hi", 3 "te", 4
     * "ur", 5 "kn". Any other id leaves locale null. The preference and the cached field are
     * written before any locale work, so the stored id already holds the new value when the locale
     * steps run. Like every persisted setter here, this needs onCreate to have run.
     */
    public void setLanguageId(int languageId) {
        userPreferences.setLanguageId(languageId);
        this.languageId = languageId;
        // The display metrics are read up front because updateConfiguration at the end takes them
        // together with the changed configuration.
        DisplayMetrics displayMetrics = getBaseContext().getResources().getDisplayMetrics();
        System.out.println("language value" + languageId);
        Locale locale;
        // The nested comparisons act as a lookup table from id to language code. Adding a language
        // means adding one more branch here. getLanguageId hands back whatever id was stored, so
        // ids and branches must stay in step.
        if (languageId != 1) {
            if (languageId != 2) {
                if (languageId != 3) {
                    if (languageId != 4) {
                        if (languageId != 5) {
                            locale = null;
                        } else {
                            locale = new Locale("kn");
                        }
                    } else {
                        locale = new Locale("ur");
                    }
                } else {
                    locale = new Locale("te");
                }
            } else {
                locale = new Locale("hi");
            }
        } else {
            locale = new Locale("en");
        }
        // This changes the JVM-wide default locale, not just this app's resources. Formatters
        // created afterwards without an explicit locale pick it up, including the SimpleDateFormat
        // instances in getCurrentTimestamp and getTomorrowTimestamp.
        Locale.setDefault(locale);
        // The code saved is the Locale's toString. For example, id 3 gives "te" and id 1 gives
        // "en". It is persisted through setLanguageCode, which writes preferences before the
        // field.
        setLanguageCode("" + locale);
        Configuration configuration = getBaseContext().getResources().getConfiguration();
        // API 24 and later go through Configuration.setLocale, and lower levels assign the
        // configuration's locale field directly. The @TargetApi annotation on applyLocale does not
        // stop it running on older devices, so this version check is what keeps the two paths
        // apart.
        if (Build.VERSION.SDK_INT >= 24) {
            applyLocale(configuration, locale);
        } else {
            applyLegacyLocale(configuration, locale);
        }
        // Pushes the changed configuration into the base context's Resources, so strings loaded
        // after this point come from the new locale's resources. Views already on screen keep the
        // text they were inflated with until their screen is recreated.
        getBaseContext().getResources().updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Persists, then caches. A null argument makes the length() call in getVioletValue throw.
     */
    public void setVioletValue(String s) {
        userPreferences.setVioletValue(s);
        violetValue = s;
    }

    /**
     * Stores the array's JSON text in preferences and keeps the object in memory. A null argument
     * throws on toString before anything is saved, so both copies stay as they were.
     */
    public void setNavyArray(JSONArray navyArray) {
        userPreferences.setNavyArrayJson(navyArray.toString());
        this.navyArray = navyArray;
    }

    /**
     * Persists, then caches. A null here is stored too, and getMintText will then read preferences
     * again on its next call.
     */
    public void setMintText(String mintText) {
        userPreferences.setMintText(mintText);
        this.mintText = mintText;
    }

    /**
     * Both null and "" count as "not loaded" here, so a null field does not throw the way it does
     * in getCopperValue.
     */
    public String getGreenValue() {
        String greenValue = this.greenValue;
        if (greenValue == null) {
            this.greenValue = userPreferences.getGreenValue();
        } else if (greenValue.length() <= 0) {
            this.greenValue = userPreferences.getGreenValue();
        }
        return this.greenValue;
    }

    /**
     * Empty means "not loaded". A null passed to setAmberLabel makes this length() call throw.
     */
    public String getAmberLabel() {
        if (amberLabel.length() <= 0) {
            amberLabel = userPreferences.getAmberLabel();
        }
        return amberLabel;
    }

    /**
     * Persists, then caches. A null argument makes the length() call in getLilacValue throw.
     */
    public void setLilacValue(String lilacValue) {
        userPreferences.setLilacValue(lilacValue);
        this.lilacValue = lilacValue;
    }

    /**
     * Persists first. setLanguageId calls this with the Locale's text form, so direct callers
     * should pass codes in the same form.
     */
    public void setLanguageCode(String s) {
        userPreferences.setLanguageCode(s);
        languageCode = s;
    }

    /**
     * The object goes to preferences before the field, so the cached object and the stored copy
     * describe the same data when getStaticDataBase later skips the parse.
     */
    public void setStaticDataBase(StaticDataBase staticDataBase) {
        userPreferences.setStaticDataBase(staticDataBase);
        this.staticDataBase = staticDataBase;
    }

    public void setCrimsonText(String s) {
        userPreferences.setCrimsonText(s);
        crimsonText = s;
    }

    /**
     * Runs once per process, before any Activity or Service starts. instance and userPreferences
     * become usable only here. Every persisted getter and setter dereferences userPreferences, so
     * calls made from the constructor or attachBaseContext throw.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        userPreferences = new UserPreferences(this);
    }

    /**
     * null marks "not loaded". Once a Boolean is cached it is returned without going back to
     * preferences, even if the preference changes elsewhere.
     */
    public Boolean getGrayFlag() {
        if (grayFlag == null) {
            grayFlag = userPreferences.getGrayFlag();
        }
        return grayFlag;
    }

    /**
     * Persists, then caches. A null argument makes the length() call in getPearlCaption throw.
     */
    public void setPearlCaption(String pearlCaption) {
        userPreferences.setPearlCaption(pearlCaption);
        this.pearlCaption = pearlCaption;
    }

    /**
     * Persists, then caches. A value of 0 is stored but getAzureNumber will read it from
     * preferences on every call.
     */
    public void setAzureNumber(int azureNumber) {
        userPreferences.setAzureNumber(azureNumber);
        this.azureNumber = azureNumber;
    }

    public void setIvoryDetail(String ivoryDetail) {
        userPreferences.setIvoryDetail(ivoryDetail);
        this.ivoryDetail = ivoryDetail;
    }

    /**
     * Persists, then caches. Null is accepted because getGreenValue checks for null before reading
     * the length.
     */
    public void setGreenValue(String greenValue) {
        userPreferences.setGreenValue(greenValue);
        this.greenValue = greenValue;
    }

    public void setJadeDetail(String jadeDetail) {
        userPreferences.setJadeDetail(jadeDetail);
        this.jadeDetail = jadeDetail;
    }

    /**
     * Same null marker as getGrayFlag. setGreenFlag both stores and caches, so later calls are
     * served from memory.
     */
    public Boolean getGreenFlag() {
        if (greenFlag == null) {
            greenFlag = userPreferences.getGreenFlag();
        }
        return greenFlag;
    }

    /**
     * Persists, then caches, the same order as the other persisted setters.
     */
    public void setBlueAmount(Double blueAmount) {
        userPreferences.setBlueAmount(blueAmount);
        this.blueAmount = blueAmount;
    }

    /**
     * The grievance lists start as empty lists, so callers can iterate them before any setter
     * runs. The setters replace the reference with the caller's list without copying it.
     */
    public static ArrayList<OpenGrievanceModel> getOpenGrievances() {
        return openGrievances;
    }

    /**
     * Returns the object set in onCreate, which is null before that. synchronized only covers this
     * read; it does not guard the lazily built fields behind the instance.
     */
    public static synchronized GlobalClass getInstance() {
        return instance;
    }

    public static void setOpenGrievances(ArrayList<OpenGrievanceModel> list) {
        openGrievances = list;
    }

    /**
     * Static list setters keep the caller's list itself. Later changes made through either
     * reference are seen by both. accounts, mandates, pendingMandates, pendingRequests and
     * tranHistory stay null until their setter runs.
     */
    public static void setAccounts(ArrayList<Account> list) {
        accounts = list;
    }

    public static void setMandates(ArrayList<MandatesVo> list) {
        mandates = list;
    }

    public static void setPendingMandates(ArrayList<PendingMandateReqVo> list) {
        pendingMandates = list;
    }

    public static void setPendingRequests(ArrayList<PendingReqVo> list) {
        pendingRequests = list;
    }

    public static void setTranHistory(ArrayList<TranHistory> list) {
        tranHistory = list;
    }

    public static ArrayList<ClosedGrievanceModel> getClosedGrievances() {
        return closedGrievances;
    }

    /**
     * May return null when setAccounts has not been called in this process, because accounts has
     * no initial value.
     */
    public static ArrayList<Account> getAccounts() {
        return accounts;
    }

    public static ArrayList<MandatesVo> getMandates() {
        return mandates;
    }

    public static ArrayList<PendingMandateReqVo> getPendingMandates() {
        return pendingMandates;
    }

    public static ArrayList<PendingReqVo> getPendingRequests() {
        return pendingRequests;
    }

    public static ArrayList<TranHistory> getTranHistory() {
        return tranHistory;
    }

    public static void setClosedGrievances(ArrayList<ClosedGrievanceModel> list) {
        closedGrievances = list;
    }

    /**
     * From here on, accessors only read and write fields. Nothing is persisted, so these values go
     * back to their constructor defaults when the process restarts, and getters return them
     * unchanged with no loading.
     */
    public String getPurpleLabel() {
        return purpleLabel;
    }

    public String getMintLabel() {
        return mintLabel;
    }

    public String getPurpleValue() {
        return purpleValue;
    }

    public String getCoralNote() {
        return coralNote;
    }

    public String getMintEntry() {
        return mintEntry;
    }

    public String getRustLabel() {
        return rustLabel;
    }

    public String getSandNote() {
        return sandNote;
    }

    public String getTopazCaption() {
        return topazCaption;
    }

    public String getPurpleCaption() {
        return purpleCaption;
    }

    public void setPurpleLabel(String purpleLabel) {
        this.purpleLabel = purpleLabel;
    }

    public void setMauveMemo(String mauveMemo) {
        this.mauveMemo = mauveMemo;
    }

    public void setSnowValue(String s) {
        snowValue = s;
    }

    public void setBlueEntry(String s) {
        blueEntry = s;
    }

    public void setLimeEntry(String limeEntry) {
        this.limeEntry = limeEntry;
    }

    public void setRoseMemo(String s) {
        roseMemo = s;
    }

    /**
     * Stores the caller's list reference. Passing null replaces the empty list from the
     * constructor with null.
     */
    public void setMmidBeneficiaries(ArrayList<MMID_BeneficiariesData> mmidBeneficiaries) {
        this.mmidBeneficiaries = mmidBeneficiaries;
    }

    public String getLemonText() {
        return lemonText;
    }

    public String getMauveLabel() {
        return mauveLabel;
    }

    public String getAmberEntry() {
        return amberEntry;
    }

    public String getCrimsonNote() {
        return crimsonNote;
    }

    public String getVioletRemark() {
        return violetRemark;
    }

    public String getSandText() {
        return sandText;
    }

    public String getSilverNote() {
        return silverNote;
    }

    public void setLemonText(String s) {
        lemonText = s;
    }

    public void setGoldRows(ArrayList<HashMap<String, String>> list) {
        goldRows = list;
    }

    public void setPearlText(String pearlText) {
        this.pearlText = pearlText;
    }

    public void setGreenMemo(String greenMemo) {
        this.greenMemo = greenMemo;
    }

    public void setCreamValue(String s) {
        creamValue = s;
    }

    public void setMaroonNote(String s) {
        maroonNote = s;
    }

    public void setNavyEntry(String navyEntry) {
        this.navyEntry = navyEntry;
    }

    public void setRustMemo(String s) {
        rustMemo = s;
    }

    public void setCoralFlag(boolean coralFlag) {
        this.coralFlag = coralFlag;
    }

    /**
     * Keeps the caller's PaymentParams object as is. getPaymentParams returns null until this is
     * called.
     */
    public void setPaymentParams(PaymentParams params) {
        paymentParams = params;
    }

    public ArrayList<HashMap<String, String>> getAmberRows() {
        return amberRows;
    }

    public String getSnowLabel() {
        return snowLabel;
    }

    public HashMap<String, String> getBlackMap() {
        return blackMap;
    }

    public String getBlackValue() {
        return blackValue;
    }

    public String getYellowRemark() {
        return yellowRemark;
    }

    public String getPlumCaption() {
        return plumCaption;
    }

    public String getRustNote() {
        return rustNote;
    }

    public ArrayList<HashMap<String, String>> getGrayRows() {
        return grayRows;
    }

    public String getPinkLabel() {
        return pinkLabel;
    }

    public void setAmberRows(ArrayList<HashMap<String, String>> amberRows) {
        this.amberRows = amberRows;
    }

    public void setAmberArray(JSONArray array) {
        amberArray = array;
    }

    public void setCyanArray(JSONArray array) {
        cyanArray = array;
    }

    public void setLemonDetail(String s) {
        lemonDetail = s;
    }

    public void setMauveNote(String s) {
        mauveNote = s;
    }

    public void setPeachArray(JSONArray peachArray) {
        this.peachArray = peachArray;
    }

    public void setUmberMemo(String umberMemo) {
        this.umberMemo = umberMemo;
    }

    public void setBlackNumber(int value) {
        blackNumber = value;
    }

    public void setLimeLabel(String s) {
        limeLabel = s;
    }

    public String getCrimsonValue() {
        return crimsonValue;
    }

    public String getSlateLabel() {
        return slateLabel;
    }

    public HashMap<String, String> getBeigeMap() {
        return beigeMap;
    }

    public String getYellowValue() {
        return yellowValue;
    }

    public String getBrownCaption() {
        return brownCaption;
    }

    public String getCrimsonDetail() {
        return crimsonDetail;
    }

    public String getCrimsonLabel() {
        return crimsonLabel;
    }

    public String getBlueDetail() {
        return blueDetail;
    }

    public JSONArray getLemonArray() {
        return lemonArray;
    }

    public void setCrimsonValue(String crimsonValue) {
        this.crimsonValue = crimsonValue;
    }

    public void setMaroonLabel(String s) {
        maroonLabel = s;
    }

    public void setGrayArray(JSONArray array) {
        grayArray = array;
    }

    public void setPeachDetail(String s) {
        peachDetail = s;
    }

    public void setPearlValue(String s) {
        pearlValue = s;
    }

    public void setUmberNote(String s) {
        umberNote = s;
    }

    public void setKhakiLabel(String s) {
        khakiLabel = s;
    }

    public void setBeigeMemo(String beigeMemo) {
        this.beigeMemo = beigeMemo;
    }

    /**
     * amberJson, azureJson, beigeJson and blackJson have no defaults, so their getters return null
     * until set.
     */
    public void setAmberJson(JSONObject amberJson) {
        this.amberJson = amberJson;
    }

    public String getTopazLabel() {
        return topazLabel;
    }

    public String getCoralDetail() {
        return coralDetail;
    }

    public String getCoralCaption() {
        return coralCaption;
    }

    public String getLimeRemark() {
        return limeRemark;
    }

    public String getGoldLabel() {
        return goldLabel;
    }

    public JSONArray getLilacArray() {
        return lilacArray;
    }

    public JSONArray getCrimsonArray() {
        return crimsonArray;
    }

    public void setUmberLabel(String s) {
        umberLabel = s;
    }

    public void setSilverCaption(String silverCaption) {
        this.silverCaption = silverCaption;
    }

    public void setPinkDetail(String s) {
        pinkDetail = s;
    }

    /**
     * Keeps the bitmap reachable for the rest of the process until it is replaced or set to null.
     */
    public void setStoredBitmap(Bitmap storedBitmap) {
        this.storedBitmap = storedBitmap;
    }

    public void setWineNote(String s) {
        wineNote = s;
    }

    public void setJadeLabel(String s) {
        jadeLabel = s;
    }

    public void setRubyMemo(String s) {
        rubyMemo = s;
    }

    public void setTanCaption(String tanCaption) {
        this.tanCaption = tanCaption;
    }

    public String getWineLabel() {
        return wineLabel;
    }

    public String getMintCaption() {
        return mintCaption;
    }

    public String getOrangeRemark() {
        return orangeRemark;
    }

    public String getCyanCaption() {
        return cyanCaption;
    }

    public String getNavyRemark() {
        return navyRemark;
    }

    public String getGreenLabel() {
        return greenLabel;
    }

    public Double getAmberAmount() {
        return amberAmount;
    }

    public void setMintLabel(String mintLabel) {
        this.mintLabel = mintLabel;
    }

    public void setIndigoValue(String indigoValue) {
        this.indigoValue = indigoValue;
    }

    public void setLimeDetail(String s) {
        limeDetail = s;
    }

    public void setWhiteValue(String s) {
        whiteValue = s;
    }

    public void setOchreNote(String s) {
        ochreNote = s;
    }

    public void setLilacEntry(String lilacEntry) {
        this.lilacEntry = lilacEntry;
    }

    public void setPurpleMemo(String s) {
        purpleMemo = s;
    }

    public void setKhakiRemark(String khakiRemark) {
        this.khakiRemark = khakiRemark;
    }

    public String getBrownMemo() {
        return brownMemo;
    }

    public String getPearlLabel() {
        return pearlLabel;
    }

    public String getVioletCaption() {
        return violetCaption;
    }

    public String getTanRemark() {
        return tanRemark;
    }

    public String getSteelCaption() {
        return steelCaption;
    }

    public String getCreamNote() {
        return creamNote;
    }

    public String getCoralLabel() {
        return coralLabel;
    }

    public Double getAzureAmount() {
        return azureAmount;
    }

    public void setBrownMemo(String brownMemo) {
        this.brownMemo = brownMemo;
    }

    public void setMauveLabel(String s) {
        mauveLabel = s;
    }

    public void setPurpleValue(String s) {
        purpleValue = s;
    }

    public void setIndigoDetail(String indigoDetail) {
        this.indigoDetail = indigoDetail;
    }

    public void setCopperDetail(String s) {
        copperDetail = s;
    }

    public void setPeachText(String s) {
        peachText = s;
    }

    public void setCyanValue(String cyanValue) {
        this.cyanValue = cyanValue;
    }

    public void setAmberCaption(String amberCaption) {
        this.amberCaption = amberCaption;
    }

    public void setWhiteCaption(String whiteCaption) {
        this.whiteCaption = whiteCaption;
    }

    public JSONArray getOrangeArray() {
        return orangeArray;
    }

    public String getSteelLabel() {
        return steelLabel;
    }

    public String getCreamCaption() {
        return creamCaption;
    }

    public String getRedText() {
        return redText;
    }

    public JSONArray getCoralArray() {
        return coralArray;
    }

    public String getCyanLabel() {
        return cyanLabel;
    }

    public String getOrangeText() {
        return orangeText;
    }

    public String getLimeText() {
        return limeText;
    }

    public void setOrangeArray(JSONArray orangeArray) {
        this.orangeArray = orangeArray;
    }

    public void setSnowLabel(String snowLabel) {
        this.snowLabel = snowLabel;
    }

    public void setAmberEntry(String s) {
        amberEntry = s;
    }

    public void setOrangeDetail(String s) {
        orangeDetail = s;
    }

    public void setSnowEntry(String s) {
        snowEntry = s;
    }

    public void setOchreValue(String ochreValue) {
        this.ochreValue = ochreValue;
    }

    public void setLilacLabel(String s) {
        lilacLabel = s;
    }

    public void setAzureRemark(String azureRemark) {
        this.azureRemark = azureRemark;
    }

    public void setLimeCaption(String s) {
        limeCaption = s;
    }

    public String getOchreLabel() {
        return ochreLabel;
    }

    public String getAmberRemark() {
        return amberRemark;
    }

    public ArrayList<HashMap<String, String>> getAzureRows() {
        return azureRows;
    }

    public String getPurpleText() {
        return purpleText;
    }

    public JSONArray getBrownArray() {
        return brownArray;
    }

    public String getGrayLabel() {
        return grayLabel;
    }

    public String getTealText() {
        return tealText;
    }

    public void setSlateLabel(String slateLabel) {
        this.slateLabel = slateLabel;
    }

    public void setBlackMap(HashMap<String, String> blackMap) {
        this.blackMap = blackMap;
    }

    public void setLilacDetail(String s) {
        lilacDetail = s;
    }

    public void setSlateEntry(String slateEntry) {
        this.slateEntry = slateEntry;
    }

    public void setYellowLabel(String yellowLabel) {
        this.yellowLabel = yellowLabel;
    }

    public void setIvoryLabel(String s) {
        ivoryLabel = s;
    }

    public void setCopperMemo(String s) {
        copperMemo = s;
    }

    public void setLilacCaption(String s) {
        lilacCaption = s;
    }

    public String getSnowText() {
        return snowText;
    }

    public String getTopazText() {
        return topazText;
    }

    public String getNavyMemo() {
        return navyMemo;
    }

    public JSONObject getBeigeJson() {
        return beigeJson;
    }

    public String getRubyText() {
        return rubyText;
    }

    public JSONArray getBronzeArray() {
        return bronzeArray;
    }

    public String getRedDetail() {
        return redDetail;
    }

    public String getVioletText() {
        return violetText;
    }

    public String getWineText() {
        return wineText;
    }

    public void setSnowText(String snowText) {
        this.snowText = snowText;
    }

    public void setTopazLabel(String topazLabel) {
        this.topazLabel = topazLabel;
    }

    public void setBeigeMap(HashMap<String, String> beigeMap) {
        this.beigeMap = beigeMap;
    }

    public void setKhakiDetail(String s) {
        khakiDetail = s;
    }

    public void setTopazEntry(String s) {
        topazEntry = s;
    }

    public void setSilverLabel(String silverLabel) {
        this.silverLabel = silverLabel;
    }

    public void setIndigoLabel(String s) {
        indigoLabel = s;
    }

    public void setRedMemo(String s) {
        redMemo = s;
    }

    public void setCopperCaption(String copperCaption) {
        this.copperCaption = copperCaption;
    }

    public String getSteelText() {
        return steelText;
    }

    public String getPurpleRemark() {
        return purpleRemark;
    }

    public String getRoseLabel() {
        return roseLabel;
    }

    public String getPlumText() {
        return plumText;
    }

    public JSONArray getKhakiArray() {
        return khakiArray;
    }

    public ArrayList<HashMap<String, String>> getBeigeRows() {
        return beigeRows;
    }

    public void setSteelText(String steelText) {
        this.steelText = steelText;
    }

    public void setWineLabel(String s) {
        wineLabel = s;
    }

    public void setCoralDetail(String coralDetail) {
        this.coralDetail = coralDetail;
    }

    public void setCoralNote(String s) {
        coralNote = s;
    }

    public void setSteelEntry(String s) {
        steelEntry = s;
    }

    public void setVioletLabel(String violetLabel) {
        this.violetLabel = violetLabel;
    }

    public void setLemonLabel(String s) {
        lemonLabel = s;
    }

    /**
     * amberMap has no constructor default, so getAmberMap returns null until this is called,
     * unlike the other maps, which start empty.
     */
    public void setAmberMap(HashMap<String, String> amberMap) {
        this.amberMap = amberMap;
    }

    public void setBrownRemark(String s) {
        brownRemark = s;
    }

    public String getCopperRemark() {
        return copperRemark;
    }

    public String getCreamRemark() {
        return creamRemark;
    }

    public String getBlueNote() {
        return blueNote;
    }

    public String getPinkText() {
        return pinkText;
    }

    public Double getBlackAmount() {
        return blackAmount;
    }

    public String getGoldCaption() {
        return goldCaption;
    }

    public String getTealCaption() {
        return tealCaption;
    }

    public String getMaroonText() {
        return maroonText;
    }

    public void setCopperRemark(String copperRemark) {
        this.copperRemark = copperRemark;
    }

    public void setPearlLabel(String pearlLabel) {
        this.pearlLabel = pearlLabel;
    }

    public void setMintCaption(String mintCaption) {
        this.mintCaption = mintCaption;
    }

    public void setCrimsonNote(String s) {
        crimsonNote = s;
    }

    public void setPearlEntry(String pearlEntry) {
        this.pearlEntry = pearlEntry;
    }

    public void setTealLabel(String tealLabel) {
        this.tealLabel = tealLabel;
    }

    public void setSilverMemo(String s) {
        silverMemo = s;
    }

    public void setYellowCaption(String yellowCaption) {
        this.yellowCaption = yellowCaption;
    }

    public ArrayList<Bank> getBanks() {
        return banks;
    }

    /**
     * Nothing is cached here. Every call reads the stored value and overwrites the field, so the
     * persisted value always wins over the in-memory one.
     */
    public String getSilverRemark() {
        return silverRemark = userPreferences.getSilverRemark();
    }

    public String getRoseText() {
        return roseText;
    }

    public String getRedRemark() {
        return redRemark;
    }

    public String getGrayCaption() {
        return grayCaption;
    }

    public String getCoralRemark() {
        return coralRemark;
    }

    /**
     * Stores the caller's list reference in place of the empty list from the constructor.
     */
    public void setBanks(ArrayList<Bank> banks) {
        this.banks = banks;
    }

    public void setSteelLabel(String steelLabel) {
        this.steelLabel = steelLabel;
    }

    public void setVioletCaption(String violetCaption) {
        this.violetCaption = violetCaption;
    }

    public void setYellowValue(String s) {
        yellowValue = s;
    }

    public void setMintEntry(String mintEntry) {
        this.mintEntry = mintEntry;
    }

    public void setCreamLabel(String creamLabel) {
        this.creamLabel = creamLabel;
    }

    public void setBrownLabel(String brownLabel) {
        this.brownLabel = brownLabel;
    }

    public void setCreamMemo(String creamMemo) {
        this.creamMemo = creamMemo;
    }

    public void setBlueRemark(String s) {
        blueRemark = s;
    }

    public String getPearlDetail() {
        return pearlDetail;
    }

    public String getPlumRemark() {
        return plumRemark;
    }

    public HashMap<String, String> getBlueMap() {
        return blueMap;
    }

    public String getIndigoEntry() {
        return indigoEntry;
    }

    public String getCrimsonEntry() {
        return crimsonEntry;
    }

    public String getNavyValue() {
        return navyValue;
    }

    public String getPinkValue() {
        return pinkValue;
    }

    public String getPinkRemark() {
        return pinkRemark;
    }

    public String getCrimsonRemark() {
        return crimsonRemark;
    }

    public void setMauveCaption(String mauveCaption) {
        this.mauveCaption = mauveCaption;
    }

    public void setOchreLabel(String s) {
        ochreLabel = s;
    }

    public void setCreamCaption(String creamCaption) {
        this.creamCaption = creamCaption;
    }

    public void setVioletRemark(String violetRemark) {
        this.violetRemark = violetRemark;
    }

    public void setCopperLabel(String copperLabel) {
        this.copperLabel = copperLabel;
    }

    public void setGoldArray(JSONArray array) {
        goldArray = array;
    }

    public void setBeigeRemark(String beigeRemark) {
        this.beigeRemark = beigeRemark;
    }

    public void setSandRemark(String sandRemark) {
        this.sandRemark = sandRemark;
    }

    public String getSteelDetail() {
        return steelDetail;
    }

    public HashMap<String, String> getBronzeMap() {
        return bronzeMap;
    }

    public String getYellowEntry() {
        return yellowEntry;
    }

    public String getMauveEntry() {
        return mauveEntry;
    }

    public String getGoldDetail() {
        return goldDetail;
    }

    public ArrayList<HashMap<String, String>> getBlackRows() {
        return blackRows;
    }

    public String getKhakiText() {
        return khakiText;
    }

    public String getNavyLabel() {
        return navyLabel;
    }

    public void setSteelDetail(String steelDetail) {
        this.steelDetail = steelDetail;
    }

    public void setTopazText(String topazText) {
        this.topazText = topazText;
    }

    public void setAmberRemark(String amberRemark) {
        this.amberRemark = amberRemark;
    }

    public void setOrangeRemark(String orangeRemark) {
        this.orangeRemark = orangeRemark;
    }

    public void setYellowRemark(String yellowRemark) {
        this.yellowRemark = yellowRemark;
    }

    public void setTanLabel(String tanLabel) {
        this.tanLabel = tanLabel;
    }

    public void setGreenArray(JSONArray array) {
        greenArray = array;
    }

    public void setTanMemo(String s) {
        tanMemo = s;
    }

    public void setGreenRows(ArrayList<HashMap<String, String>> list) {
        greenRows = list;
    }

    public String getTopazDetail() {
        return topazDetail;
    }

    public ArrayList<HashMap<String, String>> getIvoryRows() {
        return ivoryRows;
    }

    public String getWhiteEntry() {
        return whiteEntry;
    }

    public String getMaroonEntry() {
        return maroonEntry;
    }

    public String getPeachRemark() {
        return peachRemark;
    }

    public ArrayList<HashMap<String, String>> getBlueRows() {
        return blueRows;
    }

    public String getNavyNote() {
        return navyNote;
    }

    public String getBeigeEntry() {
        return beigeEntry;
    }

    public void setTopazDetail(String topazDetail) {
        this.topazDetail = topazDetail;
    }

    public void setPurpleRemark(String purpleRemark) {
        this.purpleRemark = purpleRemark;
    }

    public void setRoseLabel(String value) {
        roseLabel = value;
    }

    public void setTanRemark(String s) {
        tanRemark = s;
    }

    public void setBrownCaption(String s) {
        brownCaption = s;
    }

    public void setWhiteLabel(String whiteLabel) {
        this.whiteLabel = whiteLabel;
    }

    public void setIndigoArray(JSONArray array) {
        indigoArray = array;
    }

    public void setSandMemo(String s) {
        sandMemo = s;
    }

    /**
     * tripDetails has no constructor default, so getTripDetails returns null until this runs.
     */
    public void setTripDetails(ArrayList<TripDetailsModel> tripDetails) {
        this.tripDetails = tripDetails;
    }

    public String getAzureText() {
        return azureText;
    }

    public String getNavyText() {
        return navyText;
    }

    public String getBrownText() {
        return brownText;
    }

    public String getCreamEntry() {
        return creamEntry;
    }

    public String getAmberValue() {
        return amberValue;
    }

    public ArrayList<HashMap<String, String>> getBronzeRows() {
        return bronzeRows;
    }

    public JSONArray getBlackArray() {
        return blackArray;
    }

    public String getBlackEntry() {
        return blackEntry;
    }

    public void setOrangeLabel(String s) {
        orangeLabel = s;
    }

    public void setCreamRemark(String s) {
        creamRemark = s;
    }

    public void setBlueMap(HashMap<String, String> blueMap) {
        this.blueMap = blueMap;
    }

    public void setCoralCaption(String s) {
        coralCaption = s;
    }

    public void setSandCaption(String sandCaption) {
        this.sandCaption = sandCaption;
    }

    public void setYellowNote(String yellowNote) {
        this.yellowNote = yellowNote;
    }

    public void setWhiteMemo(String s) {
        whiteMemo = s;
    }

    public void setCreamText(String creamText) {
        this.creamText = creamText;
    }

    public String getBlackText() {
        return blackText;
    }

    public String getNavyCaption() {
        return navyCaption;
    }

    public String getRustText() {
        return rustText;
    }

    public String getCopperEntry() {
        return copperEntry;
    }

    public String getOchreEntry() {
        return ochreEntry;
    }

    public String getWineMemo() {
        return wineMemo;
    }

    public String getIndigoRemark() {
        return indigoRemark;
    }

    public JSONArray getBlueArray() {
        return blueArray;
    }

    public String getBronzeEntry() {
        return bronzeEntry;
    }

    public void setAzureText(String s) {
        azureText = s;
    }

    public void setBronzeMap(HashMap<String, String> bronzeMap) {
        this.bronzeMap = bronzeMap;
    }

    public void setKhakiCaption(String s) {
        khakiCaption = s;
    }

    public void setCyanCaption(String s) {
        cyanCaption = s;
    }

    public void setYellowText(String yellowText) {
        this.yellowText = yellowText;
    }

    public void setCopperNote(String copperNote) {
        this.copperNote = copperNote;
    }

    public void setVioletMemo(String s) {
        violetMemo = s;
    }

    public void setWhiteDetail(String s) {
        whiteDetail = s;
    }

    public String getBlueText() {
        return blueText;
    }

    public String getOrangeCaption() {
        return orangeCaption;
    }

    public String getBronzeNote() {
        return bronzeNote;
    }

    public String getGreenEntry() {
        return greenEntry;
    }

    public String getWineEntry() {
        return wineEntry;
    }

    public String getOchreMemo() {
        return ochreMemo;
    }

    public String getGreenRemark() {
        return greenRemark;
    }

    public JSONArray getBeigeArray() {
        return beigeArray;
    }

    public String getRustCaption() {
        return rustCaption;
    }

    public void setBlackText(String s) {
        blackText = s;
    }

    public void setPlumRemark(String plumRemark) {
        this.plumRemark = plumRemark;
    }

    public void setRustRemark(String rustRemark) {
        this.rustRemark = rustRemark;
    }

    public void setAzureRows(ArrayList<HashMap<String, String>> list) {
        azureRows = list;
    }

    public void setGreenCaption(String s) {
        greenCaption = s;
    }

    public void setSlateCaption(String slateCaption) {
        this.slateCaption = slateCaption;
    }

    public void setWhiteNote(String whiteNote) {
        this.whiteNote = whiteNote;
    }

    public void setTealMemo(String s) {
        tealMemo = s;
    }

    public void setRustDetail(String s) {
        rustDetail = s;
    }

    public String getAzureValue() {
        return azureValue;
    }

    public String getPeachCaption() {
        return peachCaption;
    }

    public String getGrayValue() {
        return grayValue;
    }

    public String getVioletEntry() {
        return violetEntry;
    }

    public String getUmberEntry() {
        return umberEntry;
    }

    public String getBlueCaption() {
        return blueCaption;
    }

    public String getSnowMemo() {
        return snowMemo;
    }

    public String getGoldRemark() {
        return goldRemark;
    }

    public ArrayList<BeneficiariesData> getBeneficiaries() {
        return beneficiaries;
    }

    public void setBlueText(String s) {
        blueText = s;
    }

    public void setAmberText(String s) {
        amberText = s;
    }

    public void setAmberNote(String s) {
        amberNote = s;
    }

    public void setBeigeJson(JSONObject beigeJson) {
        this.beigeJson = beigeJson;
    }

    public void setIndigoCaption(String s) {
        indigoCaption = s;
    }

    public void setMaroonCaption(String maroonCaption) {
        this.maroonCaption = maroonCaption;
    }

    public void setTealNote(String tealNote) {
        this.tealNote = tealNote;
    }

    public void setAmberDetail(String amberDetail) {
        this.amberDetail = amberDetail;
    }

    public void setRubyDetail(String s) {
        rubyDetail = s;
    }

    public String getBeigeValue() {
        return beigeValue;
    }

    public String getLemonCaption() {
        return lemonCaption;
    }

    public String getJadeRemark() {
        return jadeRemark;
    }

    public String getTealEntry() {
        return tealEntry;
    }

    public String getCyanEntry() {
        return cyanEntry;
    }

    public String getBlackCaption() {
        return blackCaption;
    }

    public String getPearlMemo() {
        return pearlMemo;
    }

    public String getRubyRemark() {
        return rubyRemark;
    }

    public ArrayList<MMID_BeneficiariesData> getMmidBeneficiaries() {
        return mmidBeneficiaries;
    }

    public void setAzureValue(String s) {
        azureValue = s;
    }

    public void setIvoryRows(ArrayList<HashMap<String, String>> list) {
        ivoryRows = list;
    }

    public void setBlackFlag(boolean z) {
        blackFlag = z;
    }

    public void setIvoryCaption(String s) {
        ivoryCaption = s;
    }

    public void setWineCaption(String wineCaption) {
        this.wineCaption = wineCaption;
    }

    public void setVioletNote(String violetNote) {
        this.violetNote = violetNote;
    }

    /**
     * Raw ArrayList with no element type, so getAmberList callers must cast each element
     * themselves.
     */
    public void setAmberList(ArrayList amberList) {
        this.amberList = amberList;
    }

    public void setSandDetail(String s) {
        sandDetail = s;
    }

    public String getBronzeText() {
        return bronzeText;
    }

    public String getPinkCaption() {
        return pinkCaption;
    }

    public String getIvoryRemark() {
        return ivoryRemark;
    }

    public String getIvoryEntry() {
        return ivoryEntry;
    }

    public String getCoralEntry() {
        return coralEntry;
    }

    public String getTealRemark() {
        return tealRemark;
    }

    public String getWineDetail() {
        return wineDetail;
    }

    public int getBlackNumber() {
        return blackNumber;
    }

    public PaymentParams getPaymentParams() {
        return paymentParams;
    }

    public void setBeigeValue(String s) {
        beigeValue = s;
    }

    public void setNavyText(String s) {
        navyText = s;
    }

    public void setBlueNote(String s) {
        blueNote = s;
    }

    public void setJadeCaption(String s) {
        jadeCaption = s;
    }

    public void setCreamDetail(String s) {
        creamDetail = s;
    }

    public void setTanNote(String tanNote) {
        this.tanNote = tanNote;
    }

    public void setPlumMemo(String s) {
        plumMemo = s;
    }

    public void setCoralValue(String coralValue) {
        this.coralValue = coralValue;
    }

    public String getBeigeText() {
        return beigeText;
    }

    public String getJadeText() {
        return jadeText;
    }

    public boolean isBlueFlag() {
        return blueFlag;
    }

    public String getCoralText() {
        return coralText;
    }

    public String getWhiteRemark() {
        return whiteRemark;
    }

    public String getMintMemo() {
        return mintMemo;
    }

    public JSONObject getAmberJson() {
        return amberJson;
    }

    public String getLimeLabel() {
        return limeLabel;
    }

    public void setBronzeText(String s) {
        bronzeText = s;
    }

    public void setNavyCaption(String s) {
        navyCaption = s;
    }

    public void setBrownText(String s) {
        brownText = s;
    }

    public void setSteelCaption(String steelCaption) {
        this.steelCaption = steelCaption;
    }

    public void setSnowDetail(String snowDetail) {
        this.snowDetail = snowDetail;
    }

    public void setRoseNote(String roseNote) {
        this.roseNote = roseNote;
    }

    /**
     * Holds the caller's Account object itself, so changes made to it elsewhere show up in
     * getLinkedAccount.
     */
    public void setLinkedAccount(Account linkedAccount) {
        this.linkedAccount = linkedAccount;
    }

    public JSONArray getAzureArray() {
        return azureArray;
    }

    public String getPurpleDetail() {
        return purpleDetail;
    }

    public String getMaroonMemo() {
        return maroonMemo;
    }

    public String getSnowCaption() {
        return snowCaption;
    }

    public String getIndigoText() {
        return indigoText;
    }

    public String getSlateMemo() {
        return slateMemo;
    }

    public String getTanCaption() {
        return tanCaption;
    }

    public boolean isBronzeFlag() {
        return bronzeFlag;
    }

    public void setBeigeText(String s) {
        beigeText = s;
    }

    public void setOrangeCaption(String s) {
        orangeCaption = s;
    }

    public void setRustText(String rustText) {
        this.rustText = rustText;
    }

    public void setIndigoEntry(String s) {
        indigoEntry = s;
    }

    public void setRedText(String s) {
        redText = s;
    }

    public void setSandLabel(String sandLabel) {
        this.sandLabel = sandLabel;
    }

    public void setRubyNote(String rubyNote) {
        this.rubyNote = rubyNote;
    }

    public void setLemonRemark(String lemonRemark) {
        this.lemonRemark = lemonRemark;
    }

    public String getBlackRemark() {
        return blackRemark;
    }

    public String getSnowNote() {
        return snowNote;
    }

    public String getWhiteText() {
        return whiteText;
    }

    public String getGreenDetail() {
        return greenDetail;
    }

    public String getGreenText() {
        return greenText;
    }

    public String getUmberCaption() {
        return umberCaption;
    }

    public String getBlackMemo() {
        return blackMemo;
    }

    public String getKhakiRemark() {
        return khakiRemark;
    }

    public boolean isCyanFlag() {
        return cyanFlag;
    }

    public void setAzureArray(JSONArray array) {
        azureArray = array;
    }

    public void setPeachCaption(String s) {
        peachCaption = s;
    }

    public void setBronzeNote(String s) {
        bronzeNote = s;
    }

    public void setYellowEntry(String yellowEntry) {
        this.yellowEntry = yellowEntry;
    }

    public void setPurpleText(String s) {
        purpleText = s;
    }

    public void setRustLabel(String rustLabel) {
        this.rustLabel = rustLabel;
    }

    public void setRedNote(String redNote) {
        this.redNote = redNote;
    }

    public void setLilacRemark(String lilacRemark) {
        this.lilacRemark = lilacRemark;
    }

    public String getTopazMemo() {
        return topazMemo;
    }

    public String getSteelNote() {
        return steelNote;
    }

    public String getSlateDetail() {
        return slateDetail;
    }

    public String getPeachLabel() {
        return peachLabel;
    }

    public String getGoldText() {
        return goldText;
    }

    public String getOrangeEntry() {
        return orangeEntry;
    }

    public String getBlueMemo() {
        return blueMemo;
    }

    public String getWhiteCaption() {
        return whiteCaption;
    }

    public boolean isCoralFlag() {
        return coralFlag;
    }

    public void setBlackRemark(String blackRemark) {
        this.blackRemark = blackRemark;
    }

    public void setLemonCaption(String s) {
        lemonCaption = s;
    }

    public void setGrayValue(String grayValue) {
        this.grayValue = grayValue;
    }

    public void setWhiteEntry(String whiteEntry) {
        this.whiteEntry = whiteEntry;
    }

    public void setRubyText(String rubyText) {
        this.rubyText = rubyText;
    }

    public void setRubyLabel(String rubyLabel) {
        this.rubyLabel = rubyLabel;
    }

    public void setSandNote(String sandNote) {
        this.sandNote = sandNote;
    }

    public void setBeigeDetail(String beigeDetail) {
        this.beigeDetail = beigeDetail;
    }

    public ArrayList<HashMap<String, String>> getIndigoRows() {
        return indigoRows;
    }

    public String getPearlNote() {
        return pearlNote;
    }

    public String getYellowDetail() {
        return yellowDetail;
    }

    public String getKhakiValue() {
        return khakiValue;
    }

    public JSONArray getLimeArray() {
        return limeArray;
    }

    public String getRustMemo() {
        return rustMemo;
    }

    public String getLilacCaption() {
        return lilacCaption;
    }

    public void setSandValue(String s) {
        sandValue = s;
    }

    public void setTopazMemo(String topazMemo) {
        this.topazMemo = topazMemo;
    }

    public void setPinkCaption(String s) {
        pinkCaption = s;
    }

    public void setJadeRemark(String jadeRemark) {
        this.jadeRemark = jadeRemark;
    }

    public void setCreamEntry(String creamEntry) {
        this.creamEntry = creamEntry;
    }

    public void setPlumText(String s) {
        plumText = s;
    }

    public void setSandText(String sandText) {
        this.sandText = sandText;
    }

    public void setSilverNote(String silverNote) {
        this.silverNote = silverNote;
    }

    public void setRubyCaption(String s) {
        rubyCaption = s;
    }

    public void setUmberText(String umberText) {
        this.umberText = umberText;
    }

    public ArrayList<HashMap<String, String>> getJadeRows() {
        return jadeRows;
    }

    public String getSlateNote() {
        return slateNote;
    }

    public String getBeigeNote() {
        return beigeNote;
    }

    public String getRedLabel() {
        return redLabel;
    }

    public String getLimeEntry() {
        return limeEntry;
    }

    public String getUmberMemo() {
        return umberMemo;
    }

    public String getCopperCaption() {
        return copperCaption;
    }

    public void setPeachEntry(String peachEntry) {
        this.peachEntry = peachEntry;
    }

    public void setIndigoRows(ArrayList<HashMap<String, String>> list) {
        indigoRows = list;
    }

    public void setBeigeNumber(int value) {
        beigeNumber = value;
    }

    public void setIvoryRemark(String ivoryRemark) {
        this.ivoryRemark = ivoryRemark;
    }

    public void setCopperEntry(String copperEntry) {
        this.copperEntry = copperEntry;
    }

    public void setPinkText(String s) {
        pinkText = s;
    }

    public void setPlumCaption(String s) {
        plumCaption = s;
    }

    public void setRustNote(String rustNote) {
        this.rustNote = rustNote;
    }

    public void setTopazCaption(String topazCaption) {
        this.topazCaption = topazCaption;
    }

    public String getPinkMemo() {
        return pinkMemo;
    }

    public String getTopazNote() {
        return topazNote;
    }

    public String getAzureNote() {
        return azureNote;
    }

    public String getGoldValue() {
        return goldValue;
    }

    public String getNavyEntry() {
        return navyEntry;
    }

    public String getBeigeMemo() {
        return beigeMemo;
    }

    public String getBrownRemark() {
        return brownRemark;
    }

    public void setSandEntry(String sandEntry) {
        this.sandEntry = sandEntry;
    }

    public void setJadeRows(ArrayList<HashMap<String, String>> list) {
        jadeRows = list;
    }

    public void setBlackNote(String s) {
        blackNote = s;
    }

    public void setBlueFlag(boolean z) {
        blueFlag = z;
    }

    public void setGreenEntry(String s) {
        greenEntry = s;
    }

    public void setRoseText(String roseText) {
        this.roseText = roseText;
    }

    public void setCrimsonDetail(String crimsonDetail) {
        this.crimsonDetail = crimsonDetail;
    }

    public void setCrimsonLabel(String s) {
        crimsonLabel = s;
    }

    public void setIvoryArray(JSONArray array) {
        ivoryArray = array;
    }

    public void setRoseDetail(String s) {
        roseDetail = s;
    }

    public String getSandValue() {
        return sandValue;
    }

    public String getCoralMemo() {
        return coralMemo;
    }

    public String getJadeMemo() {
        return jadeMemo;
    }

    public String getPeachValue() {
        return peachValue;
    }

    public String getGrayRemark() {
        return grayRemark;
    }

    public String getRoseCaption() {
        return roseCaption;
    }

    public JSONArray getPeachArray() {
        return peachArray;
    }

    public String getRubyMemo() {
        return rubyMemo;
    }

    public String getYellowCaption() {
        return yellowCaption;
    }

    public void setRustEntry(String rustEntry) {
        this.rustEntry = rustEntry;
    }

    public void setPinkMemo(String s) {
        pinkMemo = s;
    }

    public void setJadeText(String s) {
        jadeText = s;
    }

    public void setMaroonMemo(String maroonMemo) {
        this.maroonMemo = maroonMemo;
    }

    public void setVioletEntry(String violetEntry) {
        this.violetEntry = violetEntry;
    }

    public void setCrimsonEntry(String s) {
        crimsonEntry = s;
    }

    public void setLimeRemark(String limeRemark) {
        this.limeRemark = limeRemark;
    }

    public void setGoldLabel(String s) {
        goldLabel = s;
    }

    public void setIvoryText(String s) {
        ivoryText = s;
    }

    public String getPeachEntry() {
        return peachEntry;
    }

    public String getGoldMemo() {
        return goldMemo;
    }

    public String getTopazValue() {
        return topazValue;
    }

    public String getOrangeValue() {
        return orangeValue;
    }

    public String getMintDetail() {
        return mintDetail;
    }

    public String getAzureCaption() {
        return azureCaption;
    }

    public String getKhakiLabel() {
        return khakiLabel;
    }

    public String getPurpleMemo() {
        return purpleMemo;
    }

    public String getBlueRemark() {
        return blueRemark;
    }

    public void setTanEntry(String tanEntry) {
        this.tanEntry = tanEntry;
    }

    public void setCoralMemo(String coralMemo) {
        this.coralMemo = coralMemo;
    }

    public void setPurpleDetail(String s) {
        purpleDetail = s;
    }

    public void setWhiteText(String whiteText) {
        this.whiteText = whiteText;
    }

    public void setTealEntry(String tealEntry) {
        this.tealEntry = tealEntry;
    }

    public void setMauveEntry(String s) {
        mauveEntry = s;
    }

    public void setNavyRemark(String navyRemark) {
        this.navyRemark = navyRemark;
    }

    public void setGreenLabel(String s) {
        greenLabel = s;
    }

    public void setGrayRows(ArrayList<HashMap<String, String>> list) {
        grayRows = list;
    }

    public void setBlueValue(String blueValue) {
        this.blueValue = blueValue;
    }

    public String getSandEntry() {
        return sandEntry;
    }

    public String getGrayMemo() {
        return grayMemo;
    }

    public String getMauveValue() {
        return mauveValue;
    }

    public String getOrangeNote() {
        return orangeNote;
    }

    public String getLimeValue() {
        return limeValue;
    }

    public PayuConfig getPayuConfig() {
        return payuConfig;
    }

    public String getJadeLabel() {
        return jadeLabel;
    }

    public String getAmberCaption() {
        return amberCaption;
    }

    public String getSandRemark() {
        return sandRemark;
    }

    public void setSilverEntry(String silverEntry) {
        this.silverEntry = silverEntry;
    }

    public void setGoldMemo(String goldMemo) {
        this.goldMemo = goldMemo;
    }

    public void setSnowNote(String s) {
        snowNote = s;
    }

    public void setSlateDetail(String slateDetail) {
        this.slateDetail = slateDetail;
    }

    public void setIvoryEntry(String s) {
        ivoryEntry = s;
    }

    public void setMaroonEntry(String s) {
        maroonEntry = s;
    }

    public void setCreamNote(String creamNote) {
        this.creamNote = creamNote;
    }

    public void setCoralLabel(String s) {
        coralLabel = s;
    }

    public void setBlueDetail(String blueDetail) {
        this.blueDetail = blueDetail;
    }

    /**
     * Holds the caller's Account object itself. getSelectedAccount returns null until this runs.
     */
    public void setSelectedAccount(Account selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public String getRustEntry() {
        return rustEntry;
    }

    public String getCrimsonMemo() {
        return crimsonMemo;
    }

    public String getMintValue() {
        return mintValue;
    }

    public String getTealValue() {
        return tealValue;
    }

    public String getLilacEntry() {
        return lilacEntry;
    }

    public String getAzureRemark() {
        return azureRemark;
    }

    public ArrayList<HashMap<String, String>> getGreenRows() {
        return greenRows;
    }

    public void setLemonEntry(String lemonEntry) {
        this.lemonEntry = lemonEntry;
    }

    public void setGrayMemo(String grayMemo) {
        this.grayMemo = grayMemo;
    }

    public void setSteelNote(String s) {
        steelNote = s;
    }

    public void setAmberValue(String s) {
        amberValue = s;
    }

    public void setCoralArray(JSONArray array) {
        coralArray = array;
    }

    public void setCyanLabel(String s) {
        cyanLabel = s;
    }

    public void setLilacArray(JSONArray lilacArray) {
        this.lilacArray = lilacArray;
    }

    public void setPlumLabel(String plumLabel) {
        this.plumLabel = plumLabel;
    }

    public String getTanEntry() {
        return tanEntry;
    }

    public String getCyanMemo() {
        return cyanMemo;
    }

    public String getAzureLabel() {
        return azureLabel;
    }

    public String getLilacText() {
        return lilacText;
    }

    public String getNavyDetail() {
        return navyDetail;
    }

    public String getBrownEntry() {
        return brownEntry;
    }

    public String getCyanValue() {
        return cyanValue;
    }

    public String getCopperMemo() {
        return copperMemo;
    }

    public ArrayList<TripDetailsModel> getTripDetails() {
        return tripDetails;
    }

    public void setRubyEntry(String rubyEntry) {
        this.rubyEntry = rubyEntry;
    }

    public void setCrimsonMemo(String crimsonMemo) {
        this.crimsonMemo = crimsonMemo;
    }

    public void setPearlNote(String s) {
        pearlNote = s;
    }

    public void setBeigeNote(String s) {
        beigeNote = s;
    }

    public void setSnowCaption(String snowCaption) {
        this.snowCaption = snowCaption;
    }

    public void setOchreEntry(String s) {
        ochreEntry = s;
    }

    public void setBrownArray(JSONArray array) {
        brownArray = array;
    }

    public void setGrayLabel(String s) {
        grayLabel = s;
    }

    public void setAmberAmount(Double value) {
        amberAmount = value;
    }

    public void setPurpleCaption(String s) {
        purpleCaption = s;
    }

    public String getSilverEntry() {
        return silverEntry;
    }

    public String getGoldNote() {
        return goldNote;
    }

    public String getRoseValue() {
        return roseValue;
    }

    public String getPinkNote() {
        return pinkNote;
    }

    public String getBronzeRemark() {
        return bronzeRemark;
    }

    public String getAzureEntry() {
        return azureEntry;
    }

    public String getLilacLabel() {
        return lilacLabel;
    }

    public String getRedMemo() {
        return redMemo;
    }

    public String getOrangeMemo() {
        return orangeMemo;
    }

    public void setRoseEntry(String roseEntry) {
        this.roseEntry = roseEntry;
    }

    public void setCyanMemo(String cyanMemo) {
        this.cyanMemo = cyanMemo;
    }

    public void setSlateNote(String s) {
        slateNote = s;
    }

    public void setAzureNote(String s) {
        azureNote = s;
    }

    public void setGreenDetail(String greenDetail) {
        this.greenDetail = greenDetail;
    }

    public void setWineEntry(String s) {
        wineEntry = s;
    }

    public void setBronzeArray(JSONArray array) {
        bronzeArray = array;
    }

    public void setRedDetail(String s) {
        redDetail = s;
    }

    public void setAzureAmount(Double value) {
        azureAmount = value;
    }

    public void setGoldFlag(boolean z) {
        goldFlag = z;
    }

    public String getLemonEntry() {
        return lemonEntry;
    }

    public String getLemonNote() {
        return lemonNote;
    }

    public String getSilverValue() {
        return silverValue;
    }

    public String getPeachNote() {
        return peachNote;
    }

    public ArrayList<HashMap<String, String>> getCoralRows() {
        return coralRows;
    }

    public String getBlueEntry() {
        return blueEntry;
    }

    public String getIvoryLabel() {
        return ivoryLabel;
    }

    public HashMap<String, String> getAmberMap() {
        return amberMap;
    }

    public String getCreamText() {
        return creamText;
    }

    public void setPinkEntry(String pinkEntry) {
        this.pinkEntry = pinkEntry;
    }

    public void setGoldNote(String s) {
        goldNote = s;
    }

    public void setTopazNote(String s) {
        topazNote = s;
    }

    public void setPeachValue(String s) {
        peachValue = s;
    }

    public void setPeachLabel(String peachLabel) {
        this.peachLabel = peachLabel;
    }

    public void setUmberEntry(String s) {
        umberEntry = s;
    }

    public void setKhakiArray(JSONArray khakiArray) {
        this.khakiArray = khakiArray;
    }

    public void setOrangeText(String s) {
        orangeText = s;
    }

    public String getRubyEntry() {
        return rubyEntry;
    }

    public String getGrayNote() {
        return grayNote;
    }

    public String getRustValue() {
        return rustValue;
    }

    public String getSilverDetail() {
        return silverDetail;
    }

    public String getMaroonNote() {
        return maroonNote;
    }

    public String getIndigoLabel() {
        return indigoLabel;
    }

    public String getSilverMemo() {
        return silverMemo;
    }

    public String getWhiteDetail() {
        return whiteDetail;
    }

    public void setBronzeMemo(String bronzeMemo) {
        this.bronzeMemo = bronzeMemo;
    }

    public void setCyanNote(String s) {
        cyanNote = s;
    }

    public void setJadeMemo(String s) {
        jadeMemo = s;
    }

    public void setOrangeValue(String s) {
        orangeValue = s;
    }

    public void setYellowDetail(String s) {
        yellowDetail = s;
    }

    public void setCyanEntry(String s) {
        cyanEntry = s;
    }

    public void setBlackAmount(Double blackAmount) {
        this.blackAmount = blackAmount;
    }

    public void setGoldCaption(String s) {
        goldCaption = s;
    }

    public void setTealText(String tealText) {
        this.tealText = tealText;
    }

    public void setPinkLabel(String pinkLabel) {
        this.pinkLabel = pinkLabel;
    }

    public String getRoseEntry() {
        return roseEntry;
    }

    public String getKhakiNote() {
        return khakiNote;
    }

    public String getRedValue() {
        return redValue;
    }

    public String getBeigeLabel() {
        return beigeLabel;
    }

    public String getTanDetail() {
        return tanDetail;
    }

    public String getMauveNote() {
        return mauveNote;
    }

    public String getLemonLabel() {
        return lemonLabel;
    }

    public String getCreamMemo() {
        return creamMemo;
    }

    public String getRustDetail() {
        return rustDetail;
    }

    public void setMintNote(String mintNote) {
        this.mintNote = mintNote;
    }

    public void setBronzeFlag(boolean bronzeFlag) {
        this.bronzeFlag = bronzeFlag;
    }

    public void setTopazValue(String topazValue) {
        this.topazValue = topazValue;
    }

    public void setOrangeNote(String orangeNote) {
        this.orangeNote = orangeNote;
    }

    public void setRedLabel(String redLabel) {
        this.redLabel = redLabel;
    }

    public void setCoralEntry(String s) {
        coralEntry = s;
    }

    public void setRedRemark(String redRemark) {
        this.redRemark = redRemark;
    }

    public void setGrayCaption(String s) {
        grayCaption = s;
    }

    public void setVioletText(String violetText) {
        this.violetText = violetText;
    }

    public void setLemonArray(JSONArray lemonArray) {
        this.lemonArray = lemonArray;
    }

    public String getPinkEntry() {
        return pinkEntry;
    }

    public String getLilacNote() {
        return lilacNote;
    }

    public String getRubyValue() {
        return rubyValue;
    }

    public String getMaroonValue() {
        return maroonValue;
    }

    public String getTealDetail() {
        return tealDetail;
    }

    public String getUmberNote() {
        return umberNote;
    }

    public String getBeigeRemark() {
        return beigeRemark;
    }

    public String getRubyDetail() {
        return rubyDetail;
    }

    public void setBronzeCaption(String bronzeCaption) {
        this.bronzeCaption = bronzeCaption;
    }

    public void setLemonNote(String s) {
        lemonNote = s;
    }

    public void setMauveValue(String mauveValue) {
        this.mauveValue = mauveValue;
    }

    public void setMintValue(String s) {
        mintValue = s;
    }

    public void setGoldValue(String goldValue) {
        this.goldValue = goldValue;
    }

    public void setCoralText(String s) {
        coralText = s;
    }

    public void setNavyValue(String navyValue) {
        this.navyValue = navyValue;
    }

    public void setPinkValue(String s) {
        pinkValue = s;
    }

    public void setBeigeRows(ArrayList<HashMap<String, String>> list) {
        beigeRows = list;
    }

    public void setCrimsonArray(JSONArray array) {
        crimsonArray = array;
    }

    public String getBronzeMemo() {
        return bronzeMemo;
    }

    public String getGreenNote() {
        return greenNote;
    }

    public String getTanValue() {
        return tanValue;
    }

    public String getSlateValue() {
        return slateValue;
    }

    public String getWineNote() {
        return wineNote;
    }

    public String getBrownLabel() {
        return brownLabel;
    }

    public String getTanMemo() {
        return tanMemo;
    }

    public String getSandDetail() {
        return sandDetail;
    }

    public void setPlumNote(String plumNote) {
        this.plumNote = plumNote;
    }

    public void setGrayNote(String s) {
        grayNote = s;
    }

    public void setBeigeFlag(boolean z) {
        beigeFlag = z;
    }

    public void setGrayRemark(String grayRemark) {
        this.grayRemark = grayRemark;
    }

    public void setIndigoText(String s) {
        indigoText = s;
    }

    public void setGoldDetail(String goldDetail) {
        this.goldDetail = goldDetail;
    }

    public void setBlackRows(ArrayList<HashMap<String, String>> list) {
        blackRows = list;
    }

    public void setTealCaption(String tealCaption) {
        this.tealCaption = tealCaption;
    }

    public void setLimeText(String s) {
        limeText = s;
    }

    public String getBronzeCaption() {
        return bronzeCaption;
    }

    public String getLimeNote() {
        return limeNote;
    }

    public String getBronzeDetail() {
        return bronzeDetail;
    }

    public JSONObject getAzureJson() {
        return azureJson;
    }

    public String getSnowValue() {
        return snowValue;
    }

    public String getOchreNote() {
        return ochreNote;
    }

    public JSONArray getGoldArray() {
        return goldArray;
    }

    public String getSandMemo() {
        return sandMemo;
    }

    public String getCoralValue() {
        return coralValue;
    }

    public void setJadeArray(JSONArray array) {
        jadeArray = array;
    }

    public void setIvoryNote(String s) {
        ivoryNote = s;
    }

    public void setAzureLabel(String azureLabel) {
        this.azureLabel = azureLabel;
    }

    public void setMintDetail(String mintDetail) {
        this.mintDetail = mintDetail;
    }

    public void setGreenText(String s) {
        greenText = s;
    }

    public void setPeachRemark(String peachRemark) {
        this.peachRemark = peachRemark;
    }

    public void setBlueRows(ArrayList<HashMap<String, String>> list) {
        blueRows = list;
    }

    public String getPlumNote() {
        return plumNote;
    }

    public String getBrownNote() {
        return brownNote;
    }

    public String getUmberValue() {
        return umberValue;
    }

    public String getYellowMemo() {
        return yellowMemo;
    }

    public String getCreamValue() {
        return creamValue;
    }

    public String getPeachText() {
        return peachText;
    }

    public JSONArray getGreenArray() {
        return greenArray;
    }

    public String getWhiteMemo() {
        return whiteMemo;
    }

    public void setRedCaption(String s) {
        redCaption = s;
    }

    public void setIndigoNote(String s) {
        indigoNote = s;
    }

    public void setRoseValue(String s) {
        roseValue = s;
    }

    public void setLilacText(String s) {
        lilacText = s;
    }

    public void setLimeValue(String limeValue) {
        this.limeValue = limeValue;
    }

    public void setGoldText(String s) {
        goldText = s;
    }

    public void setWineMemo(String wineMemo) {
        this.wineMemo = wineMemo;
    }

    public void setBronzeRows(ArrayList<HashMap<String, String>> list) {
        bronzeRows = list;
    }

    public void setCyanDetail(String cyanDetail) {
        this.cyanDetail = cyanDetail;
    }

    public void setWineText(String wineText) {
        this.wineText = wineText;
    }

    public JSONArray getJadeArray() {
        return jadeArray;
    }

    public String getPlumDetail() {
        return plumDetail;
    }

    public ArrayList<HashMap<String, String>> getBrownRows() {
        return brownRows;
    }

    /**
     * Returns whatever setContext stored. That is null until then, because the constructor assigns
     * null, and it is separate from this Application's own base context.
     */
    public Context getContext() {
        return context;
    }

    public String getOchreValue() {
        return ochreValue;
    }

    public JSONArray getIndigoArray() {
        return indigoArray;
    }

    public String getTealMemo() {
        return tealMemo;
    }

    public void setSteelValue(String steelValue) {
        this.steelValue = steelValue;
    }

    public void setKhakiNote(String s) {
        khakiNote = s;
    }

    public void setSilverValue(String s) {
        silverValue = s;
    }

    public void setPinkNote(String pinkNote) {
        this.pinkNote = pinkNote;
    }

    public void setCyanText(String s) {
        cyanText = s;
    }

    public void setKhakiValue(String khakiValue) {
        this.khakiValue = khakiValue;
    }

    public void setOchreMemo(String ochreMemo) {
        this.ochreMemo = ochreMemo;
    }

    public void setIndigoRemark(String indigoRemark) {
        this.indigoRemark = indigoRemark;
    }

    public void setPinkRemark(String pinkRemark) {
        this.pinkRemark = pinkRemark;
    }

    public String getRedCaption() {
        return redCaption;
    }

    public String getSlateText() {
        return slateText;
    }

    public String getCyanRemark() {
        return cyanRemark;
    }

    public String getGreenMemo() {
        return greenMemo;
    }

    public String getPearlValue() {
        return pearlValue;
    }

    public String getIndigoMemo() {
        return indigoMemo;
    }

    public String getYellowNote() {
        return yellowNote;
    }

    public String getAmberDetail() {
        return amberDetail;
    }

    public void setPlumValue(String s) {
        plumValue = s;
    }

    public void setLilacNote(String lilacNote) {
        this.lilacNote = lilacNote;
    }

    public void setRustValue(String s) {
        rustValue = s;
    }

    public void setPeachNote(String peachNote) {
        this.peachNote = peachNote;
    }

    public void setBlueCaption(String blueCaption) {
        this.blueCaption = blueCaption;
    }

    public void setGreenRemark(String greenRemark) {
        this.greenRemark = greenRemark;
    }

    public void setKhakiText(String s) {
        khakiText = s;
    }

    public void setMaroonText(String value) {
        maroonText = value;
    }

    public String getTanText() {
        return tanText;
    }

    public Double getBronzeAmount() {
        return bronzeAmount;
    }

    public HashMap<String, String> getBrownMap() {
        return brownMap;
    }

    public String getLemonDetail() {
        return lemonDetail;
    }

    public Bitmap getStoredBitmap() {
        return storedBitmap;
    }

    public String getSandCaption() {
        return sandCaption;
    }

    public String getCopperNote() {
        return copperNote;
    }

    public ArrayList getAmberList() {
        return amberList;
    }

    public void setBlackDetail(String blackDetail) {
        this.blackDetail = blackDetail;
    }

    public void setGreenNote(String s) {
        greenNote = s;
    }

    public void setRedValue(String s) {
        redValue = s;
    }

    public void setNavyDetail(String s) {
        navyDetail = s;
    }

    public void setBlackCaption(String blackCaption) {
        this.blackCaption = blackCaption;
    }

    public void setSnowMemo(String snowMemo) {
        this.snowMemo = snowMemo;
    }

    @TargetApi(24)
    public void applyLocale(Configuration configuration, Locale locale) {
        configuration.setLocale(locale);
    }

    public void setCoralRemark(String s) {
        coralRemark = s;
    }

    public String getPlumValue() {
        return plumValue;
    }

    public String getSilverText() {
        return silverText;
    }

    public String getPeachDetail() {
        return peachDetail;
    }

    public String getWhiteValue() {
        return whiteValue;
    }

    public ArrayList<HashMap<String, String>> getCrimsonRows() {
        return crimsonRows;
    }

    public String getWhiteNote() {
        return whiteNote;
    }

    public String getPlumMemo() {
        return plumMemo;
    }

    public String getUmberText() {
        return umberText;
    }

    public void setBlackJson(JSONObject blackJson) {
        this.blackJson = blackJson;
    }

    public void setJadeNote(String s) {
        jadeNote = s;
    }

    public void setRubyValue(String s) {
        rubyValue = s;
    }

    public void setBrownValue(String brownValue) {
        this.brownValue = brownValue;
    }

    public void setBronzeRemark(String s) {
        bronzeRemark = s;
    }

    public void setRoseCaption(String s) {
        roseCaption = s;
    }

    public void setTealRemark(String tealRemark) {
        this.tealRemark = tealRemark;
    }

    public void setPearlMemo(String pearlMemo) {
        this.pearlMemo = pearlMemo;
    }

    /**
     * Assigns the configuration's public locale field directly. setLanguageId uses this path below
     * API 24.
     */
    public void applyLegacyLocale(Configuration configuration, Locale locale) {
        configuration.locale = locale;
    }

    public void setCrimsonRemark(String s) {
        crimsonRemark = s;
    }

    public String getBlackDetail() {
        return blackDetail;
    }

    public String getCrimsonCaption() {
        return crimsonCaption;
    }

    public String getPearlText() {
        return pearlText;
    }

    public String getPinkDetail() {
        return pinkDetail;
    }

    public String getCopperDetail() {
        return copperDetail;
    }

    public String getYellowText() {
        return yellowText;
    }

    public String getTealNote() {
        return tealNote;
    }

    public Account getLinkedAccount() {
        return linkedAccount;
    }

    public void setBronzeLabel(String bronzeLabel) {
        this.bronzeLabel = bronzeLabel;
    }

    public void setLimeNote(String limeNote) {
        this.limeNote = limeNote;
    }

    public void setTanValue(String s) {
        tanValue = s;
    }

    public void setBronzeValue(String bronzeValue) {
        this.bronzeValue = bronzeValue;
    }

    public void setCoralRows(ArrayList<HashMap<String, String>> list) {
        coralRows = list;
    }

    public void setAzureCaption(String azureCaption) {
        this.azureCaption = azureCaption;
    }

    public void setWhiteRemark(String whiteRemark) {
        this.whiteRemark = whiteRemark;
    }

    public void setWineDetail(String wineDetail) {
        this.wineDetail = wineDetail;
    }

    public void setNavyNote(String navyNote) {
        this.navyNote = navyNote;
    }

    public void setNavyLabel(String s) {
        navyLabel = s;
    }

    public JSONObject getBlackJson() {
        return blackJson;
    }

    public String getMauveMemo() {
        return mauveMemo;
    }

    public JSONArray getCyanArray() {
        return cyanArray;
    }

    public String getLimeDetail() {
        return limeDetail;
    }

    public String getSnowEntry() {
        return snowEntry;
    }

    public String getSlateCaption() {
        return slateCaption;
    }

    public String getVioletNote() {
        return violetNote;
    }

    public String getLemonRemark() {
        return lemonRemark;
    }

    public String getRoseDetail() {
        return roseDetail;
    }

    public void setBeigeCaption(String beigeCaption) {
        this.beigeCaption = beigeCaption;
    }

    public void setBrownNote(String s) {
        brownNote = s;
    }

    public void setBronzeDetail(String bronzeDetail) {
        this.bronzeDetail = bronzeDetail;
    }

    public void setBeigeLabel(String value) {
        beigeLabel = value;
    }

    public void setSilverDetail(String s) {
        silverDetail = s;
    }

    /**
     * Keeps the caller's PayuConfig as is. getPayuConfig returns null until this is called.
     */
    public void setPayuConfig(PayuConfig config) {
        payuConfig = config;
    }

    public void setMintMemo(String mintMemo) {
        this.mintMemo = mintMemo;
    }

    public void setBlackArray(JSONArray array) {
        blackArray = array;
    }

    public void setBeigeEntry(String s) {
        beigeEntry = s;
    }

    public String getBronzeLabel() {
        return bronzeLabel;
    }

    public ArrayList<HashMap<String, String>> getGoldRows() {
        return goldRows;
    }

    public JSONArray getGrayArray() {
        return grayArray;
    }

    public String getIndigoDetail() {
        return indigoDetail;
    }

    public String getSlateEntry() {
        return slateEntry;
    }

    public String getWineCaption() {
        return wineCaption;
    }

    public String getTanNote() {
        return tanNote;
    }

    public String getLilacRemark() {
        return lilacRemark;
    }

    public String getIvoryText() {
        return ivoryText;
    }

    public void setWineValue(String wineValue) {
        this.wineValue = wineValue;
    }

    public void setPlumDetail(String s) {
        plumDetail = s;
    }

    public void setUmberValue(String umberValue) {
        this.umberValue = umberValue;
    }

    public void setMaroonValue(String maroonValue) {
        this.maroonValue = maroonValue;
    }

    public void setTanDetail(String s) {
        tanDetail = s;
    }

    public void setAzureDetail(String azureDetail) {
        this.azureDetail = azureDetail;
    }

    public void setUmberCaption(String umberCaption) {
        this.umberCaption = umberCaption;
    }

    public void setSlateMemo(String slateMemo) {
        this.slateMemo = slateMemo;
    }

    public void setBlueArray(JSONArray array) {
        blueArray = array;
    }

    public void setBlackEntry(String s) {
        blackEntry = s;
    }

    public String getBeigeCaption() {
        return beigeCaption;
    }

    public JSONArray getAmberArray() {
        return amberArray;
    }

    public String getGrayDetail() {
        return grayDetail;
    }

    public String getOrangeDetail() {
        return orangeDetail;
    }

    public String getTopazEntry() {
        return topazEntry;
    }

    public String getCreamDetail() {
        return creamDetail;
    }

    public String getRoseNote() {
        return roseNote;
    }

    public String getBeigeDetail() {
        return beigeDetail;
    }

    public String getBlueValue() {
        return blueValue;
    }

    /**
     * Replaces the empty list created in the constructor. Passing null makes getAirports return
     * null.
     */
    public void setAirports(ArrayList<AirportsList> airports) {
        this.airports = airports;
    }

    public void setSlateText(String slateText) {
        this.slateText = slateText;
    }

    public void setBrownRows(ArrayList<HashMap<String, String>> list) {
        brownRows = list;
    }

    public void setTealDetail(String s) {
        tealDetail = s;
    }

    public void setTealValue(String s) {
        tealValue = s;
    }

    public void setOrangeEntry(String orangeEntry) {
        this.orangeEntry = orangeEntry;
    }

    public void setBlackMemo(String blackMemo) {
        this.blackMemo = blackMemo;
    }

    public void setBeigeArray(JSONArray array) {
        beigeArray = array;
    }

    public void setBronzeEntry(String s) {
        bronzeEntry = s;
    }

    public ArrayList<AirportsList> getAirports() {
        return airports;
    }

    public String getMaroonLabel() {
        return maroonLabel;
    }

    public String getSilverCaption() {
        return silverCaption;
    }

    public String getLilacDetail() {
        return lilacDetail;
    }

    public String getSteelEntry() {
        return steelEntry;
    }

    public String getSnowDetail() {
        return snowDetail;
    }

    public String getRubyNote() {
        return rubyNote;
    }

    public JSONArray getIvoryArray() {
        return ivoryArray;
    }

    public Account getSelectedAccount() {
        return selectedAccount;
    }

    public void setCopperText(String copperText) {
        this.copperText = copperText;
    }

    public void setBronzeAmount(Double bronzeAmount) {
        this.bronzeAmount = bronzeAmount;
    }

    public void setCyanRemark(String s) {
        cyanRemark = s;
    }

    public void setAzureJson(JSONObject azureJson) {
        this.azureJson = azureJson;
    }

    public void setOchreCaption(String ochreCaption) {
        this.ochreCaption = ochreCaption;
    }

    public void setBrownEntry(String s) {
        brownEntry = s;
    }

    public void setLimeArray(JSONArray limeArray) {
        this.limeArray = limeArray;
    }

    public void setSteelMemo(String steelMemo) {
        this.steelMemo = steelMemo;
    }

    public void setGoldRemark(String goldRemark) {
        this.goldRemark = goldRemark;
    }

    public void setRustCaption(String s) {
        rustCaption = s;
    }

    public String getCopperText() {
        return copperText;
    }

    public String getUmberLabel() {
        return umberLabel;
    }

    public String getIndigoValue() {
        return indigoValue;
    }

    public String getKhakiDetail() {
        return khakiDetail;
    }

    public String getPearlEntry() {
        return pearlEntry;
    }

    public String getSandLabel() {
        return sandLabel;
    }

    public String getRedNote() {
        return redNote;
    }

    public String getRubyCaption() {
        return rubyCaption;
    }

    public String getPlumLabel() {
        return plumLabel;
    }

    public void setAzureFlag(boolean azureFlag) {
        this.azureFlag = azureFlag;
    }

    public void setCrimsonCaption(String s) {
        crimsonCaption = s;
    }

    public void setBrownMap(HashMap<String, String> brownMap) {
        this.brownMap = brownMap;
    }

    public void setYellowMemo(String s) {
        yellowMemo = s;
    }

    public void setSlateValue(String s) {
        slateValue = s;
    }

    public void setAzureEntry(String s) {
        azureEntry = s;
    }

    public void setBlackLabel(String blackLabel) {
        this.blackLabel = blackLabel;
    }

    public void setBlueMemo(String blueMemo) {
        this.blueMemo = blueMemo;
    }

    public void setRubyRemark(String rubyRemark) {
        this.rubyRemark = rubyRemark;
    }

    /**
     * Stores the caller's list without copying it, replacing the empty list from the constructor.
     * Passing null makes getBeneficiaries return null.
     */
    public void setBeneficiaries(ArrayList<BeneficiariesData> list) {
        beneficiaries = list;
    }
}
