package com.ta.wallet.tawallet.agent.Controller;

import android.annotation.TargetApi;
import android.app.Activity;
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
import com.ta.wallet.tawallet.agent.Controller.EvolutePrinter.BluetoothPrinterConnection;
import com.ta.wallet.tawallet.agent.Model.AirportsList;
import com.ta.wallet.tawallet.agent.Model.ClosedGrievanceModel;
import com.ta.wallet.tawallet.agent.Model.OpenGrievanceModel;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.Model.StatementData;
import com.ta.wallet.tawallet.agent.Model.availableFlights.TripDetailsModel;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantPay;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BeneficiariesData;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.MMID_BeneficiariesData;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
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
     * BluetoothPrinterConnection.inputStream or outputStream do not show up in these fields.
     */
    public static InputStream printerInput = BluetoothPrinterConnection.inputStream;
    public static OutputStream printerOutput = BluetoothPrinterConnection.outputStream;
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
    com.android.volley.toolbox.BaseHttpStack httpStack;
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
    public BluetoothPrinterConnection printer;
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

    private String mobileNumber;
    private String sessionId;
    private String email;
    private String customerName;
    private int notificationCount = -1;
    private String pgCharges;
    private String pgType;
    private String rupayReferenceNo;
    private Double rewardPoints;
    private String vbIfscCode;
    private String virtualAccountNumber;
    private String walletType;
    private Double balance;
    private JSONArray savedBusPassengers;
    private String customerLocation;
    private int languageValue;
    private String deviceId;
    private String machineId;
    private boolean liveServer = true;
    private HashMap<String, String> keywordValues = new HashMap<>();
    private Activity currentActivity;
    private String fromDate = "";
    private String toDate = "";
    private String aadhaarData = "";
    private String aadhaarNumber = "";
    private String aadhaarUuid = "";
    private String accountHolderName = "";
    private int accountLevel;
    private String accountNumber = "";
    private String accountPrefix = "";
    private String additionalInfoFlag = "";
    private String additionalLayoutFlag = "";
    private String address = "";
    private String addressProofNumber = "";
    private Double adminShare = 0.0;
    private JSONObject agencyDetails = new JSONObject();
    private String agencyId = "";
    private String agentDetails = "";
    private String agentImpsEnabled = "";
    private String alternateDeviceInfo = "";
    private String amount = "";
    private String apEpdclServiceNumber = "";
    private int appLanguage;
    private String atmMaxPerDayLimit = "";
    private String atmMaxPerMonthLimit = "";
    private String atmMaxPerTrxnLimit = "";
    private String atmMinPerDayLimit = "";
    private String atmMinPerMonthLimit = "";
    private String atmMinPerTrxnLimit = "";
    private String atmPerDayLimit = "";
    private String atmPerDayMaxLimit = "";
    private String atmPerDayMinLimit = "";
    private String atmPerMonthLimit = "";
    private String atmPerMonthMaxLimit = "";
    private String atmPerMonthMinLimit = "";
    private String atmPerTrxnLimit = "";
    private String atmPerTxnLimit = "";
    private String atmRequestedPerDayLimit = "";
    private String atmRequestedPerMonthLimit = "";
    private String atmRequestedPerTrxnLimit = "";
    private String atmStatus = "";
    private String balanceText = "";
    private String bankListType = "";
    private String bankName = "";
    private String beaconId = "";
    private ArrayList<BeneficiariesData> beneficiariesList = new ArrayList<>();
    private String beneficiariesMessage = "";
    private String beneficiaryAccount = "";
    private String beneficiaryAccountNumber = "";
    private String beneficiaryIfsc = "";
    private String beneficiaryMmid = "";
    private String beneficiaryMobile = "";
    private String beneficiaryMobileNumber = "";
    private String beneficiaryType = "";
    private String billAmount = "";
    private String billerCode = "";
    private JSONArray blockReasons = new JSONArray();
    private String boardingPointId = "";
    private String boardingPointName = "";
    private ArrayList<HashMap<String, String>> boardingPoints = new ArrayList<>();
    private String boardingTime = "";
    private ArrayList busData = new ArrayList<>();
    private String busDocumentRequired = "";
    private String busIdProofNumber = "";
    private String busIdProofType = "";
    private String busPassengerAges = "";
    private String busPassengerGenders = "";
    private String busPassengerNames = "";
    private String busPassengerTitles = "";
    private String busPrimaryPassengerFlags = "";
    private String busSeatNumbers = "";
    private String busServiceId = "";
    private JSONArray busServiceList = new JSONArray();
    private ArrayList<HashMap<String, String>> busServiceMaps = new ArrayList<>();
    private String requestId = "";
    private JSONArray busServicesJson = new JSONArray();
    private String busTicketEmail = "";
    private String busTicketMobile = "";
    private String callingActivityName = "";
    private String canNumber = "";
    private String cancelOrderId = "";
    private JSONArray cancellationPolicies = new JSONArray();
    private String captureTimeout = "";
    private JSONArray cashBackReports = new JSONArray();
    private JSONArray cashBackSummary = new JSONArray();
    private String circle = "";
    private ArrayList<HashMap<String, String>> circles = new ArrayList<>();
    private String city = "";
    private ArrayList<HashMap<String, String>> cityList = new ArrayList<>();
    private String collectExpiryDateTime = "";
    private JSONArray complaintList = new JSONArray();
    private String complaintMessage = "";
    private String consumerNumber = "";
    private String consumerPrefix = "";
    private ArrayList<HashMap<String, String>> contactsList = new ArrayList<>();
    private String currAddCountry = "";
    private String currAddDistrict = "";
    private String currAddDoorNo = "";
    private String currAddLandmark = "";
    private String currAddLocality = "";
    private String currAddPincode = "";
    private String currAddState = "";
    private String currAddStreet = "";
    private String currency = "";
    private String currentActivityName = "";
    private String currentAddress = "";
    private String currentState = "";
    private String customerAccountDisabled = "";
    private String customerAccountEnabled = "";
    private String customerAccountFlag = "";
    private String customerCategory = "";
    private JSONObject customerDetailsResponse = new JSONObject();
    private String customerFeedback = "";
    private String customerId = "";
    private String customerMobileNumber = "";
    private JSONObject customerProfile = new JSONObject();
    private String dateOfTransfer = "";
    private String defaultPin = "";
    private Account defaultUpiAccount;
    private String defaultVpa = "";
    private String destinationCity = "";
    private String destinationCityId = "";
    private ArrayList<HashMap<String, String>> destinationCityList = new ArrayList<>();
    private String destinationCityName = "";
    private String deviceModeFlag = "";
    private String displayJourneyDate = "";
    private String district = "";
    private Bitmap documentBitmap;
    private String doorNumber = "";
    private String dopAadhaar = "";
    private String dopAadhaarNumber = "";
    private String dopAddress = "";
    private String dopAge = "";
    private String dopAmount = "";
    private String dopEmail = "";
    private String dopGender = "";
    private String dopMobile = "";
    private String dopMobileNumber = "";
    private String dopName = "";
    private String dopNarration = "";
    private String dopOtp = "";
    private String encKey = "";
    private String eroCode = "";
    private String fareRuleAirlineId = "";
    private String fareRuleClassCode = "";
    private String fareRuleFlightId = "";
    private String fareRuleKey = "";
    private String fareRuleProvider = "";
    private String fareRuleTripType = "";
    private ArrayList<HashMap<String, String>> favouriteList = new ArrayList<>();
    private HashMap<String, String> feeTypeMap = new HashMap<>();
    private String feedbackMessage = "";
    private HashMap<String, String> formValues = new HashMap<>();
    private ArrayList<HashMap<String, String>> fromStations = new ArrayList<>();
    private String giftCardCategory = "";
    private String grievanceId = "";
    private String houseAddress = "";
    private String idNumber = "";
    private String idProofNumber = "";
    private String idType = "";
    private JSONArray identityTypes = new JSONArray();
    private String ifsc = "";
    private String ifscCode = "";
    private String integration = "";
    private String integrationType = "";
    private String journeyDate = "";
    private String kycLevel = "";
    private String kycStatus = "";
    private String kycType = "";
    private String landmark = "";
    private String language = "";
    private String latestVersionName = "";
    private String listRequestType = "";
    private String listType = "";
    private String loadAmount = "";
    private String loadMoneyMode = "";
    private String locality = "";
    private String location = "";
    private String loginDetails = "";
    private String maskedCard = "";
    private String maskedCardNumber = "";
    private String masterId = "";
    private String masterParam = "";
    private String masterType = "";
    private Double memberShare = 0.0;
    private String menuType = "";
    private String merchantAuthToken = "";
    private String merchantGroup = "";
    private String merchantId = "";
    private String merchantName = "";
    private String merchantToken = "";
    private String mmid = "";
    private String mmidBeneficiaryMessage = "";
    private String mmidToValidate = "";
    private String mobileOtp = "";
    private String modeOfPayment = "";
    private String modusOperandi = "";
    private ArrayList<HashMap<String, String>> myTripsList = new ArrayList<>();
    private String name = "";
    private JSONArray natureOfFraudList = new JSONArray();
    private String ncmcRegisteredMobile = "";
    private String newEmail = "";
    private String newName = "";
    private String newPassword = "";
    private String newPin = "";
    private String newTpin = "";
    private String nfcMaxPerDayLimit = "";
    private String nfcMaxPerMonthLimit = "";
    private String nfcMaxPerTrxnLimit = "";
    private String nfcMinPerDayLimit = "";
    private String nfcMinPerMonthLimit = "";
    private String nfcMinPerTrxnLimit = "";
    private String nfcPerDayLimit = "";
    private String nfcPerMonthLimit = "";
    private String nfcPerTransactionLimit = "";
    private String nfcPerTrxnLimit = "";
    private String nfcRequestedPerDayLimit = "";
    private String nfcRequestedPerMonthLimit = "";
    private String nfcRequestedPerTrxnLimit = "";
    private String nfcStatus = "";
    private String nomineeDetails = "";
    private String notificationId = "";
    private String notificationStatus = "";
    private String npdclCircleCode = "";
    private String npdclServiceNumber = "";
    private String offerTitle = "";
    private String oldPin = "";
    private String onlineMaxPerDayLimit = "";
    private String onlineMaxPerMonthLimit = "";
    private String onlineMaxPerTrxnLimit = "";
    private String onlineMinPerDayLimit = "";
    private String onlineMinPerMonthLimit = "";
    private String onlineMinPerTrxnLimit = "";
    private String onlinePerDayLimit = "";
    private String onlinePerDayMaxLimit = "";
    private String onlinePerDayMinLimit = "";
    private String onlinePerMonthLimit = "";
    private String onlinePerTrxnLimit = "";
    private String onlineRequestedPerDayLimit = "";
    private String onlineRequestedPerMonthLimit = "";
    private String onlineRequestedPerTrxnLimit = "";
    private String onlineStatus = "";
    private String onwardFareRules = "";
    private JSONArray onwardFlightsJson = new JSONArray();
    private String operatorCode = "";
    private String orderId = "";
    private String otp = "";
    private String otpMobile = "";
    private String pageTitlePrefix = "";
    private String panCardNumber = "";
    private String panDob = "";
    private String panFatherName = "";
    private String panName = "";
    private String panNumber = "";
    private String panPromptStatus = "";
    private ArrayList<HashMap<String, String>> passengerList = new ArrayList<>();
    private String payTypeFlag = "";
    private String payerName = "";
    private String pendingList = "";
    private String perDayLimit = "";
    private String perMonthLimit = "";
    private String perTransactionLimit = "";
    private String perTrxnLimit = "";
    private String pinMask = "";
    private String pincode = "";
    private String poa = "";
    private String poaType = "";
    private String posDeviceFlag = "";
    private String posMaxPerDayLimit = "";
    private String posMaxPerMonthLimit = "";
    private String posMaxPerTrxnLimit = "";
    private String posMinPerDayLimit = "";
    private String posMinPerMonthLimit = "";
    private String posMinPerTrxnLimit = "";
    private String posPerDayLimit = "";
    private String posPerMonthLimit = "";
    private String posPerTrxnLimit = "";
    private String posRequestedPerDayLimit = "";
    private String posRequestedPerMonthLimit = "";
    private String posRequestedPerTrxnLimit = "";
    private String posStatus = "";
    private String profileStatus = "";
    private ArrayList<HashMap<String, String>> propertyTaxDetails = new ArrayList<>();
    private JSONObject purchaseDetails = new JSONObject();
    private String qrImageType = "";
    private String receiverBankDetails = "";
    private String receiverMmid = "";
    private String receiverMobileNumber = "";
    private String rechargeType = "";
    private String redbusBoardingPoints = "";
    private String redbusDestinationCities = "";
    private JSONArray redbusServices = new JSONArray();
    private String redbusSourceCities = "";
    private String refId = "";
    private String referenceId = "";
    private String referenceNumber = "";
    private JSONArray referralList = new JSONArray();
    private ArrayList<HashMap<String, String>> regionList = new ArrayList<>();
    private String registeredMobile = "";
    private String registeredMobileNumber = "";
    private String registrationDate = "";
    private String registrationDetails = "";
    private String registrationEmail = "";
    private String registrationFlag = "";
    private String registrationMobile = "";
    private String registrationName = "";
    private String registrationPassword = "";
    private String registrationReferenceId = "";
    private String registrationType = "";
    private String remarks = "";
    private String requestParam = "";
    private String requestType = "";
    private String requestedAtmPerDayLimit = "";
    private String requestedAtmPerMonthLimit = "";
    private String requestedAtmPerTrxnLimit = "";
    private int requestedLanguageCode;
    private String requestedNfcPerDayLimit = "";
    private String requestedNfcPerMonthLimit = "";
    private String requestedNfcPerTrxnLimit = "";
    private String requestedPerDayLimit = "";
    private String requestedPerMonthLimit = "";
    private String requestedPerTrxnLimit = "";
    private String requestedPosPerDayLimit = "";
    private String requestedPosPerMonthLimit = "";
    private String requestedPosPerTrxnLimit = "";
    private String resendOtpFlag = "";
    private String returnFareRules = "";
    private JSONArray returnFlightsJson = new JSONArray();
    private Double rewardPointValue = 0.0;
    private JSONArray rupayCategories = new JSONArray();
    private JSONArray rupayIssuerTokens = new JSONArray();
    private String rupayPerDayLimit = "";
    private String rupayPerMonthLimit = "";
    private String rupayPin = "";
    private JSONArray rupayTransactions = new JSONArray();
    private String scnoCode = "";
    private Boolean screenLockEnabled = false;
    private String screenLockMobileNumber = "";
    private ArrayList<HashMap<String, String>> seatLayoutList = new ArrayList<>();
    private String securityAnswer = "";
    private String securityAnswer1 = "";
    private String securityAnswer2 = "";
    private String securityAnswer3 = "";
    private String securityQuestion = "";
    private String securityQuestion1 = "";
    private String securityQuestion2 = "";
    private String securityQuestion3 = "";
    private String securityQuestions = "";
    private String selectedBankCode = "";
    private ArrayList selectedBusSeats = new ArrayList<>();
    private String selectedCardNumber = "";
    private String selectedCircle = "";
    private HashMap<String, String> selectedCoOpBank = new HashMap<>();
    private String selectedSeatsFare = "";
    private String selectedSeatsText = "";
    private String selectedSpKey = "";
    private String selectedStatement = "";
    private HashMap<String, String> selectedTicketDetails = new HashMap<>();
    private Account selfAccount;
    private Account selfPayAccount;
    private String serviceCategory = "";
    private String serviceName = "";
    private String serviceProviderCode = "";
    private String serviceProviderKey = "";
    private String serviceProviderName = "";
    private String serviceRequestType = "";
    private String serviceType = "";
    private String sessionData = "";
    private String sessionKey = "";
    private String sessionToken = "";
    private HashMap<String, String> settings = new HashMap<>();
    private HashMap<String, String> societyDetails = new HashMap<>();
    private String sourceCity = "";
    private String sourceCityId = "";
    private ArrayList<HashMap<String, String>> sourceCityList = new ArrayList<>();
    private String sourceCityName = "";
    private String spKey = "";
    private String spdclCircleCode = "";
    private String spdclUniqueServiceNumber = "";
    private String state = "";
    private String stateName = "";
    private String statement = "";
    private String statementFilterFlag = "";
    private String statementFilterName = "";
    private ArrayList<HashMap<String, String>> statementList = new ArrayList<>();
    private String statementType = "";
    private String staticDataType = "";
    private String street = "";
    private String subscriptionStatus = "";
    private String swipePerDayLimit = "";
    private String swipePerMonthLimit = "";
    private String swipePerTxnLimit = "";
    private String tacId = "";
    private String tapPerDayLimit = "";
    private String tapPerMonthLimit = "";
    private String tapPerTxnLimit = "";
    private ArrayList<HashMap<String, String>> toStations = new ArrayList<>();
    private String tpin = "";
    private String tpinEnableStatus = "";
    private String tpinEnabled = "";
    private String tpinExists = "";
    private String tpinTransactionLimit = "";
    private String transAmount = "";
    private String transBillerKey = "";
    private String transComplaintId = "";
    private String transDateTime = "";
    private String transDescription = "";
    private String transIntegration = "";
    private String transNarration = "";
    private String transOrderId = "";
    private String transStatus = "";
    private String transType = "";
    private String transactionAmount = "";
    private String transactionLimit = "";
    private String transactionList = "";
    private String transactionMode = "";
    private String transactionOrderId = "";
    private String transactionReference = "";
    private String transactionRemarks = "";
    private String transactionType = "";
    private String transferAmount = "";
    private String transferRemarks = "";
    private String upgradeFlag = "";
    private Account upiAccount;
    private Account upiPrimaryAccount;
    private String upiVpa = "";
    private ArrayList<HashMap<String, String>> upperDeckSeatList = new ArrayList<>();
    private String uscno = "";
    private String vcipNextScheduleDetails = "";
    private String vcipResponse = "";
    private String vcipStatusJson = "";
    private JSONArray vehicleClasses = new JSONArray();
    private String versionNameUnused = "";
    private String vpa = "";
    private Double walletBalance = 0.0;
    private String walletLabel = "";
    private String walletUpgradeStatus = "";
    private boolean browsePlansEnabled;
    private boolean cancelUrlFirst;
    private boolean categorizedPayers;
    private boolean offersPromptSeen;
    private boolean talkTimeVisible;
    private boolean talktimeEnabled;
    private boolean talktimeVisible;
    private String fromDateIso = "";
    private String toDateIso = "";
    private String aadhaar = "";
    private String aadhaarMobile = "";
    private String aadhaarOtp = "";
    private String aadhaarRefNo = "";
    private String aadhaarReference = "";
    private String activeTab = "";
    private String activeWallet = "";
    private String addImageUri = "";
    private String addressProofType = "";
    private String advancePaymentFlag = "";
    private String agentAadhaarNumber = "";
    private String agentConsent = "";
    private String allowAccess = "";
    private String alternateNumber = "";
    private boolean amountFixed;
    private String amountLimit = "";
    private String annualIncome = "";
    private String apEpdclBillAmount = "";
    private String apEpdclCircle = "";
    private String apEpdclConsumerName = "";
    private String apEpdclEro = "";
    private String apEpdclSection = "";
    private String apEpdclTransactionNumber = "";
    private String areaName = "";
    private String atmChannel = "";
    private String atmLimitPerDay = "";
    private String atmLimitPerMonth = "";
    private String atmLimitPerTransaction = "";
    private String atmPerTransactionMaxLimit = "";
    private String atmPerTransactionMinLimit = "";
    private boolean balanceToLoadPreset;
    private String bankAccountNumber = "";
    private String bankCbsAccountNumber = "";
    private String bankCbsCustomerId = "";
    private String bankCbsIfsc = "";
    private String barcodeId = "";
    private String beneficiaryBankName = "";
    private String beneficiaryError = "";
    private String beneficiaryName = "";
    private boolean beneficiarySelected;
    private String beneficiaryTransferLimit = "";
    private JSONArray billAvenueCategoryList = new JSONArray();
    private String billParameterOne = "";
    private String billParameterTwo = "";
    private String billPaymentDetails = "";
    private String billReference = "";
    private String billerName = "";
    private JSONArray blockingIds = new JSONArray();
    private String boardingAddress = "";
    private String boardingContactNumber = "";
    private String boardingLandmark = "";
    private String boardingLocation = "";
    private String boardingPrime = "";
    private String bpId = "";
    private boolean browsePlansAvailable;
    private boolean browsePlansLoaded;
    private String busArrivalTime = "";
    private String busDepartureTime = "";
    private String busPassengerGenderLabels = "";
    private String busTravels = "";
    private String busType = "";
    private String callerActivity = "";
    private String cardMaxLimit = "";
    private String cardMinLimit = "";
    private String cardPerDayLimit = "";
    private String cardPerMonthLimit = "";
    private String cardPerTrxnLimit = "";
    private String cardPerTrxnMaxLimit = "";
    private String cardStatus = "";
    private String careOf = "";
    private String cashbackAmount = "";
    private Double cashbackTotal = 0.0;
    private String chargebackFlag = "";
    private String complaintId = "";
    private String confirmMobile = "";
    private String contactNumber = "";
    private JSONArray cooperativeSocietyBanks = new JSONArray();
    private String currAddIsApproved = "";
    private String currAddVtc = "";
    private String currentAddressStatus = "";
    private String custGroupName = "";
    private String custName = "";
    private String customerAccountRequestType = "";
    private String customerGroupId = "";
    private String customerMobile = "";
    private String customerOf = "";
    private String dataType = "";
    private String dateOfBirth = "";
    private String debitAmount = "";
    private String declarationFlag = "";
    private JSONArray destinationCities = new JSONArray();
    private String destinationId = "";
    private String destinationName = "";
    private String deviceDetails = "";
    private String deviceKey = "";
    private String digitalCharges = "";
    private String digitalEvents = "";
    private String digitalGst = "";
    private String digitalProviderKey = "";
    private String digitalProviderName = "";
    private String digitalType = "";
    private String dob = "";
    private String documentImage = "";
    private String dopRegistrationFlag = "";
    private String ekycStatus = "";
    private String emailStatus = "";
    private String enteredOtp = "";
    private String fatherName = "";
    private String feedbackDetails = "";
    private Boolean fingerprintPromptShown = false;
    private String fullAddress = "";
    private String gender = "";
    private String genderCode = "";
    private String giftAmount = "";
    private String giftImageUrl = "";
    private String giftOccasionId = "";
    private String giftSendingDate = "";
    private String giftSendingDateText = "";
    private String grievanceDescription = "";
    private String grievanceOrderId = "";
    private String guidelinesCharges = "";
    private String house = "";
    private String houseNo = "";
    private String houseNumber = "";
    private String idExpiryDate = "";
    private String idIssueDate = "";
    private String idProofType = "";
    private String idVerified = "";
    private ArrayList<BeneficiariesData> impsBeneficiaries = new ArrayList<>();
    private String impsBeneficiariesMessage = "";
    private String impsNetPayable = "";
    private HashMap<String, String> instituteMap = new HashMap<>();
    private String integrationMode = "";
    private String isActiveWallet = "";
    private String issueMessage = "";
    private String journeyDateDisplay = "";
    private String kycReference = "";
    private int langCode;
    private String lastCreditDate = "";
    private String lastDebitDate = "";
    private String lastLoginFailureAttempts = "";
    private String lastSuccessfulLogin = "";
    private String latitude = "";
    private String launchFlag = "";
    private String limitAmount = "";
    private String loginStatus = "";
    private String longitude = "";
    private ArrayList<HashMap<String, String>> lowerDeckSeatList = new ArrayList<>();
    private String mandateToDate = "";
    private String masterDataType = "";
    private String maxLimit = "";
    private JSONObject merchantDetails = new JSONObject();
    private HashMap<String, String> merchantInstituteMap = new HashMap<>();
    private String merchantReference = "";
    private String migratedToNewRbi = "";
    private String migratedToNewRbiGuidelines = "";
    private String minLimit = "";
    private ArrayList<HashMap<String, String>> miniStatementList = new ArrayList<>();
    private String mmidBeneficiariesMessage = "";
    private String mmidError = "";
    private String mmidMobile = "";
    private String motherName = "";
    private JSONArray myReferrals = new JSONArray();
    private JSONObject ncmcDetails = new JSONObject();
    private String ncmcMode = "";
    private String ncmcRefId = "";
    private String netPayable = "";
    private String netPayableAmount = "";
    private String newCardRequest = "";
    private String nfcChannel = "";
    private String nfcEnabled = "";
    private String nfcLimitPerDay = "";
    private String nfcLimitPerMonth = "";
    private String nfcLimitPerTransaction = "";
    private String nfcPerDayMaxLimit = "";
    private String nfcPerDayMinLimit = "";
    private String nfcPerMonthMaxLimit = "";
    private String nfcPerMonthMinLimit = "";
    private String nfcPerTransactionMaxLimit = "";
    private String nfcPerTransactionMinLimit = "";
    private String noText = "";
    private String noValue = "";
    private String nomineeAccountNumber = "";
    private String nomineeBankName = "";
    private String nomineeIfsc = "";
    private String nomineeMobile = "";
    private String nomineeName = "";
    private int notification;
    private String notificationAction = "";
    private String npdclBillTotal = "";
    private String npdclEroCode = "";
    private String occasionImageUrl = "";
    private String occupation = "";
    private String offerDesc = "";
    private String offerPageLink = "";
    private String offerPopUpEnable = "";
    private Boolean offerShown = false;
    private String oldPassword = "";
    private Double oneRewardPointValue = 0.0;
    private String onlineChannel = "";
    private String onlinePerMonthMaxLimit = "";
    private String onlinePerMonthMinLimit = "";
    private String onlinePerTransactionMaxLimit = "";
    private String onlinePerTransactionMinLimit = "";
    private String onwardFareRulesText = "";
    private String optional1 = "";
    private String optional2 = "";
    private String optional3 = "";
    private String optional4 = "";
    private String optional5 = "";
    private String optional6 = "";
    private String optional7 = "";
    private String otpId = "";
    private String otpMobileNumber = "";
    private String otpRequestType = "";
    private String otpResendFlag = "";
    private String panNumberAlt = "";
    private String password = "";
    private String passwordSet = "";
    private String payAmount = "";
    private String payType = "";
    private String paymentGateway = "";
    private String paymentMode = "";
    private String paymentSource = "";
    private String paymentType = "";
    private String phoneStatus = "";
    private String physicalCharges = "";
    private String physicalEvents = "";
    private String physicalGst = "";
    private String physicalProviderKey = "";
    private String physicalProviderName = "";
    private String physicalType = "";
    private String pidTimestamp = "";
    private String poaDistrict = "";
    private String poaHouse = "";
    private String poaLandmark = "";
    private String poaLocality = "";
    private String poaNumber = "";
    private String poaPincode = "";
    private String poaState = "";
    private String poaStatus = "";
    private String poaStreet = "";
    private String poaVtc = "";
    private String poiName = "";
    private String poiNumber = "";
    private String poiStatus = "";
    private String poiType = "";
    private String posChannel = "";
    private String posLimitPerDay = "";
    private String posLimitPerMonth = "";
    private String posPerDayMaxLimit = "";
    private String posPerDayMinLimit = "";
    private String posPerMonthMaxLimit = "";
    private String posPerMonthMinLimit = "";
    private String posPerTransaction = "";
    private String posPerTransactionMaxLimit = "";
    private String posPerTransactionMinLimit = "";
    private String previewImage = "";
    private String primaryIdNumber = "";
    private String primaryIdType = "";
    private String prime = "";
    private String purchaseConsent = "";
    private String purchaseId = "";
    private String qrCode = "";
    private String qrId = "";
    private String rbiStatus = "";
    private String receiverAccountNumber = "";
    private String receiverBankAddress = "";
    private String receiverId = "";
    private String receiverMobile = "";
    private String recipientMobileNumber = "";
    private String recipientNumber = "";
    private JSONArray redbusCities = new JSONArray();
    private JSONArray referNEarnDetails = new JSONArray();
    private JSONArray referNEarnTable = new JSONArray();
    private String refreshFlag = "";
    private String regEmail = "";
    private String regMobileNumber = "";
    private String regName = "";
    private String regTacId = "";
    private String regionCode = "";
    private String registrationAadhaarNumber = "";
    private String registrationData = "";
    private String registrationOtp = "";
    private String registrationToken = "";
    private String reportDescription = "";
    private String reportOrderId = "";
    private String reportTrxnDescription = "";
    private String reportTrxnId = "";
    private String reportType = "";
    private String requestXml = "";
    private String returnFareRulesText = "";
    private String rewardAmountUsed = "";
    private String rewardPointsUsed = "";
    private String rupayCardRequestStatus = "";
    private String rupayCardStatus = "";
    private String rupayEmail = "";
    private String rupayMaskedCardNumber = "";
    private String rupayNewCardFlag = "";
    private String rupaySecurityQuestions = "";
    private JSONArray rupayTokenList = new JSONArray();
    private JSONArray rupayTransactionTable = new JSONArray();
    private JSONArray rupayTransactionTable1 = new JSONArray();
    private String screenFlag = "";
    private String screenLockCredential = "";
    private String screenLockMachineId = "";
    private String scrollingText = "";
    private String scrollingTextToShow = "";
    private String secondaryIdType = "";
    private String selectedDate = "";
    private String selectedListName = "";
    private String selectedNotificationId = "";
    private String selectedPlan = "";
    private String selectedPlanId = "";
    private ArrayList selectedSeatIds = new ArrayList<>();
    private String selectedServiceProviderKey = "";
    private String selectionType = "";
    private String senderAccountNumber = "";
    private String senderBankAddress = "";
    private String senderMobileNumber = "";
    private String serviceProvider = "";
    private String serviceTax = "";
    private String sessionState = "";
    private String sourceId = "";
    private String sourceName = "";
    private String sourceScreen = "";
    private String spdclBillDetails = "";
    private String spdclEroCode = "";
    private String spdclServiceNumber = "";
    private Double statementCommissionCashback = 0.0;
    private String statusFlag = "";
    private String subDistrict = "";
    private JSONObject thirdPartyMerchant = new JSONObject();
    private String timestamp = "";
    private String toNumber = "";
    private String totalAmount = "";
    private String totalBenUsedAmount = "";
    private Double totalCommission = 0.0;
    private String totalPayable = "";
    private String totalPayableAmount = "";
    private String tpinCallerActivity = "";
    private String tpinValue = "";
    private String transactionDateTime = "";
    private String transactionDescription = "";
    private String transactionId = "";
    private String transactionRefId = "";
    private String transactionStatus = "";
    private String transferBankName = "";
    private String transferDestination = "";
    private boolean transferFlag;
    private String transferMobileNumber = "";
    private String transferRecipient = "";
    private String transferReference = "";
    private String transferTo = "";
    private String transferType = "";
    private String trxnAmount = "";
    private String trxnDescription = "";
    private String trxnIntegration = "";
    private String trxnOrderId = "";
    private String trxnStatus = "";
    private String trxnType = "";
    private String tsnpdclBillAmount = "";
    private String tsspdclAcdAmount = "";
    private String tsspdclAdvancePaymentFlag = "";
    private String tsspdclAmount = "";
    private String tsspdclBillAmount = "";
    private String tsspdclBillTotal = "";
    private String tsspdclTotalAmount = "";
    private String txnAmount = "";
    private String txnMobileNumber = "";
    private String txnReference = "";
    private String txnRemarks = "";
    private String upgradeCustomerId = "";
    private String upiRegisteredNumber = "";
    private JSONArray vcipData = new JSONArray();
    private String verifiedRefNo = "";
    private String village = "";
    private String villageTownCity = "";
    private String virtualIfscCode = "";
    private String vmn = "";
    private String vpaId = "";
    private String vpaToken = "";
    private String walletTypeId = "";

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
            ivoryValue = userPreferences.getIvoryValue();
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
            grayText = userPreferences.getGrayText();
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
        userPreferences.setIvoryValue(ivoryValue);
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
        userPreferences.setGrayText(s);
        grayText = s;
    }

    public Double getBlueAmount() {
        if (blueAmount == null || blueAmount.doubleValue() == 0.0) {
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
                .setContentTitle(getResources().getString(com.ta.wallet.tawallet.R.string.app_name)).setContentText(text).setContentInfo(info)
                .setSmallIcon(com.ta.wallet.tawallet.R.mipmap.ic_launcher).setAutoCancel(true).setSound(defaultUri);
        // Logged-in users go straight to the main screen, others through the splash screen
        if (!userPreferences.isLoggedIn()) {
            // When the user is not logged in, the text is kept only in blackRemark and the splash
            // screen intent carries no extra. Code that needs the text after login must read it
            // from getBlackRemark.
            setBlackRemark(text);
            notificationIntent = new Intent(this, SplashScreen.class);
        } else {
            (notificationIntent = new Intent(this, MainActivity.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // For a logged-in user the text rides on the intent under the key "beaconIntent".
            // MainActivity has to read that exact key.
            notificationIntent.putExtra("beaconIntent", text);
        }
        // The intent is wrapped here and the notification is posted on the next line.
        builder.setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), notificationIntent, 0));
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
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
        if (ivoryDetail == null || ivoryDetail.length() <= 0) {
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
            // The new BluetoothPrinterConnection is stored before connect() runs and is kept only when
            // connect() returns true.
            if ((printer = new BluetoothPrinterConnection(s)).connect()) {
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
        if (jadeDetail == null || jadeDetail.length() <= 0) {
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

    public void setBlackFlag(boolean blackFlag) {
        this.blackFlag = blackFlag;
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

    public void setBlueFlag(boolean blueFlag) {
        this.blueFlag = blueFlag;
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

    public void setGoldFlag(boolean goldFlag) {
        this.goldFlag = goldFlag;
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

    public void setBeigeFlag(boolean beigeFlag) {
        this.beigeFlag = beigeFlag;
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

    /**
     * Descriptive accessors below. The login values that UserPreferences already keeps (mobile,
     * session, e-mail, name, wallet type, balance ...) are written through to it and read back
     * from it while their in-memory copy is null.
     */
    public String getMobileNumber() {
        if (mobileNumber == null) {
            mobileNumber = userPreferences.getMobile();
        }
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        userPreferences.setMobile(mobileNumber);
        this.mobileNumber = registeredMobile = registeredMobileNumber = customerMobileNumber = upiRegisteredNumber = mobileNumber;
    }

    public String getSessionId() {
        if (sessionId == null) {
            sessionId = userPreferences.getSession();
        }
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        userPreferences.setSession(sessionId);
        this.sessionId = sessionId;
    }

    public String getEmail() {
        if (email == null) {
            email = userPreferences.getEmail();
        }
        return email;
    }

    public void setEmail(String email) {
        userPreferences.setEmail(email);
        this.email = email;
    }

    public String getCustomerName() {
        if (customerName == null) {
            customerName = userPreferences.getCustomerName();
        }
        return customerName;
    }

    public void setCustomerName(String customerName) {
        userPreferences.setCustomerName(customerName);
        this.customerName = name = customerName;
    }

    public int getNotificationCount() {
        if (notificationCount == -1) {
            notificationCount = userPreferences.getNotificationCount();
        }
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        userPreferences.setNotificationCount(notificationCount);
        this.notificationCount = notificationCount;
    }

    public void setPgCharges(String pgCharges) {
        userPreferences.setPgCharges(pgCharges);
        this.pgCharges = pgCharges;
    }

    public void setPgType(String pgType) {
        userPreferences.setPgType(pgType);
        this.pgType = paymentGateway = pgType;
    }

    public String getRupayReferenceNo() {
        if (rupayReferenceNo == null) {
            rupayReferenceNo = userPreferences.getRupayReferenceNo();
        }
        return rupayReferenceNo;
    }

    public void setRupayReferenceNo(String rupayReferenceNo) {
        userPreferences.setRupayReferenceNo(rupayReferenceNo);
        this.rupayReferenceNo = referenceNumber = rupayReferenceNo;
    }

    public Double getRewardPoints() {
        if (rewardPoints == null) {
            rewardPoints = userPreferences.getRewardPoints();
        }
        return rewardPoints;
    }

    public void setRewardPoints(Double rewardPoints) {
        userPreferences.setRewardPoints(rewardPoints);
        this.rewardPoints = rewardPoints;
    }

    public void setVbIfscCode(String vbIfscCode) {
        userPreferences.setVbIfscNo(vbIfscCode);
        this.vbIfscCode = vbIfscCode;
    }

    public String getVirtualAccountNumber() {
        if (virtualAccountNumber == null) {
            virtualAccountNumber = userPreferences.getVirtualAccNo();
        }
        return virtualAccountNumber;
    }

    public void setVirtualAccountNumber(String virtualAccountNumber) {
        userPreferences.setVirtualAccNo(virtualAccountNumber);
        this.virtualAccountNumber = virtualAccountNumber;
    }

    public String getWalletType() {
        if (walletType == null) {
            walletType = userPreferences.getWalletType();
        }
        return walletType;
    }

    public void setWalletType(String walletType) {
        userPreferences.setWalletType(walletType);
        this.walletType = walletType;
    }

    public Double getBalance() {
        if (balance == null) {
            balance = userPreferences.getBalance();
        }
        return balance;
    }

    public void setBalance(Double balance) {
        userPreferences.setBalance(balance);
        this.balance = walletBalance = balance;
    }

    public JSONArray getSavedBusPassengers() {
        if (savedBusPassengers == null) {
            try {
                savedBusPassengers = new JSONArray(userPreferences.getSavedBusPassengerDetails());
            } catch (JSONException e) {
                savedBusPassengers = new JSONArray();
            }
        }
        return savedBusPassengers;
    }

    public void setSavedBusPassengers(JSONArray savedBusPassengers) {
        userPreferences.setSavedBusPassengerDetails(savedBusPassengers.toString());
        this.savedBusPassengers = savedBusPassengers;
    }

    public void setCustomerLocation(String customerLocation) {
        userPreferences.setCustomerLocation(customerLocation);
        this.customerLocation = customerLocation;
    }

    /**
     * The stored language value is the same id setLanguageId takes, so this also switches the
     * locale and the language code.
     */
    public void setLanguageValue(int languageValue) {
        userPreferences.setLanguageValue(languageValue);
        this.languageValue = languageValue;
        setLanguageId(languageValue);
    }

    public String getLanguageCode() {
        if (languageCode == null || languageCode.length() <= 0) {
            languageCode = userPreferences.getLanguageCode();
        }
        return languageCode;
    }

    public HashMap<String, String> getKeywordValues() {
        return keywordValues;
    }

    public void setKeywordValues(HashMap<String, String> keywordValues) {
        this.keywordValues = keywordValues;
    }

    /**
     * The device id is what requests send as Machine_Id, so it is kept as the stored machine id.
     */
    public void setDeviceId(String deviceId) {
        userPreferences.setMachineId(deviceId);
        this.deviceId = deviceId;
        machineId = deviceId;
    }

    public String getMachineId() {
        if (machineId == null) {
            machineId = userPreferences.getMachineId();
        }
        return machineId;
    }

    public String getVersionName() {
        return getAppVersionName();
    }

    public String getVersionNumber() {
        return getAppVersionName();
    }

    public String getAppVersion() {
        return getAppVersionName();
    }

    public int getVersionCode() {
        return getAppVersionCode();
    }

    public String getCurrentDate() {
        return getCurrentTimestamp();
    }

    public String getCurrentDateTime() {
        return getCurrentTimestamp();
    }

    public String getDate() {
        return getCurrentTimestamp();
    }

    public String getDateTime() {
        return getCurrentTimestamp();
    }

    public String getTimeStamp() {
        return getCurrentTimestamp();
    }

    public String getRequestDate() {
        return getCurrentTimestamp();
    }

    public String getServerDateTime() {
        return getCurrentTimestamp();
    }

    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Every request class starts with its live flag set and uses the same URL either way.
     */
    public boolean isLiveServer() {
        return liveServer;
    }

    public boolean isLiveEnvironment() {
        return liveServer;
    }

    public boolean isProductionMode() {
        return liveServer;
    }

    public boolean isProductionEnvironment() {
        return liveServer;
    }

    public StaticDataBase getStaticData() {
        return getStaticDataBase();
    }

    public StaticDataBase getCachedStaticData() {
        return getStaticDataBase();
    }

    public StaticDataBase getAppData() {
        return getStaticDataBase();
    }

    public StaticDataBase getUserData() {
        return getStaticDataBase();
    }

    public StaticDataBase getUserProfile() {
        return getStaticDataBase();
    }

    public StaticDataBase getPreferences() {
        return getStaticDataBase();
    }

    public String getPayUBankCodes() {
        return getStaticDataBase().getPayU_Seamless_BankCodes();
    }

    public static void setMandateHistory(ArrayList list) {
        mandates = list;
    }

    public static void setPendingMandateRequests(ArrayList list) {
        pendingMandates = list;
    }

    public static void setUpiTransactionHistory(ArrayList list) {
        tranHistory = list;
    }

    public static void setReceivedSentRequests(ArrayList list) {
        pendingRequests = list;
    }

    public static void setPendingCollectRequests(ArrayList list) {
        mandates = list;
    }

    public static void setUpiBankAccounts(ArrayList<Account> list) {
        accounts = list;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void saveFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void saveToDate(String toDate) {
        this.toDate = toDate;
    }

    /**
     * A fresh random 3DES key (24 bytes) in hex, kept as the current encryption key.
     */
    public String generateEncKey() {
        byte[] key = new byte[24];
        new SecureRandom().nextBytes(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : key) {
            hex.append(String.format("%02X", b));
        }
        encKey = hex.toString();
        return encKey;
    }

    /**
     * Reloads the saved login (mobile number and session) from preferences.
     */
    public void initLoginData() {
        mobileNumber = userPreferences.getMobile();
        sessionId = userPreferences.getSession();
    }

    /**
     * Clears what an earlier registration attempt left behind.
     */
    public void resetRegistrationState() {
        registrationOtp = "";
        registrationToken = "";
        registrationReferenceId = "";
        registrationType = "";
    }

    public String getAadhaarData() {
        return aadhaarData;
    }

    public void setAadhaarData(String aadhaarData) {
        this.aadhaarData = aadhaarData;
    }

    public String getAadhaarKycStatus() {
        return ekycStatus;
    }

    public String getAadhaarNumber() {
        return aadhaarNumber;
    }

    public void setAadhaarNumber(String aadhaarNumber) {
        this.aadhaarNumber = aadhaarNumber;
    }

    public String getAadhaarUuid() {
        return aadhaarUuid;
    }

    public void setAadhaarUuid(String aadhaarUuid) {
        this.aadhaarUuid = aadhaarUuid;
    }

    public String getAccountCategory() {
        return rbiStatus;
    }

    public HashMap<String, String> getAccountDetails() {
        return societyDetails;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public int getAccountLevel() {
        return accountLevel;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountPrefix() {
        return accountPrefix;
    }

    public Double getAddMoneyDetails() {
        return walletBalance;
    }

    public Double getAddMoneyInfo() {
        return walletBalance;
    }

    public Double getAddMoneyOption() {
        return walletBalance;
    }

    public Double getAddMoneyTarget() {
        return walletBalance;
    }

    public String getAdditionalInfoFlag() {
        return additionalInfoFlag;
    }

    public String getAdditionalLayoutFlag() {
        return additionalLayoutFlag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressProofNumber() {
        return addressProofNumber;
    }

    public void setAddressProofNumber(String addressProofNumber) {
        this.addressProofNumber = addressProofNumber;
    }

    public Double getAdminShare() {
        return adminShare;
    }

    public void setAdminShare(Double adminShare) {
        this.adminShare = adminShare;
    }

    public JSONObject getAgencyDetails() {
        return agencyDetails;
    }

    public void setAgencyDetails(JSONObject agencyDetails) {
        this.agencyDetails = agencyDetails;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public String getAgentDetails() {
        return agentDetails;
    }

    public String getAgentFlag() {
        return getWalletType();
    }

    public String getAgentId() {
        return agentAadhaarNumber;
    }

    public String getAgentImpsEnabled() {
        return agentImpsEnabled;
    }

    public String getAgentMobileNumber() {
        return getMobileNumber();
    }

    public String getAgentName() {
        return getCustomerName();
    }

    public String getAgentRegNo() {
        return getMobileNumber();
    }

    public String getAlternateDeviceInfo() {
        return alternateDeviceInfo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = transferAmount = transactionAmount = amount;
    }

    public String getApEpdclPayableAmount() {
        return apEpdclBillAmount;
    }

    public String getApEpdclServiceNumber() {
        return apEpdclServiceNumber;
    }

    public void setApEpdclServiceNumber(String apEpdclServiceNumber) {
        this.apEpdclServiceNumber = apEpdclServiceNumber;
    }

    public int getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(int appLanguage) {
        this.appLanguage = appLanguage;
    }

    public String getAtmMaxPerDayLimit() {
        return atmMaxPerDayLimit;
    }

    public void setAtmMaxPerDayLimit(String atmMaxPerDayLimit) {
        this.atmMaxPerDayLimit = atmMaxPerDayLimit;
    }

    public String getAtmMaxPerMonthLimit() {
        return atmMaxPerMonthLimit;
    }

    public void setAtmMaxPerMonthLimit(String atmMaxPerMonthLimit) {
        this.atmMaxPerMonthLimit = atmMaxPerMonthLimit;
    }

    public String getAtmMaxPerTrxnLimit() {
        return atmMaxPerTrxnLimit;
    }

    public void setAtmMaxPerTrxnLimit(String atmMaxPerTrxnLimit) {
        this.atmMaxPerTrxnLimit = atmMaxPerTrxnLimit;
    }

    public String getAtmMinPerDayLimit() {
        return atmMinPerDayLimit;
    }

    public void setAtmMinPerDayLimit(String atmMinPerDayLimit) {
        this.atmMinPerDayLimit = atmMinPerDayLimit;
    }

    public String getAtmMinPerMonthLimit() {
        return atmMinPerMonthLimit;
    }

    public void setAtmMinPerMonthLimit(String atmMinPerMonthLimit) {
        this.atmMinPerMonthLimit = atmMinPerMonthLimit;
    }

    public String getAtmMinPerTrxnLimit() {
        return atmMinPerTrxnLimit;
    }

    public void setAtmMinPerTrxnLimit(String atmMinPerTrxnLimit) {
        this.atmMinPerTrxnLimit = atmMinPerTrxnLimit;
    }

    public String getAtmPerDayLimit() {
        return atmPerDayLimit;
    }

    public void setAtmPerDayLimit(String atmPerDayLimit) {
        this.atmPerDayLimit = atmPerDayLimit;
    }

    public String getAtmPerDayMaxLimit() {
        return atmPerDayMaxLimit;
    }

    public void setAtmPerDayMaxLimit(String atmPerDayMaxLimit) {
        this.atmPerDayMaxLimit = atmPerDayMaxLimit;
    }

    public String getAtmPerDayMinLimit() {
        return atmPerDayMinLimit;
    }

    public void setAtmPerDayMinLimit(String atmPerDayMinLimit) {
        this.atmPerDayMinLimit = atmPerDayMinLimit;
    }

    public String getAtmPerMonthLimit() {
        return atmPerMonthLimit;
    }

    public void setAtmPerMonthLimit(String atmPerMonthLimit) {
        this.atmPerMonthLimit = atmPerMonthLimit;
    }

    public String getAtmPerMonthMaxLimit() {
        return atmPerMonthMaxLimit;
    }

    public void setAtmPerMonthMaxLimit(String atmPerMonthMaxLimit) {
        this.atmPerMonthMaxLimit = atmPerMonthMaxLimit;
    }

    public String getAtmPerMonthMinLimit() {
        return atmPerMonthMinLimit;
    }

    public void setAtmPerMonthMinLimit(String atmPerMonthMinLimit) {
        this.atmPerMonthMinLimit = atmPerMonthMinLimit;
    }

    public String getAtmPerTransactionLimit() {
        return atmLimitPerTransaction;
    }

    public String getAtmPerTrxnLimit() {
        return atmPerTrxnLimit;
    }

    public void setAtmPerTrxnLimit(String atmPerTrxnLimit) {
        this.atmPerTrxnLimit = atmPerTrxnLimit;
    }

    public String getAtmPerTxnLimit() {
        return atmPerTxnLimit;
    }

    public void setAtmPerTxnLimit(String atmPerTxnLimit) {
        this.atmPerTxnLimit = atmLimitPerTransaction = atmPerTxnLimit;
    }

    public String getAtmPerTxnMaxLimit() {
        return atmPerTransactionMaxLimit;
    }

    public String getAtmPerTxnMinLimit() {
        return atmPerTransactionMinLimit;
    }

    public String getAtmRequestedPerDayLimit() {
        return atmRequestedPerDayLimit;
    }

    public void setAtmRequestedPerDayLimit(String atmRequestedPerDayLimit) {
        this.atmRequestedPerDayLimit = atmRequestedPerDayLimit;
    }

    public String getAtmRequestedPerMonthLimit() {
        return atmRequestedPerMonthLimit;
    }

    public void setAtmRequestedPerMonthLimit(String atmRequestedPerMonthLimit) {
        this.atmRequestedPerMonthLimit = atmRequestedPerMonthLimit;
    }

    public String getAtmRequestedPerTrxnLimit() {
        return atmRequestedPerTrxnLimit;
    }

    public void setAtmRequestedPerTrxnLimit(String atmRequestedPerTrxnLimit) {
        this.atmRequestedPerTrxnLimit = atmRequestedPerTrxnLimit;
    }

    public String getAtmStatus() {
        return atmStatus;
    }

    public void setAtmStatus(String atmStatus) {
        this.atmStatus = atmStatus;
    }

    public Double getAvailableBalance() {
        return getBalance();
    }

    public Double getAvailableBalanceText() {
        return walletBalance;
    }

    public Double getBalanceDialogOption() {
        return walletBalance;
    }

    public Double getBalanceInfo() {
        return walletBalance;
    }

    public String getBalanceText() {
        return balanceText;
    }

    public HashMap<String, String> getBankAccountDetails() {
        return societyDetails;
    }

    public HashMap<String, String> getBankCbsDetails() {
        return societyDetails;
    }

    public ArrayList<Bank> getBankList() {
        return banks;
    }

    public void setBankList(ArrayList<Bank> banks) {
        this.banks = banks;
    }

    public String getBankListType() {
        return bankListType;
    }

    public void setBankListType(String bankListType) {
        this.bankListType = bankListType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = nomineeBankName = bankName;
    }

    public String getBcAccountDetails() {
        return customerLocation;
    }

    public String getBcLocation() {
        return customerLocation;
    }

    public String getBcName() {
        return getCustomerName();
    }

    public String getBeaconId() {
        return beaconId;
    }

    public void setBeaconId(String beaconId) {
        this.beaconId = beaconId;
    }

    public ArrayList<BeneficiariesData> getBeneficiariesList() {
        return beneficiaries;
    }

    public String getBeneficiariesMessage() {
        return beneficiaryError;
    }

    public void setBeneficiaryAccount(String beneficiaryAccount) {
        this.beneficiaryAccount = beneficiaryAccount;
    }

    public String getBeneficiaryAccountNumber() {
        return beneficiaryAccountNumber;
    }

    public void setBeneficiaryAccountNumber(String beneficiaryAccountNumber) {
        this.beneficiaryAccountNumber = beneficiaryAccountNumber;
    }

    public String getBeneficiaryIfsc() {
        return beneficiaryIfsc;
    }

    public void setBeneficiaryIfsc(String beneficiaryIfsc) {
        this.beneficiaryIfsc = beneficiaryIfsc;
    }

    public String getBeneficiaryMmid() {
        return beneficiaryMmid;
    }

    public void setBeneficiaryMmid(String beneficiaryMmid) {
        this.beneficiaryMmid = beneficiaryMmid;
    }

    public String getBeneficiaryMobile() {
        return beneficiaryMobile;
    }

    public void setBeneficiaryMobile(String beneficiaryMobile) {
        this.beneficiaryMobile = beneficiaryMobile;
    }

    public String getBeneficiaryMobileNumber() {
        return beneficiaryMobileNumber;
    }

    public void setBeneficiaryMobileNumber(String beneficiaryMobileNumber) {
        this.beneficiaryMobileNumber = beneficiaryMobileNumber;
    }

    public String getBeneficiaryType() {
        return beneficiaryType;
    }

    public void setBeneficiaryType(String beneficiaryType) {
        this.beneficiaryType = beneficiaryType;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public JSONArray getBillAvenueCategories() {
        return billAvenueCategoryList;
    }

    public String getBillDueAmount() {
        return billAmount;
    }

    public String getBillerCode() {
        return billerCode;
    }

    public void setBillerCode(String billerCode) {
        this.billerCode = billerCode;
    }

    public String getBillerType() {
        return operatorCode;
    }

    public JSONArray getBlockReasons() {
        return blockReasons;
    }

    public void setBlockReasons(JSONArray blockReasons) {
        this.blockReasons = blockReasons;
    }

    public String getBoardingPointId() {
        return boardingPointId;
    }

    public void setBoardingPointId(String boardingPointId) {
        this.boardingPointId = boardingPointId;
    }

    public String getBoardingPointName() {
        return boardingPointName;
    }

    public void setBoardingPointName(String boardingPointName) {
        this.boardingPointName = boardingPointName;
    }

    public ArrayList<HashMap<String, String>> getBoardingPoints() {
        return boardingPoints;
    }

    public String getBoardingTime() {
        return boardingTime;
    }

    public void setBoardingTime(String boardingTime) {
        this.boardingTime = boardingTime;
    }

    public ArrayList<HashMap<String, String>> getBookedTickets() {
        return myTripsList;
    }

    public ArrayList getBusData() {
        return busData;
    }

    public String getBusDocumentRequired() {
        return busDocumentRequired;
    }

    public void setBusDocumentRequired(String busDocumentRequired) {
        this.busDocumentRequired = busDocumentRequired;
    }

    public String getBusIdProofNumber() {
        return busIdProofNumber;
    }

    public void setBusIdProofNumber(String busIdProofNumber) {
        this.busIdProofNumber = busIdProofNumber;
    }

    public String getBusIdProofType() {
        return busIdProofType;
    }

    public void setBusIdProofType(String busIdProofType) {
        this.busIdProofType = busIdProofType;
    }

    public String getBusPassengerAges() {
        return busPassengerAges;
    }

    public void setBusPassengerAges(String busPassengerAges) {
        this.busPassengerAges = busPassengerAges;
    }

    public String getBusPassengerGenders() {
        return busPassengerGenders;
    }

    public void setBusPassengerGenders(String busPassengerGenders) {
        this.busPassengerGenders = busPassengerGenders;
    }

    public String getBusPassengerNames() {
        return busPassengerNames;
    }

    public void setBusPassengerNames(String busPassengerNames) {
        this.busPassengerNames = busPassengerNames;
    }

    public String getBusPassengerTitles() {
        return busPassengerTitles;
    }

    public void setBusPassengerTitles(String busPassengerTitles) {
        this.busPassengerTitles = busPassengerTitles;
    }

    public String getBusPrimaryPassengerFlags() {
        return busPrimaryPassengerFlags;
    }

    public void setBusPrimaryPassengerFlags(String busPrimaryPassengerFlags) {
        this.busPrimaryPassengerFlags = busPrimaryPassengerFlags;
    }

    public ArrayList<HashMap<String, String>> getBusSeatList() {
        return lowerDeckSeatList;
    }

    public String getBusSeatNumbers() {
        return busSeatNumbers;
    }

    public void setBusSeatNumbers(String busSeatNumbers) {
        this.busSeatNumbers = busSeatNumbers;
    }

    public String getBusServiceId() {
        return busServiceId;
    }

    public void setBusServiceId(String busServiceId) {
        this.busServiceId = busServiceId;
    }

    public JSONArray getBusServiceList() {
        return busServiceList;
    }

    public ArrayList<HashMap<String, String>> getBusServiceMaps() {
        return busServiceMaps;
    }

    public void setBusServiceMaps(ArrayList<HashMap<String, String>> busServiceMaps) {
        this.busServiceMaps = busServiceMaps;
    }

    public JSONArray getBusServicesJson() {
        return busServicesJson;
    }

    public void setBusServicesJson(JSONArray busServicesJson) {
        this.busServicesJson = busServicesJson;
    }

    public String getBusTicketEmail() {
        return busTicketEmail;
    }

    public void setBusTicketEmail(String busTicketEmail) {
        this.busTicketEmail = busTicketEmail;
    }

    public String getBusTicketMobile() {
        return busTicketMobile;
    }

    public void setBusTicketMobile(String busTicketMobile) {
        this.busTicketMobile = busTicketMobile;
    }

    public String getCallingActivityName() {
        return callingActivityName;
    }

    public void setCallingActivityName(String callingActivityName) {
        this.callingActivityName = callingActivityName;
    }

    public String getCanNumber() {
        return canNumber;
    }

    public void setCanNumber(String canNumber) {
        this.canNumber = canNumber;
    }

    public String getCancelOrderId() {
        return cancelOrderId;
    }

    public void setCancelOrderId(String cancelOrderId) {
        this.cancelOrderId = cancelOrderId;
    }

    public JSONArray getCancellationPolicies() {
        return cancellationPolicies;
    }

    public String getCaptureTimeout() {
        return captureTimeout;
    }

    public void setCaptureTimeout(String captureTimeout) {
        this.captureTimeout = captureTimeout;
    }

    public String getCardNumber() {
        return getMobileNumber();
    }

    public String getCardUnblockAllowed() {
        return allowAccess;
    }

    public JSONArray getCashBackReports() {
        return cashBackReports;
    }

    public void setCashBackReports(JSONArray cashBackReports) {
        this.cashBackReports = cashBackReports;
    }

    public JSONArray getCashBackSummary() {
        return cashBackSummary;
    }

    public void setCashBackSummary(JSONArray cashBackSummary) {
        this.cashBackSummary = cashBackSummary;
    }

    public HashMap<String, String> getCbsAccountDetails() {
        return societyDetails;
    }

    public String getCbsAccountNumber() {
        return bankCbsAccountNumber;
    }

    public String getCbsBankName() {
        return custGroupName;
    }

    public String getCbsCustomerId() {
        return bankCbsCustomerId;
    }

    public String getChargesText() {
        if (pgCharges == null) {
            pgCharges = userPreferences.getPgCharges();
        }
        return pgCharges;
    }

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public ArrayList<HashMap<String, String>> getCircles() {
        return circles;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public ArrayList<HashMap<String, String>> getCityList() {
        return cityList;
    }

    public JSONArray getCoOpBankList() {
        return cooperativeSocietyBanks;
    }

    public JSONArray getCoOpBanks() {
        return cooperativeSocietyBanks;
    }

    public String getCollectExpiryDateTime() {
        return collectExpiryDateTime;
    }

    public Double getCommissionBalance() {
        return statementCommissionCashback;
    }

    public JSONArray getComplaintList() {
        return complaintList;
    }

    public void setComplaintList(JSONArray complaintList) {
        this.complaintList = complaintList;
    }

    public String getComplaintMessage() {
        return complaintMessage;
    }

    public void setComplaintMessage(String complaintMessage) {
        this.complaintMessage = complaintMessage;
    }

    public String getConsumerNumber() {
        return consumerNumber;
    }

    public void setConsumerNumber(String consumerNumber) {
        this.consumerNumber = consumerNumber;
    }

    public String getConsumerPrefix() {
        return consumerPrefix;
    }

    public ArrayList<HashMap<String, String>> getContactsList() {
        return contactsList;
    }

    public void setContactsList(ArrayList<HashMap<String, String>> contactsList) {
        this.contactsList = contactsList;
    }

    public ArrayList<HashMap<String, String>> getContactsMap() {
        return contactsList;
    }

    public String getCoopBankName() {
        return custGroupName;
    }

    public String getCurrAddCity() {
        return currAddVtc;
    }

    public String getCurrAddCountry() {
        return currAddCountry;
    }

    public void setCurrAddCountry(String currAddCountry) {
        this.currAddCountry = currAddCountry;
    }

    public String getCurrAddDistrict() {
        return currAddDistrict;
    }

    public void setCurrAddDistrict(String currAddDistrict) {
        this.currAddDistrict = currAddDistrict;
    }

    public String getCurrAddDoorNo() {
        return currAddDoorNo;
    }

    public void setCurrAddDoorNo(String currAddDoorNo) {
        this.currAddDoorNo = currAddDoorNo;
    }

    public String getCurrAddLandmark() {
        return currAddLandmark;
    }

    public void setCurrAddLandmark(String currAddLandmark) {
        this.currAddLandmark = currAddLandmark;
    }

    public String getCurrAddLocality() {
        return currAddLocality;
    }

    public void setCurrAddLocality(String currAddLocality) {
        this.currAddLocality = currAddLocality;
    }

    public String getCurrAddPincode() {
        return currAddPincode;
    }

    public void setCurrAddPincode(String currAddPincode) {
        this.currAddPincode = currAddPincode;
    }

    public String getCurrAddState() {
        return currAddState;
    }

    public void setCurrAddState(String currAddState) {
        this.currAddState = currAddState;
    }

    public String getCurrAddStreet() {
        return currAddStreet;
    }

    public void setCurrAddStreet(String currAddStreet) {
        this.currAddStreet = currAddStreet;
    }

    public String getCurrency() {
        return currency;
    }

    public Double getCurrencySymbol() {
        return walletBalance;
    }

    public String getCurrentActivityName() {
        return currentActivityName;
    }

    public void setCurrentActivityName(String currentActivityName) {
        this.currentActivityName = currentActivityName;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public String getCurrentAddressAuthorized() {
        return currAddIsApproved;
    }

    public Double getCurrentBalance() {
        return getBalance();
    }

    public String getCurrentCity() {
        return currAddVtc;
    }

    public Double getCurrentCommission() {
        return statementCommissionCashback;
    }

    public String getCurrentDistrict() {
        return currAddDistrict;
    }

    public String getCurrentDoorNumber() {
        return currAddDoorNo;
    }

    public String getCurrentLandmark() {
        return currAddLandmark;
    }

    public String getCurrentLocality() {
        return currAddLocality;
    }

    public String getCurrentPincode() {
        return currAddPincode;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public String getCurrentStreet() {
        return currAddStreet;
    }

    public String getCurrentVersionCode() {
        return "" + getVersionCode();
    }

    public String getCurrentVersionName() {
        return getVersionName();
    }

    public String getCustomerAccountDisabled() {
        return customerAccountDisabled;
    }

    public String getCustomerAccountEnabled() {
        return customerAccountEnabled;
    }

    public String getCustomerAccountFlag() {
        return customerAccountFlag;
    }

    public String getCustomerCategory() {
        return customerCategory;
    }

    public void setCustomerCategory(String customerCategory) {
        this.customerCategory = customerCategory;
    }

    public HashMap<String, String> getCustomerDetails() {
        return societyDetails;
    }

    public JSONObject getCustomerDetailsResponse() {
        return customerDetailsResponse;
    }

    public String getCustomerFeedback() {
        return customerFeedback;
    }

    public void setCustomerFeedback(String customerFeedback) {
        this.customerFeedback = customerFeedback;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerMobileNumber() {
        return customerMobileNumber;
    }

    public void setCustomerMobileNumber(String customerMobileNumber) {
        this.customerMobileNumber = customerMobileNumber;
    }

    public String getCustomerNumber() {
        return getMobileNumber();
    }

    public JSONObject getCustomerProfile() {
        return customerProfile;
    }

    public StaticDataBase getDataBaseContent() {
        return getStaticDataBase();
    }

    public String getDateOfTransfer() {
        return dateOfTransfer;
    }

    public void setDateOfTransfer(String dateOfTransfer) {
        this.dateOfTransfer = dateOfTransfer;
    }

    public String getDefaultPin() {
        return defaultPin;
    }

    public String getDefaultReceiverAccountNumber() {
        return getVirtualAccountNumber();
    }

    public Account getDefaultUpiAccount() {
        return defaultUpiAccount;
    }

    public void setDefaultUpiAccount(Account defaultUpiAccount) {
        this.defaultUpiAccount = upiPrimaryAccount = defaultUpiAccount;
    }

    public String getDefaultVpa() {
        return defaultVpa;
    }

    public void setDefaultVpa(String defaultVpa) {
        this.defaultVpa = upiVpa = defaultVpa;
    }

    public String getDeliveryAddress() {
        return address;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public String getDestinationCityId() {
        return destinationCityId;
    }

    public void setDestinationCityId(String destinationCityId) {
        this.destinationCityId = destinationCityId;
    }

    public ArrayList<HashMap<String, String>> getDestinationCityList() {
        return destinationCityList;
    }

    public String getDestinationCityName() {
        return destinationCityName;
    }

    public void setDestinationCityName(String destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    public String getDeviceInfo() {
        return deviceDetails;
    }

    public String getDeviceModeFlag() {
        return deviceModeFlag;
    }

    public Double getDisplayBalance() {
        return walletBalance;
    }

    public String getDisplayJourneyDate() {
        return displayJourneyDate;
    }

    public void setDisplayJourneyDate(String displayJourneyDate) {
        this.displayJourneyDate = displayJourneyDate;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public Bitmap getDocumentBitmap() {
        return documentBitmap;
    }

    public void setDocumentBitmap(Bitmap documentBitmap) {
        this.documentBitmap = documentBitmap;
    }

    public String getDoorNumber() {
        return doorNumber;
    }

    public void setDoorNumber(String doorNumber) {
        this.doorNumber = doorNumber;
    }

    public String getDopAadhaar() {
        return dopAadhaar;
    }

    public void setDopAadhaar(String dopAadhaar) {
        this.dopAadhaar = dopAadhaar;
    }

    public String getDopAadhaarNumber() {
        return dopAadhaarNumber;
    }

    public void setDopAadhaarNumber(String dopAadhaarNumber) {
        this.dopAadhaarNumber = dopAadhaarNumber;
    }

    public String getDopAddress() {
        return dopAddress;
    }

    public void setDopAddress(String dopAddress) {
        this.dopAddress = dopAddress;
    }

    public String getDopAge() {
        return dopAge;
    }

    public void setDopAge(String dopAge) {
        this.dopAge = dopAge;
    }

    public String getDopAmount() {
        return dopAmount;
    }

    public void setDopAmount(String dopAmount) {
        this.dopAmount = dopAmount;
    }

    public String getDopEmail() {
        return dopEmail;
    }

    public void setDopEmail(String dopEmail) {
        this.dopEmail = dopEmail;
    }

    public String getDopGender() {
        return dopGender;
    }

    public void setDopGender(String dopGender) {
        this.dopGender = dopGender;
    }

    public String getDopMobile() {
        return dopMobile;
    }

    public void setDopMobile(String dopMobile) {
        this.dopMobile = dopMobile;
    }

    public String getDopMobileNumber() {
        return dopMobileNumber;
    }

    public void setDopMobileNumber(String dopMobileNumber) {
        this.dopMobileNumber = dopMobileNumber;
    }

    public String getDopName() {
        return dopName;
    }

    public void setDopName(String dopName) {
        this.dopName = dopName;
    }

    public String getDopNarration() {
        return dopNarration;
    }

    public void setDopNarration(String dopNarration) {
        this.dopNarration = dopNarration;
    }

    public String getDopOtp() {
        return dopOtp;
    }

    public void setDopOtp(String dopOtp) {
        this.dopOtp = dopOtp;
    }

    public String getEgiftEventsJson() {
        return digitalEvents;
    }

    public String getEmailAddress() {
        return getEmail();
    }

    public String getEmailId() {
        return email;
    }

    public String getEmailVerified() {
        return emailStatus;
    }

    public String getEmailVerifiedStatus() {
        return emailStatus;
    }

    public String getEmployeeName() {
        return getCustomerName();
    }

    public String getEncKey() {
        return encKey;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public String getEncryptionKey() {
        return encKey;
    }

    public String getEroCode() {
        return eroCode;
    }

    public void setEroCode(String eroCode) {
        this.eroCode = eroCode;
    }

    public String getFareRuleAirlineId() {
        return fareRuleAirlineId;
    }

    public void setFareRuleAirlineId(String fareRuleAirlineId) {
        this.fareRuleAirlineId = fareRuleAirlineId;
    }

    public String getFareRuleClassCode() {
        return fareRuleClassCode;
    }

    public void setFareRuleClassCode(String fareRuleClassCode) {
        this.fareRuleClassCode = fareRuleClassCode;
    }

    public String getFareRuleFlightId() {
        return fareRuleFlightId;
    }

    public void setFareRuleFlightId(String fareRuleFlightId) {
        this.fareRuleFlightId = fareRuleFlightId;
    }

    public String getFareRuleKey() {
        return fareRuleKey;
    }

    public void setFareRuleKey(String fareRuleKey) {
        this.fareRuleKey = fareRuleKey;
    }

    public String getFareRuleProvider() {
        return fareRuleProvider;
    }

    public void setFareRuleProvider(String fareRuleProvider) {
        this.fareRuleProvider = fareRuleProvider;
    }

    public String getFareRuleTripType() {
        return fareRuleTripType;
    }

    public void setFareRuleTripType(String fareRuleTripType) {
        this.fareRuleTripType = fareRuleTripType;
    }

    public ArrayList<HashMap<String, String>> getFavouriteList() {
        return favouriteList;
    }

    public HashMap<String, String> getFeeReceiverMap() {
        return merchantInstituteMap;
    }

    public HashMap<String, String> getFeeTypeMap() {
        return feeTypeMap;
    }

    public void setFeeTypeMap(HashMap<String, String> feeTypeMap) {
        this.feeTypeMap = feeTypeMap;
    }

    public String getFeedbackMessage() {
        return feedbackMessage;
    }

    public void setFeedbackMessage(String feedbackMessage) {
        this.feedbackMessage = feedbackMessage;
    }

    public HashMap<String, String> getFormValues() {
        return formValues;
    }

    public ArrayList<HashMap<String, String>> getFromStations() {
        return fromStations;
    }

    public String getFullName() {
        return getCustomerName();
    }

    public void setFullName(String fullName) {
        this.registrationName = fullName;
    }

    public String getGeoLocation() {
        return customerLocation;
    }

    public String getGiftCardAmount() {
        return giftAmount;
    }

    public String getGiftCardCategory() {
        return giftCardCategory;
    }

    public String getGiftCardCharges() {
        return digitalCharges;
    }

    public String getGiftCardGst() {
        return digitalGst;
    }

    public String getGiftCardImageUrl() {
        return giftImageUrl;
    }

    public String getGiftCardSpKey() {
        return digitalProviderKey;
    }

    public String getGiftCardSpKeyName() {
        return digitalProviderName;
    }

    public String getGiftCardType() {
        return digitalType;
    }

    public String getGiftOccasions() {
        return digitalEvents;
    }

    public String getGrievanceId() {
        return grievanceId;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdProofNumber() {
        return idProofNumber;
    }

    public void setIdProofNumber(String idProofNumber) {
        this.idProofNumber = idProofNumber;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public JSONArray getIdentityTypes() {
        return identityTypes;
    }

    public void setIdentityTypes(JSONArray identityTypes) {
        this.identityTypes = identityTypes;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifscCode = ifsc;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = nomineeIfsc = ifscCode;
    }

    public Double getInsufficientBalanceDetails() {
        return walletBalance;
    }

    public Double getInsufficientBalanceInfo() {
        return walletBalance;
    }

    public String getIntegration() {
        return integration;
    }

    public void setIntegration(String integration) {
        this.integration = integration;
    }

    public StaticDataBase getIntegrationSettings() {
        return getStaticDataBase();
    }

    public String getIntegrationType() {
        return integrationType;
    }

    public void setIntegrationType(String integrationType) {
        this.integrationType = integrationType;
    }

    public String getIsEmailVerified() {
        return emailStatus;
    }

    public String getIsTpinEnabled() {
        return tpinEnabled;
    }

    public String getIsTpinSet() {
        return tpinExists;
    }

    public String getJourneyDate() {
        return journeyDate;
    }

    public void setJourneyDate(String journeyDate) {
        this.journeyDate = journeyDate;
    }

    public String getKycLevel() {
        return kycLevel;
    }

    public void setKycLevel(String kycLevel) {
        this.kycLevel = kycLevel;
    }

    public String getKycStatus() {
        return kycStatus;
    }

    public void setKycStatus(String kycStatus) {
        this.kycStatus = kycStatus;
    }

    public String getKycTimestamp() {
        return pidTimestamp;
    }

    public String getKycType() {
        return kycType;
    }

    public void setKycType(String kycType) {
        this.kycType = kycType;
    }

    public String getKycUserType() {
        return kycStatus;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getLanguage() {
        return language;
    }

    public HashMap<String, String> getLanguageData() {
        return keywordValues;
    }

    public String getLastCreditDateTime() {
        return lastCreditDate;
    }

    public String getLastDebitDateTime() {
        return lastDebitDate;
    }

    public String getLastLoginDate() {
        return lastSuccessfulLogin;
    }

    public String getLastLoginTime() {
        return lastSuccessfulLogin;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    public void setLatestVersionName(String latestVersionName) {
        this.latestVersionName = latestVersionName;
    }

    public Double getLeastLoadAmount() {
        return walletBalance;
    }

    public String getListRequestType() {
        return listRequestType;
    }

    public void setListRequestType(String listRequestType) {
        this.listRequestType = listRequestType;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getLoadAmount() {
        return loadAmount;
    }

    public void setLoadAmount(String loadAmount) {
        this.loadAmount = loadAmount;
    }

    public String getLoadMoneyCharges() {
        return getChargesText();
    }

    public Double getLoadMoneyDetails() {
        return walletBalance;
    }

    public Double getLoadMoneyInfo() {
        return walletBalance;
    }

    public String getLoadMoneyMode() {
        return loadMoneyMode;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLoggedInMobile() {
        return getMobileNumber();
    }

    public String getLoginAttemptCount() {
        return lastLoginFailureAttempts;
    }

    public String getLoginCredential() {
        return password;
    }

    public String getLoginDetails() {
        return loginDetails;
    }

    public String getLoginMobileNumber() {
        return getMobileNumber();
    }

    public Double getLowBalanceInfo() {
        return walletBalance;
    }

    public Double getMainBalance() {
        return getBalance();
    }

    public String getMaskedCard() {
        return maskedCard;
    }

    public void setMaskedCard(String maskedCard) {
        this.maskedCard = maskedCard;
    }

    public String getMaskedCardNo() {
        return rupayMaskedCardNumber;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public void setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = rupayMaskedCardNumber = maskedCardNumber;
    }

    public StaticDataBase getMasterData() {
        return getStaticDataBase();
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getMasterParam() {
        return masterParam;
    }

    public void setMasterParam(String masterParam) {
        this.masterParam = masterParam;
    }

    public String getMasterType() {
        return masterType;
    }

    public void setMasterType(String masterType) {
        this.masterType = masterType;
    }

    public String getMaxAmountWithoutTpin() {
        return tpinTransactionLimit;
    }

    public String getMaxPeriodLimit() {
        return cardMaxLimit;
    }

    public String getMaxTransactionLimit() {
        return cardPerTrxnMaxLimit;
    }

    public Double getMemberShare() {
        return memberShare;
    }

    public void setMemberShare(Double memberShare) {
        this.memberShare = memberShare;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getMerchantAuthToken() {
        return merchantAuthToken;
    }

    public void setMerchantAuthToken(String merchantAuthToken) {
        this.merchantAuthToken = merchantToken = merchantAuthToken;
    }

    public String getMerchantGroup() {
        return merchantGroup;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantToken() {
        return merchantToken;
    }

    public void setMerchantToken(String merchantToken) {
        this.merchantToken = merchantAuthToken = merchantToken;
    }

    public String getMinAmount() {
        return cardMinLimit;
    }

    public String getMmid() {
        return mmid;
    }

    public void setMmid(String mmid) {
        this.mmid = mmid;
    }

    public String getMmidBeneficiaryMessage() {
        return mmidBeneficiariesMessage;
    }

    public String getMmidToValidate() {
        return mmidToValidate;
    }

    public void setMmidToValidate(String mmidToValidate) {
        this.mmidToValidate = mmidToValidate;
    }

    public String getMobileNo() {
        return registeredMobile;
    }

    public String getMobileNum() {
        return getMobileNumber();
    }

    public String getMobileOtp() {
        return mobileOtp;
    }

    public void setMobileOtp(String mobileOtp) {
        this.mobileOtp = mobileOtp;
    }

    public String getModeOfPayment() {
        return modeOfPayment;
    }

    public void setModeOfPayment(String modeOfPayment) {
        this.modeOfPayment = modeOfPayment;
    }

    public String getModusOperandi() {
        return modusOperandi;
    }

    public ArrayList<HashMap<String, String>> getMyTripsList() {
        return myTripsList;
    }

    public void setMyTripsList(ArrayList<HashMap<String, String>> myTripsList) {
        this.myTripsList = myTripsList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = registrationPassword = name;
    }

    public String getNameOnCard() {
        return getCustomerName();
    }

    public JSONArray getNatureOfFraudList() {
        return natureOfFraudList;
    }

    public void setNatureOfFraudList(JSONArray natureOfFraudList) {
        this.natureOfFraudList = natureOfFraudList;
    }

    public String getNcmcEnabled() {
        return ncmcMode;
    }

    public String getNcmcRegisteredMobile() {
        return ncmcRegisteredMobile;
    }

    public void setNcmcRegisteredMobile(String ncmcRegisteredMobile) {
        this.ncmcRegisteredMobile = ncmcRegisteredMobile;
    }

    public String getNewDeliveryAddress() {
        return fullAddress;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }

    public String getNewHouseAddress() {
        return doorNumber;
    }

    public String getNewLandmark() {
        return landmark;
    }

    public String getNewMobileNumber() {
        return aadhaarMobile;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getNewPin() {
        return newPin;
    }

    public void setNewPin(String newPin) {
        this.newPin = newPin;
    }

    public String getNewPincode() {
        return pincode;
    }

    public String getNewState() {
        return state;
    }

    public String getNewTpin() {
        return newTpin;
    }

    public void setNewTpin(String newTpin) {
        this.newTpin = newTpin;
    }

    public String getNewVtc() {
        return city;
    }

    public String getNfcMaxPerDayLimit() {
        return nfcMaxPerDayLimit;
    }

    public void setNfcMaxPerDayLimit(String nfcMaxPerDayLimit) {
        this.nfcMaxPerDayLimit = nfcMaxPerDayLimit;
    }

    public String getNfcMaxPerMonthLimit() {
        return nfcMaxPerMonthLimit;
    }

    public void setNfcMaxPerMonthLimit(String nfcMaxPerMonthLimit) {
        this.nfcMaxPerMonthLimit = nfcMaxPerMonthLimit;
    }

    public String getNfcMaxPerTrxnLimit() {
        return nfcMaxPerTrxnLimit;
    }

    public void setNfcMaxPerTrxnLimit(String nfcMaxPerTrxnLimit) {
        this.nfcMaxPerTrxnLimit = nfcMaxPerTrxnLimit;
    }

    public String getNfcMinPerDayLimit() {
        return nfcMinPerDayLimit;
    }

    public void setNfcMinPerDayLimit(String nfcMinPerDayLimit) {
        this.nfcMinPerDayLimit = nfcMinPerDayLimit;
    }

    public String getNfcMinPerMonthLimit() {
        return nfcMinPerMonthLimit;
    }

    public void setNfcMinPerMonthLimit(String nfcMinPerMonthLimit) {
        this.nfcMinPerMonthLimit = nfcMinPerMonthLimit;
    }

    public String getNfcMinPerTrxnLimit() {
        return nfcMinPerTrxnLimit;
    }

    public void setNfcMinPerTrxnLimit(String nfcMinPerTrxnLimit) {
        this.nfcMinPerTrxnLimit = nfcMinPerTrxnLimit;
    }

    public String getNfcPerDayLimit() {
        return nfcPerDayLimit;
    }

    public void setNfcPerDayLimit(String nfcPerDayLimit) {
        this.nfcPerDayLimit = nfcPerDayLimit;
    }

    public String getNfcPerDayLowerLimit() {
        return nfcPerDayMinLimit;
    }

    public String getNfcPerMonthLimit() {
        return nfcPerMonthLimit;
    }

    public void setNfcPerMonthLimit(String nfcPerMonthLimit) {
        this.nfcPerMonthLimit = nfcPerMonthLimit;
    }

    public String getNfcPerMonthLowerLimit() {
        return nfcPerMonthMinLimit;
    }

    public String getNfcPerTransactionLimit() {
        return nfcPerTransactionLimit;
    }

    public void setNfcPerTransactionLimit(String nfcPerTransactionLimit) {
        this.nfcPerTransactionLimit = nfcPerTransactionLimit;
    }

    public String getNfcPerTrxnLimit() {
        return nfcPerTrxnLimit;
    }

    public void setNfcPerTrxnLimit(String nfcPerTrxnLimit) {
        this.nfcPerTrxnLimit = nfcPerTrxnLimit;
    }

    public String getNfcPerTrxnLowerLimit() {
        return nfcPerTransactionMinLimit;
    }

    public String getNfcRequestedPerDayLimit() {
        return nfcRequestedPerDayLimit;
    }

    public void setNfcRequestedPerDayLimit(String nfcRequestedPerDayLimit) {
        this.nfcRequestedPerDayLimit = nfcRequestedPerDayLimit;
    }

    public String getNfcRequestedPerMonthLimit() {
        return nfcRequestedPerMonthLimit;
    }

    public void setNfcRequestedPerMonthLimit(String nfcRequestedPerMonthLimit) {
        this.nfcRequestedPerMonthLimit = nfcRequestedPerMonthLimit;
    }

    public String getNfcRequestedPerTrxnLimit() {
        return nfcRequestedPerTrxnLimit;
    }

    public void setNfcRequestedPerTrxnLimit(String nfcRequestedPerTrxnLimit) {
        this.nfcRequestedPerTrxnLimit = nfcRequestedPerTrxnLimit;
    }

    public String getNfcStatus() {
        return nfcStatus;
    }

    public void setNfcStatus(String nfcStatus) {
        this.nfcStatus = nfcStatus;
    }

    public String getNomineeDetails() {
        return nomineeDetails;
    }

    public void setNomineeDetails(String nomineeDetails) {
        this.nomineeDetails = nomineeDetails;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(String notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public String getNpdclCircleCode() {
        return npdclCircleCode;
    }

    public void setNpdclCircleCode(String npdclCircleCode) {
        this.npdclCircleCode = npdclCircleCode;
    }

    public String getNpdclPayableAmount() {
        return npdclBillTotal;
    }

    public String getNpdclServiceNumber() {
        return npdclServiceNumber;
    }

    public void setNpdclServiceNumber(String npdclServiceNumber) {
        this.npdclServiceNumber = npdclServiceNumber;
    }

    public String getOadUid() {
        return agentAadhaarNumber;
    }

    public String getOccasionDetails() {
        return physicalEvents;
    }

    public String getOccasionList() {
        return physicalEvents;
    }

    public String getOfferMessage() {
        return offerDesc;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getOfferUrl() {
        return offerPageLink;
    }

    public String getOffersPromptMode() {
        return offerPopUpEnable;
    }

    public String getOldPin() {
        return oldPin;
    }

    public void setOldPin(String oldPin) {
        this.oldPin = oldPin;
    }

    public String getOnlineMaxPerDayLimit() {
        return onlineMaxPerDayLimit;
    }

    public void setOnlineMaxPerDayLimit(String onlineMaxPerDayLimit) {
        this.onlineMaxPerDayLimit = onlineMaxPerDayLimit;
    }

    public String getOnlineMaxPerMonthLimit() {
        return onlineMaxPerMonthLimit;
    }

    public void setOnlineMaxPerMonthLimit(String onlineMaxPerMonthLimit) {
        this.onlineMaxPerMonthLimit = onlineMaxPerMonthLimit;
    }

    public String getOnlineMaxPerTrxnLimit() {
        return onlineMaxPerTrxnLimit;
    }

    public void setOnlineMaxPerTrxnLimit(String onlineMaxPerTrxnLimit) {
        this.onlineMaxPerTrxnLimit = onlineMaxPerTrxnLimit;
    }

    public String getOnlineMinPerDayLimit() {
        return onlineMinPerDayLimit;
    }

    public void setOnlineMinPerDayLimit(String onlineMinPerDayLimit) {
        this.onlineMinPerDayLimit = onlineMinPerDayLimit;
    }

    public String getOnlineMinPerMonthLimit() {
        return onlineMinPerMonthLimit;
    }

    public void setOnlineMinPerMonthLimit(String onlineMinPerMonthLimit) {
        this.onlineMinPerMonthLimit = onlineMinPerMonthLimit;
    }

    public String getOnlineMinPerTrxnLimit() {
        return onlineMinPerTrxnLimit;
    }

    public void setOnlineMinPerTrxnLimit(String onlineMinPerTrxnLimit) {
        this.onlineMinPerTrxnLimit = onlineMinPerTrxnLimit;
    }

    public String getOnlinePerDayLimit() {
        return onlinePerDayLimit;
    }

    public void setOnlinePerDayLimit(String onlinePerDayLimit) {
        this.onlinePerDayLimit = rupayPerDayLimit = onlinePerDayLimit;
    }

    public String getOnlinePerDayMaxLimit() {
        return onlinePerDayMaxLimit;
    }

    public void setOnlinePerDayMaxLimit(String onlinePerDayMaxLimit) {
        this.onlinePerDayMaxLimit = onlinePerDayMaxLimit;
    }

    public String getOnlinePerDayMinLimit() {
        return onlinePerDayMinLimit;
    }

    public void setOnlinePerDayMinLimit(String onlinePerDayMinLimit) {
        this.onlinePerDayMinLimit = onlinePerDayMinLimit;
    }

    public String getOnlinePerMonthLimit() {
        return onlinePerMonthLimit;
    }

    public void setOnlinePerMonthLimit(String onlinePerMonthLimit) {
        this.onlinePerMonthLimit = rupayPerMonthLimit = onlinePerMonthLimit;
    }

    public String getOnlinePerTrxnLimit() {
        return onlinePerTrxnLimit;
    }

    public void setOnlinePerTrxnLimit(String onlinePerTrxnLimit) {
        this.onlinePerTrxnLimit = onlinePerTrxnLimit;
    }

    public String getOnlinePerTxnLimit() {
        return onlinePerTrxnLimit;
    }

    public String getOnlinePerTxnMaxLimit() {
        return onlinePerTransactionMaxLimit;
    }

    public String getOnlinePerTxnMinLimit() {
        return onlinePerTransactionMinLimit;
    }

    public String getOnlineRequestedPerDayLimit() {
        return onlineRequestedPerDayLimit;
    }

    public void setOnlineRequestedPerDayLimit(String onlineRequestedPerDayLimit) {
        this.onlineRequestedPerDayLimit = onlineRequestedPerDayLimit;
    }

    public String getOnlineRequestedPerMonthLimit() {
        return onlineRequestedPerMonthLimit;
    }

    public void setOnlineRequestedPerMonthLimit(String onlineRequestedPerMonthLimit) {
        this.onlineRequestedPerMonthLimit = onlineRequestedPerMonthLimit;
    }

    public String getOnlineRequestedPerTrxnLimit() {
        return onlineRequestedPerTrxnLimit;
    }

    public void setOnlineRequestedPerTrxnLimit(String onlineRequestedPerTrxnLimit) {
        this.onlineRequestedPerTrxnLimit = onlineRequestedPerTrxnLimit;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getOnwardFareRules() {
        return onwardFareRules;
    }

    public void setOnwardFareRules(String onwardFareRules) {
        this.onwardFareRules = onwardFareRules;
    }

    public JSONArray getOnwardFlightsJson() {
        return onwardFlightsJson;
    }

    public void setOnwardFlightsJson(JSONArray onwardFlightsJson) {
        this.onwardFlightsJson = onwardFlightsJson;
    }

    public String getOnwardRule() {
        return onwardFareRulesText;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTitle() {
        return reportTrxnDescription;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getOtpMobile() {
        return otpMobile;
    }

    public void setOtpMobile(String otpMobile) {
        this.otpMobile = registrationMobile = otpMobile;
    }

    public String getPageTitlePrefix() {
        return pageTitlePrefix;
    }

    public String getPanCardNumber() {
        return panCardNumber;
    }

    public void setPanCardNumber(String panCardNumber) {
        this.panCardNumber = panCardNumber;
    }

    public String getPanDob() {
        return panDob;
    }

    public void setPanDob(String panDob) {
        this.panDob = panDob;
    }

    public String getPanFatherName() {
        return panFatherName;
    }

    public void setPanFatherName(String panFatherName) {
        this.panFatherName = panFatherName;
    }

    public String getPanName() {
        return panName;
    }

    public void setPanName(String panName) {
        this.panName = panName;
    }

    public String getPanNumber() {
        return panNumber;
    }

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    public String getPanPromptStatus() {
        return panPromptStatus;
    }

    public String getPanVerified() {
        return idVerified;
    }

    public String getPanVerifiedFlag() {
        return idVerified;
    }

    public ArrayList<HashMap<String, String>> getPassengerList() {
        return passengerList;
    }

    public void setPassengerList(ArrayList<HashMap<String, String>> passengerList) {
        this.passengerList = passengerList;
    }

    public String getPayTypeFlag() {
        return payTypeFlag;
    }

    public String getPayerName() {
        return payerName;
    }

    public String getPayerVpa() {
        return vpaId;
    }

    public String getPaymentGatewayType() {
        return paymentGateway;
    }

    public String getPendingList() {
        return pendingList;
    }

    public void setPendingList(String pendingList) {
        this.pendingList = pendingList;
    }

    public String getPerDayLimit() {
        return perDayLimit;
    }

    public void setPerDayLimit(String perDayLimit) {
        this.perDayLimit = perDayLimit;
    }

    public String getPerMonthLimit() {
        return perMonthLimit;
    }

    public void setPerMonthLimit(String perMonthLimit) {
        this.perMonthLimit = perMonthLimit;
    }

    public String getPerTransactionLimit() {
        return perTransactionLimit;
    }

    public void setPerTransactionLimit(String perTransactionLimit) {
        this.perTransactionLimit = perTransactionLimit;
    }

    public String getPerTrxnLimit() {
        return perTrxnLimit;
    }

    public void setPerTrxnLimit(String perTrxnLimit) {
        this.perTrxnLimit = perTrxnLimit;
    }

    public String getPermanentAddress() {
        return address;
    }

    public String getPgTypeId() {
        return paymentGateway;
    }

    public String getPhysicalGiftEvents() {
        return physicalEvents;
    }

    public String getPhysicalCharges() {
        return physicalCharges;
    }

    public String getPhysicalGst() {
        return physicalGst;
    }

    public String getPhysicalProviderKey() {
        return physicalProviderKey;
    }

    public String getPhysicalProviderName() {
        return physicalProviderName;
    }

    public String getPhysicalType() {
        return physicalType;
    }

    public String getPinMask() {
        return getMobileNumber();
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getPoa() {
        return poa;
    }

    public void setPoa(String poa) {
        this.poa = poa;
    }

    public String getPoaType() {
        return poaType;
    }

    public void setPoaType(String poaType) {
        this.poaType = addressProofType = poaType;
    }

    public String getPosDeviceFlag() {
        return posDeviceFlag;
    }

    public String getPosMaxPerDayLimit() {
        return posMaxPerDayLimit;
    }

    public void setPosMaxPerDayLimit(String posMaxPerDayLimit) {
        this.posMaxPerDayLimit = posMaxPerDayLimit;
    }

    public String getPosMaxPerMonthLimit() {
        return posMaxPerMonthLimit;
    }

    public void setPosMaxPerMonthLimit(String posMaxPerMonthLimit) {
        this.posMaxPerMonthLimit = posMaxPerMonthLimit;
    }

    public String getPosMaxPerTrxnLimit() {
        return posMaxPerTrxnLimit;
    }

    public void setPosMaxPerTrxnLimit(String posMaxPerTrxnLimit) {
        this.posMaxPerTrxnLimit = posMaxPerTrxnLimit;
    }

    public String getPosMinPerDayLimit() {
        return posMinPerDayLimit;
    }

    public void setPosMinPerDayLimit(String posMinPerDayLimit) {
        this.posMinPerDayLimit = posMinPerDayLimit;
    }

    public String getPosMinPerMonthLimit() {
        return posMinPerMonthLimit;
    }

    public void setPosMinPerMonthLimit(String posMinPerMonthLimit) {
        this.posMinPerMonthLimit = posMinPerMonthLimit;
    }

    public String getPosMinPerTrxnLimit() {
        return posMinPerTrxnLimit;
    }

    public void setPosMinPerTrxnLimit(String posMinPerTrxnLimit) {
        this.posMinPerTrxnLimit = posMinPerTrxnLimit;
    }

    public String getPosPerDayLimit() {
        return posPerDayLimit;
    }

    public void setPosPerDayLimit(String posPerDayLimit) {
        this.posPerDayLimit = posPerDayLimit;
    }

    public String getPosPerMonthLimit() {
        return posPerMonthLimit;
    }

    public void setPosPerMonthLimit(String posPerMonthLimit) {
        this.posPerMonthLimit = posPerMonthLimit;
    }

    public String getPosPerTransactionLimit() {
        return posPerTransaction;
    }

    public String getPosPerTrxnLimit() {
        return posPerTrxnLimit;
    }

    public void setPosPerTrxnLimit(String posPerTrxnLimit) {
        this.posPerTrxnLimit = posPerTrxnLimit;
    }

    public String getPosRequestedPerDayLimit() {
        return posRequestedPerDayLimit;
    }

    public void setPosRequestedPerDayLimit(String posRequestedPerDayLimit) {
        this.posRequestedPerDayLimit = posRequestedPerDayLimit;
    }

    public String getPosRequestedPerMonthLimit() {
        return posRequestedPerMonthLimit;
    }

    public void setPosRequestedPerMonthLimit(String posRequestedPerMonthLimit) {
        this.posRequestedPerMonthLimit = posRequestedPerMonthLimit;
    }

    public String getPosRequestedPerTrxnLimit() {
        return posRequestedPerTrxnLimit;
    }

    public void setPosRequestedPerTrxnLimit(String posRequestedPerTrxnLimit) {
        this.posRequestedPerTrxnLimit = posRequestedPerTrxnLimit;
    }

    public String getPosStatus() {
        return posStatus;
    }

    public void setPosStatus(String posStatus) {
        this.posStatus = posStatus;
    }

    public String getPrefillAadhaarNumber() {
        return dopAadhaarNumber;
    }

    public String getPrefillMobileNumber() {
        return dopMobileNumber;
    }

    public Account getPrimaryAccount() {
        return upiPrimaryAccount;
    }

    public String getPrimaryVpa() {
        return vpaId;
    }

    public String getProfileName() {
        return getCustomerName();
    }

    public String getProfileStatus() {
        return profileStatus;
    }

    public ArrayList<HashMap<String, String>> getPropertyTaxDetails() {
        return propertyTaxDetails;
    }

    public void setPropertyTaxDetails(ArrayList<HashMap<String, String>> propertyTaxDetails) {
        this.propertyTaxDetails = propertyTaxDetails;
    }

    public String getProvider() {
        return fareRuleProvider;
    }

    public JSONObject getPurchaseDetails() {
        return purchaseDetails;
    }

    public String getPurchaseFlag() {
        return purchaseConsent;
    }

    public String getQrImageType() {
        return qrImageType;
    }

    public String getReceiverBankDetails() {
        return receiverBankDetails;
    }

    public void setReceiverBankDetails(String receiverBankDetails) {
        this.receiverBankDetails = receiverBankDetails;
    }

    public String getReceiverMmid() {
        return receiverMmid;
    }

    public void setReceiverMmid(String receiverMmid) {
        this.receiverMmid = receiverMmid;
    }

    public String getReceiverMobileNumber() {
        return receiverMobileNumber;
    }

    public void setReceiverMobileNumber(String receiverMobileNumber) {
        this.receiverMobileNumber = receiverMobileNumber;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getRecipientMmid() {
        return mmid;
    }

    public String getRecipientMobile() {
        return confirmMobile;
    }

    public String getRedbusBoardingPoints() {
        return new JSONArray(boardingPoints).toString();
    }

    public String getRedbusDestinationCities() {
        return destinationCities.toString();
    }

    public JSONArray getRedbusServices() {
        return busServicesJson;
    }

    public String getRedbusSourceCities() {
        return redbusCities.toString();
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public JSONArray getReferralList() {
        return referralList;
    }

    public void setReferralList(JSONArray referralList) {
        this.referralList = referralList;
    }

    public ArrayList<HashMap<String, String>> getRegionList() {
        return regionList;
    }

    public String getRegisteredMobile() {
        return registeredMobile;
    }

    public void setRegisteredMobile(String registeredMobile) {
        this.registeredMobile = registeredMobile;
    }

    public String getRegisteredMobileNumber() {
        return registeredMobileNumber;
    }

    public void setRegisteredMobileNumber(String registeredMobileNumber) {
        this.registeredMobileNumber = registeredMobileNumber;
    }

    public String getRegisteredNumber() {
        return getMobileNumber();
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getRegistrationDetails() {
        return registrationDetails;
    }

    public String getRegistrationEmail() {
        return registrationEmail;
    }

    public void setRegistrationEmail(String registrationEmail) {
        this.registrationEmail = registrationEmail;
    }

    public String getRegistrationFlag() {
        return registrationFlag;
    }

    public void setRegistrationFlag(String registrationFlag) {
        this.registrationFlag = registrationFlag;
    }

    public String getRegistrationMobile() {
        return registrationMobile;
    }

    public void setRegistrationMobile(String registrationMobile) {
        this.registrationMobile = registrationMobile;
    }

    public String getRegistrationName() {
        return registrationName;
    }

    public void setRegistrationName(String registrationName) {
        this.registrationName = registrationName;
    }

    public String getRegistrationPassword() {
        return registrationPassword;
    }

    public void setRegistrationPassword(String registrationPassword) {
        this.registrationPassword = registrationPassword;
    }

    public String getRegistrationReferenceId() {
        return registrationReferenceId;
    }

    public void setRegistrationReferenceId(String registrationReferenceId) {
        this.registrationReferenceId = registrationReferenceId;
    }

    public String getRegistrationType() {
        return registrationType;
    }

    public void setRegistrationType(String registrationType) {
        this.registrationType = registrationType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestedAtmPerDayLimit() {
        return requestedAtmPerDayLimit;
    }

    public void setRequestedAtmPerDayLimit(String requestedAtmPerDayLimit) {
        this.requestedAtmPerDayLimit = requestedAtmPerDayLimit;
    }

    public String getRequestedAtmPerMonthLimit() {
        return requestedAtmPerMonthLimit;
    }

    public void setRequestedAtmPerMonthLimit(String requestedAtmPerMonthLimit) {
        this.requestedAtmPerMonthLimit = requestedAtmPerMonthLimit;
    }

    public String getRequestedAtmPerTrxnLimit() {
        return requestedAtmPerTrxnLimit;
    }

    public void setRequestedAtmPerTrxnLimit(String requestedAtmPerTrxnLimit) {
        this.requestedAtmPerTrxnLimit = requestedAtmPerTrxnLimit;
    }

    public int getRequestedLanguageCode() {
        return requestedLanguageCode;
    }

    public void setRequestedLanguageCode(int requestedLanguageCode) {
        this.requestedLanguageCode = requestedLanguageCode;
    }

    public String getRequestedNfcPerDayLimit() {
        return requestedNfcPerDayLimit;
    }

    public void setRequestedNfcPerDayLimit(String requestedNfcPerDayLimit) {
        this.requestedNfcPerDayLimit = requestedNfcPerDayLimit;
    }

    public String getRequestedNfcPerMonthLimit() {
        return requestedNfcPerMonthLimit;
    }

    public void setRequestedNfcPerMonthLimit(String requestedNfcPerMonthLimit) {
        this.requestedNfcPerMonthLimit = requestedNfcPerMonthLimit;
    }

    public String getRequestedNfcPerTrxnLimit() {
        return requestedNfcPerTrxnLimit;
    }

    public void setRequestedNfcPerTrxnLimit(String requestedNfcPerTrxnLimit) {
        this.requestedNfcPerTrxnLimit = requestedNfcPerTrxnLimit;
    }

    public String getRequestedPerDayLimit() {
        return requestedPerDayLimit;
    }

    public void setRequestedPerDayLimit(String requestedPerDayLimit) {
        this.requestedPerDayLimit = requestedPerDayLimit;
    }

    public String getRequestedPerMonthLimit() {
        return requestedPerMonthLimit;
    }

    public void setRequestedPerMonthLimit(String requestedPerMonthLimit) {
        this.requestedPerMonthLimit = requestedPerMonthLimit;
    }

    public String getRequestedPerTrxnLimit() {
        return requestedPerTrxnLimit;
    }

    public void setRequestedPerTrxnLimit(String requestedPerTrxnLimit) {
        this.requestedPerTrxnLimit = requestedPerTrxnLimit;
    }

    public String getRequestedPosPerDayLimit() {
        return requestedPosPerDayLimit;
    }

    public void setRequestedPosPerDayLimit(String requestedPosPerDayLimit) {
        this.requestedPosPerDayLimit = requestedPosPerDayLimit;
    }

    public String getRequestedPosPerMonthLimit() {
        return requestedPosPerMonthLimit;
    }

    public void setRequestedPosPerMonthLimit(String requestedPosPerMonthLimit) {
        this.requestedPosPerMonthLimit = requestedPosPerMonthLimit;
    }

    public String getRequestedPosPerTrxnLimit() {
        return requestedPosPerTrxnLimit;
    }

    public void setRequestedPosPerTrxnLimit(String requestedPosPerTrxnLimit) {
        this.requestedPosPerTrxnLimit = requestedPosPerTrxnLimit;
    }

    public String getResendOtpFlag() {
        return resendOtpFlag;
    }

    public void setResendOtpFlag(String resendOtpFlag) {
        this.resendOtpFlag = resendOtpFlag;
    }

    public String getReturnFareRules() {
        return returnFareRules;
    }

    public void setReturnFareRules(String returnFareRules) {
        this.returnFareRules = returnFareRules;
    }

    public JSONArray getReturnFlightsJson() {
        return returnFlightsJson;
    }

    public void setReturnFlightsJson(JSONArray returnFlightsJson) {
        this.returnFlightsJson = returnFlightsJson;
    }

    public String getReturnRule() {
        return returnFareRulesText;
    }

    public String getRewardBalance() {
        return String.valueOf(getRewardPoints());
    }

    public Double getRewardPointBalance() {
        return getRewardPoints();
    }

    public Double getRewardPointRate() {
        return rewardPointValue;
    }

    public Double getRewardPointValue() {
        return rewardPointValue;
    }

    public void setRewardPointValue(Double rewardPointValue) {
        this.rewardPointValue = rewardPointValue;
    }

    public Double getRewardRate() {
        return rewardPointValue;
    }

    public String getRupayCardGenerationFlag() {
        return rupayCardRequestStatus;
    }

    public String getRupayCardNumber() {
        return rupayMaskedCardNumber;
    }

    public String getRupayCards() {
        return getRupayReferenceNo();
    }

    public JSONArray getRupayCategories() {
        return rupayCategories;
    }

    public void setRupayCategories(JSONArray rupayCategories) {
        this.rupayCategories = rupayCategories;
    }

    public JSONArray getRupayIssuerTokens() {
        return rupayIssuerTokens;
    }

    public void setRupayIssuerTokens(JSONArray rupayIssuerTokens) {
        this.rupayIssuerTokens = rupayIssuerTokens;
    }

    public String getRupayMaskedCard() {
        return rupayMaskedCardNumber;
    }

    public String getRupayMaxLimit() {
        return cardMaxLimit;
    }

    public String getRupayMaxPerTrxnLimit() {
        return cardPerTrxnMaxLimit;
    }

    public String getRupayMinLimit() {
        return cardMinLimit;
    }

    public String getRupayPerDayLimit() {
        return rupayPerDayLimit;
    }

    public void setRupayPerDayLimit(String rupayPerDayLimit) {
        this.rupayPerDayLimit = rupayPerDayLimit;
    }

    public String getRupayPerMonthLimit() {
        return rupayPerMonthLimit;
    }

    public void setRupayPerMonthLimit(String rupayPerMonthLimit) {
        this.rupayPerMonthLimit = rupayPerMonthLimit;
    }

    public String getRupayPerTransactionLimit() {
        return cardPerTrxnLimit;
    }

    public String getRupayPerTrxnLimit() {
        return cardPerTrxnLimit;
    }

    public String getRupayPin() {
        return rupayPin;
    }

    public void setRupayPin(String rupayPin) {
        this.rupayPin = rupayPin;
    }

    public String getRupayRefNo() {
        return getRupayReferenceNo();
    }

    public String getRupayReferenceNumber() {
        return getRupayReferenceNo();
    }

    public void setRupayReferenceNumber(String rupayReferenceNumber) {
        setRupayReferenceNo(rupayReferenceNumber);
    }

    public JSONArray getRupayTransactions() {
        return rupayTransactions;
    }

    public void setRupayTransactions(JSONArray rupayTransactions) {
        this.rupayTransactions = rupayTransactions;
    }

    public String getSavedMobile() {
        return screenLockMobileNumber;
    }

    public String getSavedMobileNumber() {
        return screenLockMobileNumber;
    }

    public String getSavedPassword() {
        return screenLockCredential;
    }

    public HashMap<String, String> getSchoolMap() {
        return instituteMap;
    }

    public String getScnoCode() {
        return scnoCode;
    }

    public void setScnoCode(String scnoCode) {
        this.scnoCode = scnoCode;
    }

    public String getScreenLockDeviceId() {
        return getMachineId();
    }

    public Boolean getScreenLockEnabled() {
        return screenLockEnabled;
    }

    public void setScreenLockEnabled(Boolean screenLockEnabled) {
        this.screenLockEnabled = screenLockEnabled;
    }

    public String getScreenLockMobileNumber() {
        return screenLockMobileNumber;
    }

    public void setScreenLockMobileNumber(String screenLockMobileNumber) {
        this.screenLockMobileNumber = screenLockMobileNumber;
    }

    public String getScrollingMessage() {
        return scrollingText;
    }

    public ArrayList<HashMap<String, String>> getSeatLayoutList() {
        return seatLayoutList;
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public void setSecurityAnswer(String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }

    public String getSecurityAnswer1() {
        return securityAnswer1;
    }

    public void setSecurityAnswer1(String securityAnswer1) {
        this.securityAnswer1 = securityAnswer1;
    }

    public String getSecurityAnswer2() {
        return securityAnswer2;
    }

    public void setSecurityAnswer2(String securityAnswer2) {
        this.securityAnswer2 = securityAnswer2;
    }

    public String getSecurityAnswer3() {
        return securityAnswer3;
    }

    public void setSecurityAnswer3(String securityAnswer3) {
        this.securityAnswer3 = securityAnswer3;
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public void setSecurityQuestion(String securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

    public String getSecurityQuestion1() {
        return securityQuestion1;
    }

    public void setSecurityQuestion1(String securityQuestion1) {
        this.securityQuestion1 = securityQuestion1;
    }

    public String getSecurityQuestion2() {
        return securityQuestion2;
    }

    public void setSecurityQuestion2(String securityQuestion2) {
        this.securityQuestion2 = securityQuestion2;
    }

    public String getSecurityQuestion3() {
        return securityQuestion3;
    }

    public void setSecurityQuestion3(String securityQuestion3) {
        this.securityQuestion3 = securityQuestion3;
    }

    public String getSecurityQuestionList() {
        return rupaySecurityQuestions;
    }

    public String getSecurityQuestions() {
        return securityQuestions;
    }

    public void setSecurityQuestions(JSONArray securityQuestions) {
        this.securityQuestions = securityQuestions.toString();
    }

    public String getSecurityQuestionsJson() {
        return rupaySecurityQuestions;
    }

    public String getSelectedBankCode() {
        return selectedBankCode;
    }

    public void setSelectedBankCode(String selectedBankCode) {
        this.selectedBankCode = selectedBankCode;
    }

    public ArrayList getSelectedBusSeats() {
        return selectedBusSeats;
    }

    public String getSelectedCardNumber() {
        return maskedCard;
    }

    public String getSelectedCircle() {
        return selectedCircle;
    }

    public void setSelectedCircle(String selectedCircle) {
        this.selectedCircle = selectedCircle;
    }

    public HashMap<String, String> getSelectedCoOpBank() {
        return selectedCoOpBank;
    }

    public void setSelectedCoOpBank(HashMap<String, String> selectedCoOpBank) {
        this.selectedCoOpBank = societyDetails = selectedCoOpBank;
    }

    public String getSelectedGiftImage() {
        return giftImageUrl;
    }

    public String getSelectedSeatsFare() {
        return selectedSeatsFare;
    }

    public void setSelectedSeatsFare(String selectedSeatsFare) {
        this.selectedSeatsFare = selectedSeatsFare;
    }

    public String getSelectedSeatsText() {
        return selectedSeatsText;
    }

    public void setSelectedSeatsText(String selectedSeatsText) {
        this.selectedSeatsText = selectedSeatsText;
    }

    public Account getSelectedSenderAccount() {
        return upiPrimaryAccount;
    }

    public String getSelectedSpKey() {
        return selectedSpKey;
    }

    public void setSelectedSpKey(String selectedSpKey) {
        this.selectedSpKey = selectedSpKey;
    }

    public String getSelectedStatement() {
        return selectedStatement;
    }

    public void setSelectedStatement(String selectedStatement) {
        this.selectedStatement = selectedStatement;
    }

    public HashMap<String, String> getSelectedTicketDetails() {
        return selectedTicketDetails;
    }

    public void setSelectedTicketDetails(HashMap<String, String> selectedTicketDetails) {
        this.selectedTicketDetails = selectedTicketDetails;
    }

    public Account getSelectedUpiAccount() {
        return upiPrimaryAccount;
    }

    public Account getSelfAccount() {
        return selfAccount;
    }

    public Account getSelfPayAccount() {
        return selfPayAccount;
    }

    public Account getSelfPayReceiverAccount() {
        return selectedAccount;
    }

    public String getSentMobileNumber() {
        return getMachineId();
    }

    public String getServiceCategory() {
        return serviceCategory;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public void setServiceProviderCode(String serviceProviderCode) {
        this.serviceProviderCode = serviceProviderCode;
    }

    public String getServiceProviderKey() {
        return serviceProviderKey;
    }

    public void setServiceProviderKey(String serviceProviderKey) {
        this.serviceProviderKey = serviceProviderKey;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }

    public String getServiceRequestType() {
        return serviceRequestType;
    }

    public void setServiceRequestType(String serviceRequestType) {
        this.serviceRequestType = serviceRequestType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSessionData() {
        return sessionData;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public HashMap<String, String> getSessionValues() {
        return societyDetails;
    }

    public HashMap<String, String> getSettings() {
        return settings;
    }

    public HashMap<String, String> getSocietyDetails() {
        return societyDetails;
    }

    public void setSocietyDetails(HashMap<String, String> societyDetails) {
        this.societyDetails = selectedCoOpBank = societyDetails;
    }

    public String getSocietyId() {
        return customerGroupId;
    }

    public String getSocietyIfsc() {
        return bankCbsIfsc;
    }

    public String getSourceCity() {
        return sourceCity;
    }

    public String getSourceCityId() {
        return sourceCityId;
    }

    public void setSourceCityId(String sourceCityId) {
        this.sourceCityId = sourceCityId;
    }

    public ArrayList<HashMap<String, String>> getSourceCityList() {
        return sourceCityList;
    }

    public String getSourceCityName() {
        return sourceCityName;
    }

    public void setSourceCityName(String sourceCityName) {
        this.sourceCityName = sourceCityName;
    }

    /** The key of the provider picked last (setServiceProviderKey): the browse-plans requests send it as spkey. */
    public String getSpKey() {
        return serviceProviderKey;
    }

    public String getSpdclCircleCode() {
        return spdclCircleCode;
    }

    public void setSpdclCircleCode(String spdclCircleCode) {
        this.spdclCircleCode = spdclCircleCode;
    }

    public String getSpdclUniqueServiceNumber() {
        return spdclUniqueServiceNumber;
    }

    public void setSpdclUniqueServiceNumber(String spdclUniqueServiceNumber) {
        this.spdclUniqueServiceNumber = spdclUniqueServiceNumber;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStatement() {
        return statement;
    }

    public ArrayList<StatementData> getStatementDataList() {
        return new Gson().fromJson(new Gson().toJson(statementList), new com.google.gson.reflect.TypeToken<ArrayList<StatementData>>() {}.getType());
    }

    public String getStatementFilterFlag() {
        return statementFilterFlag;
    }

    public String getStatementFilterName() {
        return statementFilterName;
    }

    public ArrayList<HashMap<String, String>> getStatementList() {
        return statementList;
    }

    public void setStatementList(ArrayList<HashMap<String, String>> statementList) {
        this.statementList = statementList;
    }

    public String getStatementType() {
        return statementType;
    }

    public void setStatementType(String statementType) {
        this.statementType = statementType;
    }

    public String getStaticDataType() {
        return staticDataType;
    }

    public void setStaticDataType(String staticDataType) {
        this.staticDataType = staticDataType;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public String getSwipePerDayLimit() {
        return swipePerDayLimit;
    }

    public void setSwipePerDayLimit(String swipePerDayLimit) {
        this.swipePerDayLimit = posPerDayLimit = swipePerDayLimit;
    }

    public String getSwipePerDayMaxLimit() {
        return posPerDayMaxLimit;
    }

    public String getSwipePerDayMinLimit() {
        return posPerDayMinLimit;
    }

    public String getSwipePerMonthLimit() {
        return swipePerMonthLimit;
    }

    public void setSwipePerMonthLimit(String swipePerMonthLimit) {
        this.swipePerMonthLimit = posPerMonthLimit = swipePerMonthLimit;
    }

    public String getSwipePerTxnLimit() {
        return swipePerTxnLimit;
    }

    public void setSwipePerTxnLimit(String swipePerTxnLimit) {
        this.swipePerTxnLimit = posPerTransaction = swipePerTxnLimit;
    }

    public String getSwipePerTxnMaxLimit() {
        return posPerTransactionMaxLimit;
    }

    public String getSwipePerTxnMinLimit() {
        return posPerTransactionMinLimit;
    }

    public String getTacId() {
        return tacId;
    }

    public void setTacId(String tacId) {
        this.tacId = tacId;
    }

    public String getTapPerDayLimit() {
        return tapPerDayLimit;
    }

    public void setTapPerDayLimit(String tapPerDayLimit) {
        this.tapPerDayLimit = nfcPerDayLimit = tapPerDayLimit;
    }

    public String getTapPerDayMaxLimit() {
        return nfcPerDayMaxLimit;
    }

    public String getTapPerDayMinLimit() {
        return nfcPerDayMinLimit;
    }

    public String getTapPerMonthLimit() {
        return tapPerMonthLimit;
    }

    public void setTapPerMonthLimit(String tapPerMonthLimit) {
        this.tapPerMonthLimit = nfcPerMonthLimit = tapPerMonthLimit;
    }

    public String getTapPerTxnLimit() {
        return tapPerTxnLimit;
    }

    public void setTapPerTxnLimit(String tapPerTxnLimit) {
        this.tapPerTxnLimit = nfcPerTransactionLimit = tapPerTxnLimit;
    }

    public String getTapPerTxnMaxLimit() {
        return nfcPerTransactionMaxLimit;
    }

    public String getTapPerTxnMinLimit() {
        return nfcPerTransactionMinLimit;
    }

    public ArrayList<HashMap<String, String>> getToStations() {
        return toStations;
    }

    public Double getTopUpDetails() {
        return walletBalance;
    }

    public Double getTopUpInfo() {
        return walletBalance;
    }

    public Double getTopUpMode() {
        return walletBalance;
    }

    public Double getTopUpOption() {
        return walletBalance;
    }

    public Double getTopUpTarget() {
        return walletBalance;
    }

    public Double getTopupInfo() {
        return walletBalance;
    }

    public String getTpin() {
        return tpin;
    }

    public void setTpin(String tpin) {
        this.tpin = tpin;
    }

    public String getTpinActivated() {
        return tpinEnabled;
    }

    public String getTpinActive() {
        return tpinEnabled;
    }

    public String getTpinAmountLimit() {
        return tpinTransactionLimit;
    }

    public String getTpinConfigured() {
        return tpinEnabled;
    }

    public String getTpinCreatedFlag() {
        return tpinExists;
    }

    public String getTpinCreatedStatus() {
        return tpinExists;
    }

    public String getTpinEnableStatus() {
        return tpinEnableStatus;
    }

    public void setTpinEnableStatus(String tpinEnableStatus) {
        this.tpinEnableStatus = tpinEnableStatus;
    }

    public String getTpinEnabled() {
        return tpinEnabled;
    }

    public void setTpinEnabled(String tpinEnabled) {
        this.tpinEnabled = tpinEnabled;
    }

    public String getTpinEnabledFlag() {
        return tpinEnabled;
    }

    public String getTpinEnabledStatus() {
        return tpinEnabled;
    }

    public String getTpinExists() {
        return tpinExists;
    }

    public void setTpinExists(String tpinExists) {
        this.tpinExists = tpinExists;
    }

    public String getTpinFlag() {
        return tpinExists;
    }

    public String getTpinForBigAmount() {
        return tpinEnabled;
    }

    public String getTpinLimit() {
        return tpinTransactionLimit;
    }

    public String getTpinLimitAmount() {
        return tpinTransactionLimit;
    }

    public String getTpinMode() {
        return tpinExists;
    }

    public String getTpinOnPayment() {
        return tpinEnabled;
    }

    public String getTpinOverride() {
        return tpinExists;
    }

    public String getTpinPromptFlag() {
        return tpinEnabled;
    }

    public String getTpinRequired() {
        return tpinEnabled;
    }

    public String isTpinRequired() {
        return tpinEnabled;
    }

    public String getTpinRequiredFlag() {
        return tpinExists;
    }

    public String getTpinSetStatus() {
        return tpinExists;
    }

    public String getTpinStatus() {
        return tpinExists;
    }

    public String getTpinThreshold() {
        return tpinTransactionLimit;
    }

    public String getTpinThresholdAmount() {
        return tpinTransactionLimit;
    }

    public String getTpinTransactionLimit() {
        return tpinTransactionLimit;
    }

    public void setTpinTransactionLimit(String tpinTransactionLimit) {
        this.tpinTransactionLimit = tpinTransactionLimit;
    }

    public String getTransAmount() {
        return transAmount;
    }

    public String getTransBillerKey() {
        return transBillerKey;
    }

    public String getTransCardScheme() {
        return transIntegration;
    }

    public String getTransComplaintId() {
        return transComplaintId;
    }

    public String getTransDateTime() {
        return transDateTime;
    }

    public void setTransDateTime(String transDateTime) {
        this.transDateTime = transDateTime;
    }

    public String getTransDescription() {
        return transDescription;
    }

    public String getTransIntegration() {
        return transIntegration;
    }

    public String getTransNarration() {
        return transNarration;
    }

    public String getTransOrderId() {
        return transOrderId;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public String getTransType() {
        return transType;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = amount = transactionAmount;
    }

    public String getTransactionLimit() {
        return transactionLimit;
    }

    public String getTransactionList() {
        return transactionList;
    }

    public String getTransactionMode() {
        return transactionMode;
    }

    public void setTransactionMode(String transactionMode) {
        this.transactionMode = transactionMode;
    }

    public String getTransactionOrderId() {
        return transactionOrderId;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public void setTransactionReference(String transactionReference) {
        this.transactionReference = transactionReference;
    }

    public String getTransactionRemarks() {
        return transactionRemarks;
    }

    public void setTransactionRemarks(String transactionRemarks) {
        this.transactionRemarks = transactionRemarks;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getTransferRemarks() {
        return transferRemarks;
    }

    public void setTransferRemarks(String transferRemarks) {
        this.transferRemarks = transferRemarks;
    }

    public String getTransferredAmount() {
        return totalBenUsedAmount;
    }

    public String getTransferredTotal() {
        return totalBenUsedAmount;
    }

    public String getTseBillAmount() {
        return tsspdclTotalAmount;
    }

    public String getTseServiceNumber() {
        return spdclServiceNumber;
    }

    public String getTsnpdclAmountDue() {
        return tsnpdclBillAmount;
    }

    public String getTsspdclAmountDue() {
        return tsspdclTotalAmount;
    }

    public String getTsspdclPayableAmount() {
        return tsspdclBillTotal;
    }

    public String getTsspdclServiceNumber() {
        return spdclServiceNumber;
    }

    public String getUpgradeFlag() {
        return upgradeFlag;
    }

    public void setUpgradeFlag(String upgradeFlag) {
        this.upgradeFlag = upgradeFlag;
    }

    public Account getUpiAccount() {
        return upiAccount;
    }

    public void setUpiAccount(Account upiAccount) {
        this.upiAccount = upiAccount;
    }

    public Account getUpiDefaultAccount() {
        return defaultUpiAccount;
    }

    public void setUpiDefaultAccount(Account defaultUpiAccount) {
        this.defaultUpiAccount = upiPrimaryAccount = defaultUpiAccount;
    }

    public String getUpiId() {
        return vpaId;
    }

    public String getUpiLinkFlag() {
        return tpinEnabled;
    }

    public String getUpiMobileNumber() {
        return upiRegisteredNumber;
    }

    public Account getUpiPrimaryAccount() {
        return upiPrimaryAccount;
    }

    public void setUpiPrimaryAccount(Account upiPrimaryAccount) {
        this.upiPrimaryAccount = defaultUpiAccount = upiPrimaryAccount;
    }

    public String getUpiVpa() {
        return upiVpa;
    }

    public void setUpiVpa(String upiVpa) {
        this.upiVpa = defaultVpa = upiVpa;
    }

    public String getUpiVpaFlag() {
        return tpinExists;
    }

    public ArrayList<HashMap<String, String>> getUpperDeckSeatList() {
        return upperDeckSeatList;
    }

    public void setUpperDeckSeatList(ArrayList<HashMap<String, String>> upperDeckSeatList) {
        this.upperDeckSeatList = upperDeckSeatList;
    }

    public String getUscno() {
        return uscno;
    }

    public void setUscno(String uscno) {
        this.uscno = uscno;
    }

    public String getUserCategory() {
        return rbiStatus;
    }

    public StaticDataBase getUserDetails() {
        return getStaticDataBase();
    }

    public String getUserEmail() {
        return getEmail();
    }

    public String getUserMobile() {
        return getMobileNumber();
    }

    public String getUserMobileNumber() {
        return getMobileNumber();
    }

    public String getUserName() {
        return getCustomerName();
    }

    public String getUserSecurityQuestionData() {
        return securityQuestions;
    }

    public String getUserSubCategory() {
        return ekycStatus;
    }

    public String getUserType() {
        return getWalletType();
    }

    public String getUserTypeFlag() {
        return getWalletType();
    }

    /** The wallet UPI handle's VPA; before one is bound, the in-app UPI profile's (setUpiVpa). */
    public String getUserVpa() {
        return vpaId.isEmpty() ? upiVpa : vpaId;
    }

    public String getVcipNextScheduleDetails() {
        return vcipStatusJson;
    }

    public String getVcipResponse() {
        return vcipResponse;
    }

    public void setVcipResponse(String vcipResponse) {
        this.vcipResponse = vcipResponse;
    }

    public String getVcipStatusJson() {
        return vcipStatusJson;
    }

    public void setVcipStatusJson(String vcipStatusJson) {
        this.vcipStatusJson = vcipStatusJson;
    }

    public StaticDataBase getVehicleClassData() {
        return getStaticDataBase();
    }

    public JSONArray getVehicleClasses() {
        return vehicleClasses;
    }

    public void setVehicleClasses(JSONArray vehicleClasses) {
        this.vehicleClasses = vehicleClasses;
    }

    public String getVerificationSmsNumber() {
        return vmn;
    }

    public String getVerificationSmsText() {
        return vpaToken;
    }

    public String getVerifiedRupayEmail() {
        return "1".equals(emailStatus) ? getEmail() : rupayEmail;
    }

    public String getVersionNameUnused() {
        return versionNameUnused;
    }

    public String getVirtualAccount() {
        return getVirtualAccountNumber();
    }

    public String getVirtualAccountIfsc() {
        return vbIfscCode;
    }

    public String getVpa() {
        return vpa;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    public String getVtc() {
        return poaVtc;
    }

    public String getWalletAccountNo() {
        return getVirtualAccountNumber();
    }

    public String getWalletAccountNumber() {
        return getVirtualAccountNumber();
    }

    public Double getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(Double walletBalance) {
        this.walletBalance = walletBalance;
    }

    public Double getWalletBalanceText() {
        return walletBalance;
    }

    public Double getWalletId() {
        return walletBalance;
    }

    public String getWalletIfsc() {
        return vbIfscCode;
    }

    public String getWalletLabel() {
        return walletLabel;
    }

    public Double getWalletName() {
        return walletBalance;
    }

    public String getWalletNumber() {
        return getVirtualAccountNumber();
    }

    public Double getWalletTopUpInfo() {
        return walletBalance;
    }

    public String getWalletUpgradeStatus() {
        return walletUpgradeStatus;
    }

    public void setWalletUpgradeStatus(String walletUpgradeStatus) {
        this.walletUpgradeStatus = walletUpgradeStatus;
    }

    public String getWaterDeliveryFee() {
        return billAmount;
    }

    public void setWaterDeliveryFee(String waterDeliveryFee) {
        this.billAmount = waterDeliveryFee;
    }

    public Boolean isBiometricEnabled() {
        return screenLockEnabled;
    }

    public Boolean isBiometricLoginEnabled() {
        return screenLockEnabled;
    }

    public boolean isBrowsePlansEnabled() {
        return browsePlansEnabled;
    }

    public void setBrowsePlansEnabled(boolean browsePlansEnabled) {
        this.browsePlansEnabled = browsePlansEnabled;
    }

    public boolean isCancelUrlFirst() {
        return cancelUrlFirst;
    }

    public boolean isCategorizedPayers() {
        return categorizedPayers;
    }

    public void setCategorizedPayers(boolean categorizedPayers) {
        this.categorizedPayers = categorizedPayers;
    }

    public boolean isFingerprintEnabled() {
        return fingerprintPromptShown;
    }

    public boolean isOffersPromptSeen() {
        return offersPromptSeen;
    }

    public void setOffersPromptSeen(boolean offersPromptSeen) {
        this.offersPromptSeen = offersPromptSeen;
    }

    public boolean isTalkTimeVisible() {
        return talkTimeVisible;
    }

    public boolean isTalktimeEnabled() {
        return talktimeEnabled;
    }

    public boolean isTalktimeVisible() {
        return talktimeVisible;
    }

    public void saveBanksList(ArrayList<Bank> banks) {
        this.banks = banks;
    }

    public void setBanksList(ArrayList<Bank> banks) {
        this.banks = banks;
    }

    public void saveDefaultAccount(Account defaultUpiAccount) {
        this.defaultUpiAccount = upiPrimaryAccount = defaultUpiAccount;
    }

    public void saveFromDateIso(String fromDateIso) {
        this.fromDateIso = fromDateIso;
    }

    public void saveToDateIso(String toDateIso) {
        this.toDateIso = toDateIso;
    }

    public String getAadhaar() {
        return aadhaar;
    }

    public void setAadhaar(String aadhaar) {
        this.aadhaar = aadhaar;
    }

    public void setAadhaarEmail(String aadhaarEmail) {
        this.newEmail = aadhaarEmail;
    }

    public void setAadhaarMobile(String aadhaarMobile) {
        this.aadhaarMobile = aadhaarMobile;
    }

    public void setAadhaarOtp(String aadhaarOtp) {
        this.aadhaarOtp = aadhaarOtp;
    }

    public void setAadhaarRefNo(String aadhaarRefNo) {
        this.aadhaarRefNo = aadhaarRefNo;
    }

    public void setAadhaarReference(String aadhaarReference) {
        this.aadhaarReference = aadhaarReference;
    }

    public void setActiveTab(String activeTab) {
        this.activeTab = activeTab;
    }

    public void setActiveWallet(String activeWallet) {
        this.activeWallet = activeWallet;
    }

    public void setAddImageUri(String addImageUri) {
        this.addImageUri = addImageUri;
    }

    public String getAddressProofType() {
        return addressProofType;
    }

    public void setAddressProofType(String addressProofType) {
        this.addressProofType = addressProofType;
    }

    public void setAdvancePaymentFlag(String advancePaymentFlag) {
        this.advancePaymentFlag = advancePaymentFlag;
    }

    public void setAgentAadhaarNumber(String agentAadhaarNumber) {
        this.agentAadhaarNumber = agentAadhaarNumber;
    }

    public void setAgentConsent(String agentConsent) {
        this.agentConsent = agentConsent;
    }

    public void setAllowAccess(String allowAccess) {
        this.allowAccess = allowAccess;
    }

    public void setAlternateNumber(String alternateNumber) {
        this.alternateNumber = alternateNumber;
    }

    public void setAmountFixed(boolean amountFixed) {
        this.amountFixed = amountFixed;
    }

    public void setAmountLimit(String amountLimit) {
        this.amountLimit = amountLimit;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public void setApEpdclBillAmount(String apEpdclBillAmount) {
        this.apEpdclBillAmount = apEpdclBillAmount;
    }

    public void setApEpdclCircle(String apEpdclCircle) {
        this.apEpdclCircle = apEpdclCircle;
    }

    public void setApEpdclConsumerName(String apEpdclConsumerName) {
        this.apEpdclConsumerName = apEpdclConsumerName;
    }

    public void setApEpdclEro(String apEpdclEro) {
        this.apEpdclEro = apEpdclEro;
    }

    public void setApEpdclSection(String apEpdclSection) {
        this.apEpdclSection = apEpdclSection;
    }

    public void setApEpdclTransactionNumber(String apEpdclTransactionNumber) {
        this.apEpdclTransactionNumber = apEpdclTransactionNumber;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAtmChannel(String atmChannel) {
        this.atmChannel = atmChannel;
    }

    public void setAtmLimitPerDay(String atmLimitPerDay) {
        this.atmLimitPerDay = atmPerDayLimit = atmLimitPerDay;
    }

    public void setAtmLimitPerMonth(String atmLimitPerMonth) {
        this.atmLimitPerMonth = atmPerMonthLimit = atmLimitPerMonth;
    }

    public void setAtmLimitPerTransaction(String atmLimitPerTransaction) {
        this.atmLimitPerTransaction = atmPerTrxnLimit = atmPerTxnLimit = atmLimitPerTransaction;
    }

    public void setAtmPerTransactionMaxLimit(String atmPerTransactionMaxLimit) {
        this.atmPerTransactionMaxLimit = atmPerTransactionMaxLimit;
    }

    public void setAtmPerTransactionMinLimit(String atmPerTransactionMinLimit) {
        this.atmPerTransactionMinLimit = atmPerTransactionMinLimit;
    }

    public void setBalanceToLoadPreset(boolean balanceToLoadPreset) {
        this.balanceToLoadPreset = balanceToLoadPreset;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = nomineeAccountNumber = bankAccountNumber;
    }

    public void setBankCbsAccountNumber(String bankCbsAccountNumber) {
        this.bankCbsAccountNumber = bankCbsAccountNumber;
    }

    public void setBankCbsCustomerId(String bankCbsCustomerId) {
        this.bankCbsCustomerId = bankCbsCustomerId;
    }

    public void setBankCbsIfsc(String bankCbsIfsc) {
        this.bankCbsIfsc = bankCbsIfsc;
    }

    public void setBarcodeId(String barcodeId) {
        this.barcodeId = barcodeId;
    }

    public void setBeneficiaryBankName(String beneficiaryBankName) {
        this.beneficiaryBankName = beneficiaryBankName;
    }

    public void setBeneficiaryError(String beneficiaryError) {
        this.beneficiaryError = beneficiaryError;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = nomineeName = beneficiaryName;
    }

    public void setBeneficiarySelected(boolean beneficiarySelected) {
        this.beneficiarySelected = beneficiarySelected;
    }

    public void setBeneficiaryTransferLimit(String beneficiaryTransferLimit) {
        this.beneficiaryTransferLimit = beneficiaryTransferLimit;
    }

    public void setBillAvenueCategoryList(JSONArray billAvenueCategoryList) {
        this.billAvenueCategoryList = billAvenueCategoryList;
    }

    public void setBillParameterOne(String billParameterOne) {
        this.billParameterOne = billParameterOne;
    }

    public void setBillParameterTwo(String billParameterTwo) {
        this.billParameterTwo = billParameterTwo;
    }

    public void setBillPaymentDetails(String billPaymentDetails) {
        this.billPaymentDetails = billPaymentDetails;
    }

    public String getBillPaymentDetails() {
        return billPaymentDetails;
    }

    public void setBillReference(String billReference) {
        this.billReference = billReference;
    }

    public void setBillerName(String billerName) {
        this.billerName = billerName;
    }

    public void setBlockingIds(JSONArray blockingIds) {
        this.blockingIds = blockReasons = blockingIds;
    }

    public void setBoardingAddress(String boardingAddress) {
        this.boardingAddress = boardingAddress;
    }

    public void setBoardingContactNumber(String boardingContactNumber) {
        this.boardingContactNumber = boardingContactNumber;
    }

    public void setBoardingLandmark(String boardingLandmark) {
        this.boardingLandmark = boardingLandmark;
    }

    public void setBoardingLocation(String boardingLocation) {
        this.boardingLocation = boardingLocation;
    }

    public void setBoardingPrime(String boardingPrime) {
        this.boardingPrime = boardingPrime;
    }

    public void setBpId(String bpId) {
        this.bpId = bpId;
    }

    /** Whether the provider picked on a YES Bank search has plans to browse: the value isBrowsePlansEnabled reads. */
    public void setBrowsePlansAvailable(boolean browsePlansAvailable) {
        this.browsePlansAvailable = browsePlansAvailable;
        this.browsePlansEnabled = browsePlansAvailable;
    }

    public void setBrowsePlansLoaded(boolean browsePlansLoaded) {
        this.browsePlansLoaded = browsePlansLoaded;
    }

    public void setBusArrivalTime(String busArrivalTime) {
        this.busArrivalTime = busArrivalTime;
    }

    public void setBusDepartureTime(String busDepartureTime) {
        this.busDepartureTime = busDepartureTime;
    }

    public void setBusPassengerGenderLabels(String busPassengerGenderLabels) {
        this.busPassengerGenderLabels = busPassengerGenderLabels;
    }

    public void setBusServices(JSONArray busServices) {
        this.busServiceList = busServices;
    }

    public void setBusTravels(String busTravels) {
        this.busTravels = busTravels;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public void setCallerActivity(String callerActivity) {
        this.callerActivity = callerActivity;
    }

    public void setCan(String can) {
        this.canNumber = can;
    }

    public void setCardMaxLimit(String cardMaxLimit) {
        this.cardMaxLimit = cardMaxLimit;
    }

    public void setCardMinLimit(String cardMinLimit) {
        this.cardMinLimit = cardMinLimit;
    }

    public void setCardPerDayLimit(String cardPerDayLimit) {
        this.cardPerDayLimit = rupayPerDayLimit = onlinePerDayLimit = cardPerDayLimit;
    }

    public void setCardPerMonthLimit(String cardPerMonthLimit) {
        this.cardPerMonthLimit = rupayPerMonthLimit = onlinePerMonthLimit = cardPerMonthLimit;
    }

    public void setCardPerTrxnLimit(String cardPerTrxnLimit) {
        this.cardPerTrxnLimit = onlinePerTrxnLimit = cardPerTrxnLimit;
    }

    public void setCardPerTrxnMaxLimit(String cardPerTrxnMaxLimit) {
        this.cardPerTrxnMaxLimit = cardPerTrxnMaxLimit;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCareOf(String careOf) {
        this.careOf = careOf;
    }

    public void setCashbackAmount(String cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public void setCashbackTotal(Double cashbackTotal) {
        this.cashbackTotal = cashbackTotal;
    }

    public void setChargebackFlag(String chargebackFlag) {
        this.chargebackFlag = chargebackFlag;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
        this.transComplaintId = complaintId;
    }

    public void setConfirmMobile(String confirmMobile) {
        this.confirmMobile = confirmMobile;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setCooperativeSocietyBanks(JSONArray cooperativeSocietyBanks) {
        this.cooperativeSocietyBanks = cooperativeSocietyBanks;
    }

    public void setCurrAddIsApproved(String currAddIsApproved) {
        this.currAddIsApproved = currAddIsApproved;
    }

    public void setCurrAddVtc(String currAddVtc) {
        this.currAddVtc = currAddVtc;
    }

    public void setCurrentAddressStatus(String currentAddressStatus) {
        this.currentAddressStatus = currentAddressStatus;
    }

    public void setCustGroupName(String custGroupName) {
        this.custGroupName = custGroupName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setCustomerAccountRequestType(String customerAccountRequestType) {
        this.customerAccountRequestType = customerAccountRequestType;
    }

    public void setCustomerGroupId(String customerGroupId) {
        this.customerGroupId = customerGroupId;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public void setCustomerOf(String customerOf) {
        this.customerOf = customerOf;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDebitAmount(String debitAmount) {
        this.debitAmount = debitAmount;
    }

    public void setDeclarationFlag(String declarationFlag) {
        this.declarationFlag = declarationFlag;
    }

    public void setDestinationCities(JSONArray destinationCities) {
        this.destinationCities = destinationCities;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationCityId = destinationId;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationCity = destinationCityName = destinationName;
    }

    public void setDeviceDetails(String deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setDigitalCharges(String digitalCharges) {
        this.digitalCharges = digitalCharges;
    }

    public void setDigitalEvents(String digitalEvents) {
        this.digitalEvents = digitalEvents;
    }

    public void setDigitalGst(String digitalGst) {
        this.digitalGst = digitalGst;
    }

    public void setDigitalProviderKey(String digitalProviderKey) {
        this.digitalProviderKey = digitalProviderKey;
    }

    public void setDigitalProviderName(String digitalProviderName) {
        this.digitalProviderName = digitalProviderName;
    }

    public void setDigitalType(String digitalType) {
        this.digitalType = digitalType;
    }

    public void setDob(String dob) {
        this.dob = dateOfBirth = dob;
    }

    public void setDocumentImage(String documentImage) {
        this.documentImage = documentImage;
    }

    public String getDocumentImage() {
        return documentImage;
    }

    public void setDopRegistrationFlag(String dopRegistrationFlag) {
        this.dopRegistrationFlag = dopRegistrationFlag;
    }

    public void setEkycStatus(String ekycStatus) {
        this.ekycStatus = kycStatus = ekycStatus;
    }

    public void setEmailStatus(String emailStatus) {
        this.emailStatus = emailStatus;
    }

    public void setEnteredOtp(String enteredOtp) {
        this.enteredOtp = enteredOtp;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public void setFeedbackDetails(String feedbackDetails) {
        this.feedbackDetails = feedbackDetails;
    }

    public void setFingerprintPromptShown(Boolean fingerprintPromptShown) {
        this.fingerprintPromptShown = fingerprintPromptShown;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGenderCode(String genderCode) {
        this.genderCode = gender = genderCode;
    }

    public void setGiftAmount(String giftAmount) {
        this.giftAmount = giftAmount;
    }

    public void setGiftImageUrl(String giftImageUrl) {
        this.giftImageUrl = giftImageUrl;
    }

    public void setGiftOccasionId(String giftOccasionId) {
        this.giftOccasionId = giftOccasionId;
    }

    public void setGiftSendingDate(String giftSendingDate) {
        this.giftSendingDate = giftSendingDate;
    }

    public void setGiftSendingDateText(String giftSendingDateText) {
        this.giftSendingDateText = giftSendingDateText;
    }

    public void setGrievanceDescription(String grievanceDescription) {
        this.grievanceDescription = grievanceDescription;
    }

    public void setGrievanceOrderId(String grievanceOrderId) {
        this.grievanceOrderId = orderId = grievanceOrderId;
    }

    public void setGuidelinesCharges(String guidelinesCharges) {
        this.guidelinesCharges = guidelinesCharges;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseAddress = houseNumber;
    }

    public void setIdExpiryDate(String idExpiryDate) {
        this.idExpiryDate = idExpiryDate;
    }

    public void setIdIssueDate(String idIssueDate) {
        this.idIssueDate = idIssueDate;
    }

    public String getIdProofType() {
        return idProofType;
    }

    public void setIdProofType(String idProofType) {
        this.idProofType = idProofType;
    }

    public void setIdVerified(String idVerified) {
        this.idVerified = idVerified;
    }

    public void setImpsBeneficiaries(ArrayList<BeneficiariesData> impsBeneficiaries) {
        this.beneficiaries = impsBeneficiaries;
    }

    public void setImpsBeneficiariesMessage(String impsBeneficiariesMessage) {
        this.beneficiaryError = impsBeneficiariesMessage;
    }

    public void setImpsNetPayable(String impsNetPayable) {
        this.impsNetPayable = impsNetPayable;
    }

    public void setInstituteMap(HashMap<String, String> instituteMap) {
        this.instituteMap = instituteMap;
    }

    public void setIntegrationMode(String integrationMode) {
        this.integrationMode = integrationMode;
    }

    public void setIsActiveWallet(String isActiveWallet) {
        this.isActiveWallet = isActiveWallet;
    }

    public void setIssueMessage(String issueMessage) {
        this.issueMessage = issueMessage;
    }

    public void setJourneyDateDisplay(String journeyDateDisplay) {
        this.journeyDateDisplay = journeyDateDisplay;
    }

    public void setKycReference(String kycReference) {
        this.kycReference = kycReference;
    }

    public void setLangCode(int langCode) {
        this.langCode = langCode;
    }

    public void setLastCreditDate(String lastCreditDate) {
        this.lastCreditDate = lastCreditDate;
    }

    public void setLastDebitDate(String lastDebitDate) {
        this.lastDebitDate = lastDebitDate;
    }

    public void setLastLoginFailureAttempts(String lastLoginFailureAttempts) {
        this.lastLoginFailureAttempts = lastLoginFailureAttempts;
    }

    public void setLastSuccessfulLogin(String lastSuccessfulLogin) {
        this.lastSuccessfulLogin = lastSuccessfulLogin;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLaunchFlag(String launchFlag) {
        this.launchFlag = launchFlag;
    }

    public void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLowerDeckSeatList(ArrayList<HashMap<String, String>> lowerDeckSeatList) {
        this.lowerDeckSeatList = lowerDeckSeatList;
    }

    public void setMandateToDate(String mandateToDate) {
        this.mandateToDate = mandateToDate;
    }

    public void setMasterDataType(String masterDataType) {
        this.masterDataType = masterDataType;
    }

    public void setMaxLimit(String maxLimit) {
        this.maxLimit = maxLimit;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public JSONObject getMerchantDetails() {
        return merchantDetails;
    }

    public void setMerchantDetails(JSONObject merchantDetails) {
        this.merchantDetails = merchantDetails;
    }

    public void setMerchantInstituteMap(HashMap<String, String> merchantInstituteMap) {
        this.merchantInstituteMap = merchantInstituteMap;
    }

    public void setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
    }

    public void setMigratedToNewRbi(String migratedToNewRbi) {
        this.migratedToNewRbi = migratedToNewRbi;
    }

    public void setMigratedToNewRbiGuidelines(String migratedToNewRbiGuidelines) {
        this.migratedToNewRbiGuidelines = migratedToNewRbiGuidelines;
    }

    public void setMinLimit(String minLimit) {
        this.minLimit = minLimit;
    }

    public void setMiniStatementList(ArrayList<HashMap<String, String>> miniStatementList) {
        this.miniStatementList = miniStatementList;
        // The report's rows are what WalletStatement, opened next, shows.
        this.statementList = miniStatementList;
    }

    public void setMmidBeneficiariesMessage(String mmidBeneficiariesMessage) {
        this.mmidBeneficiariesMessage = mmidBeneficiariesMessage;
    }

    public void setMmidError(String mmidError) {
        this.mmidBeneficiariesMessage = mmidError;
    }

    public void setMmidMobile(String mmidMobile) {
        this.mmidMobile = nomineeMobile = mmidMobile;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public void setMyReferrals(JSONArray myReferrals) {
        this.myReferrals = myReferrals;
    }

    public void setNcmcDetails(JSONObject ncmcDetails) {
        this.ncmcDetails = ncmcDetails;
        this.customerDetailsResponse = ncmcDetails;
        this.customerProfile = ncmcDetails;
    }

    public void setNcmcMode(String ncmcMode) {
        this.ncmcMode = ncmcMode;
    }

    public void setNcmcRefId(String ncmcRefId) {
        this.ncmcRefId = ncmcRefId;
        this.refId = ncmcRefId;
    }

    public void setNetPayable(String netPayable) {
        this.netPayable = netPayable;
    }

    public void setNetPayableAmount(String netPayableAmount) {
        this.netPayableAmount = netPayableAmount;
    }

    public void setNewCardRequest(String newCardRequest) {
        this.newCardRequest = rupayCardRequestStatus = newCardRequest;
    }

    public void setNfcChannel(String nfcChannel) {
        this.nfcChannel = nfcChannel;
    }

    public void setNfcEnabled(String nfcEnabled) {
        this.nfcEnabled = nfcEnabled;
    }

    public void setNfcLimitPerDay(String nfcLimitPerDay) {
        this.nfcLimitPerDay = nfcPerDayLimit = tapPerDayLimit = nfcLimitPerDay;
    }

    public void setNfcLimitPerMonth(String nfcLimitPerMonth) {
        this.nfcLimitPerMonth = nfcPerMonthLimit = tapPerMonthLimit = nfcLimitPerMonth;
    }

    public void setNfcLimitPerTransaction(String nfcLimitPerTransaction) {
        this.nfcLimitPerTransaction = nfcPerTrxnLimit = nfcPerTransactionLimit = tapPerTxnLimit = nfcLimitPerTransaction;
    }

    public void setNfcPerDayMaxLimit(String nfcPerDayMaxLimit) {
        this.nfcPerDayMaxLimit = nfcPerDayMaxLimit;
    }

    public void setNfcPerDayMinLimit(String nfcPerDayMinLimit) {
        this.nfcPerDayMinLimit = nfcPerDayMinLimit;
    }

    public void setNfcPerMonthMaxLimit(String nfcPerMonthMaxLimit) {
        this.nfcPerMonthMaxLimit = nfcPerMonthMaxLimit;
    }

    public void setNfcPerMonthMinLimit(String nfcPerMonthMinLimit) {
        this.nfcPerMonthMinLimit = nfcPerMonthMinLimit;
    }

    public void setNfcPerTransactionMaxLimit(String nfcPerTransactionMaxLimit) {
        this.nfcPerTransactionMaxLimit = nfcPerTransactionMaxLimit;
    }

    public void setNfcPerTransactionMinLimit(String nfcPerTransactionMinLimit) {
        this.nfcPerTransactionMinLimit = nfcPerTransactionMinLimit;
    }

    public void setNoText(String noText) {
        this.noText = noText;
    }

    public void setNoValue(String noValue) {
        this.noValue = noValue;
    }

    public String getNomineeAccountNumber() {
        return nomineeAccountNumber;
    }

    public void setNomineeAccountNumber(String nomineeAccountNumber) {
        this.nomineeAccountNumber = nomineeAccountNumber;
    }

    public String getNomineeBankName() {
        return nomineeBankName;
    }

    public void setNomineeBankName(String nomineeBankName) {
        this.nomineeBankName = nomineeBankName;
    }

    public String getNomineeIfsc() {
        return nomineeIfsc;
    }

    public void setNomineeIfsc(String nomineeIfsc) {
        this.nomineeIfsc = nomineeIfsc;
    }

    public String getNomineeMobile() {
        return nomineeMobile;
    }

    public void setNomineeMobile(String nomineeMobile) {
        this.nomineeMobile = nomineeMobile;
    }

    public String getNomineeName() {
        return nomineeName;
    }

    public void setNomineeName(String nomineeName) {
        this.nomineeName = nomineeName;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }

    public void setNotificationAction(String notificationAction) {
        this.notificationAction = notificationAction;
        // The notification list's remove sends it as the status of action 73.
        this.notificationStatus = notificationAction;
    }

    public void setNpdclBillTotal(String npdclBillTotal) {
        this.npdclBillTotal = npdclBillTotal;
    }

    public void setNpdclEroCode(String npdclEroCode) {
        this.npdclEroCode = npdclEroCode;
    }

    public void setOccasionImageUrl(String occasionImageUrl) {
        this.occasionImageUrl = occasionImageUrl;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setOfferDesc(String offerDesc) {
        this.offerDesc = offerDesc;
    }

    public void setOfferPageLink(String offerPageLink) {
        this.offerPageLink = offerPageLink;
    }

    public void setOfferPopUpEnable(String offerPopUpEnable) {
        this.offerPopUpEnable = offerPopUpEnable;
    }

    public void setOfferShown(Boolean offerShown) {
        this.offerShown = offerShown;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setOneRewardPointValue(Double oneRewardPointValue) {
        this.oneRewardPointValue = oneRewardPointValue;
    }

    public void setOnlineChannel(String onlineChannel) {
        this.onlineChannel = onlineChannel;
    }

    public void setOnlinePerMonthMaxLimit(String onlinePerMonthMaxLimit) {
        this.onlinePerMonthMaxLimit = onlinePerMonthMaxLimit;
    }

    public void setOnlinePerMonthMinLimit(String onlinePerMonthMinLimit) {
        this.onlinePerMonthMinLimit = onlinePerMonthMinLimit;
    }

    public void setOnlinePerTransactionMaxLimit(String onlinePerTransactionMaxLimit) {
        this.onlinePerTransactionMaxLimit = onlinePerTransactionMaxLimit;
    }

    public void setOnlinePerTransactionMinLimit(String onlinePerTransactionMinLimit) {
        this.onlinePerTransactionMinLimit = onlinePerTransactionMinLimit;
    }

    public void setOnwardFareRulesText(String onwardFareRulesText) {
        this.onwardFareRulesText = onwardFareRulesText;
    }

    public void setOptional1(String optional1) {
        this.optional1 = optional1;
    }

    public void setOptional2(String optional2) {
        this.optional2 = optional2;
    }

    public void setOptional3(String optional3) {
        this.optional3 = optional3;
    }

    public void setOptional4(String optional4) {
        this.optional4 = optional4;
    }

    public void setOptional5(String optional5) {
        this.optional5 = optional5;
    }

    public void setOptional6(String optional6) {
        this.optional6 = optional6;
    }

    public void setOptional7(String optional7) {
        this.optional7 = optional7;
    }

    public void setOtpId(String otpId) {
        this.otpId = otpId;
    }

    public void setOtpMobileNumber(String otpMobileNumber) {
        this.otpMobileNumber = otpMobileNumber;
    }

    public void setOtpRequestType(String otpRequestType) {
        this.otpRequestType = otpRequestType;
    }

    public void setOtpResendFlag(String otpResendFlag) {
        this.otpResendFlag = otpResendFlag;
    }

    public void setPanNumberAlt(String panNumberAlt) {
        this.panNumberAlt = panNumberAlt;
    }

    public void setPassword(String password) {
        this.password = registrationPassword = password;
    }

    public void setPasswordSet(String passwordSet) {
        this.passwordSet = passwordSet;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPaymentGateway(String paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPaymentSource(String paymentSource) {
        this.paymentSource = paymentSource;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPhoneStatus(String phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public void setPhysicalCharges(String physicalCharges) {
        this.physicalCharges = physicalCharges;
    }

    public void setPhysicalEvents(String physicalEvents) {
        this.physicalEvents = physicalEvents;
    }

    public void setPhysicalGst(String physicalGst) {
        this.physicalGst = physicalGst;
    }

    public void setPhysicalProviderKey(String physicalProviderKey) {
        this.physicalProviderKey = physicalProviderKey;
    }

    public void setPhysicalProviderName(String physicalProviderName) {
        this.physicalProviderName = physicalProviderName;
    }

    public void setPhysicalType(String physicalType) {
        this.physicalType = physicalType;
    }

    public void setPidTimestamp(String pidTimestamp) {
        this.pidTimestamp = pidTimestamp;
    }

    public void setPoaDistrict(String poaDistrict) {
        this.poaDistrict = poaDistrict;
    }

    public void setPoaHouse(String poaHouse) {
        this.poaHouse = poaHouse;
    }

    public void setPoaLandmark(String poaLandmark) {
        this.poaLandmark = poaLandmark;
    }

    public void setPoaLocality(String poaLocality) {
        this.poaLocality = poaLocality;
    }

    public void setPoaNumber(String poaNumber) {
        this.poaNumber = addressProofNumber = poaNumber;
    }

    public void setPoaPincode(String poaPincode) {
        this.poaPincode = poaPincode;
    }

    public void setPoaState(String poaState) {
        this.poaState = poaState;
    }

    public void setPoaStatus(String poaStatus) {
        this.poaStatus = poaStatus;
    }

    public void setPoaStreet(String poaStreet) {
        this.poaStreet = poaStreet;
    }

    public void setPoaVtc(String poaVtc) {
        this.poaVtc = poaVtc;
    }

    public void setPoiName(String poiName) {
        this.poiName = registrationName = poiName;
    }

    public void setPoiNumber(String poiNumber) {
        this.poiNumber = idProofNumber = poiNumber;
    }

    public void setPoiStatus(String poiStatus) {
        this.poiStatus = poiStatus;
    }

    public void setPoiType(String poiType) {
        this.poiType = idProofType = poiType;
    }

    public void setPosChannel(String posChannel) {
        this.posChannel = posChannel;
    }

    public void setPosLimitPerDay(String posLimitPerDay) {
        this.posLimitPerDay = posPerDayLimit = swipePerDayLimit = posLimitPerDay;
    }

    public void setPosLimitPerMonth(String posLimitPerMonth) {
        this.posLimitPerMonth = posPerMonthLimit = swipePerMonthLimit = posLimitPerMonth;
    }

    public void setPosPerDayMaxLimit(String posPerDayMaxLimit) {
        this.posPerDayMaxLimit = posPerDayMaxLimit;
    }

    public void setPosPerDayMinLimit(String posPerDayMinLimit) {
        this.posPerDayMinLimit = posPerDayMinLimit;
    }

    public void setPosPerMonthMaxLimit(String posPerMonthMaxLimit) {
        this.posPerMonthMaxLimit = posPerMonthMaxLimit;
    }

    public void setPosPerMonthMinLimit(String posPerMonthMinLimit) {
        this.posPerMonthMinLimit = posPerMonthMinLimit;
    }

    public void setPosPerTransaction(String posPerTransaction) {
        this.posPerTransaction = posPerTrxnLimit = swipePerTxnLimit = posPerTransaction;
    }

    public void setPosPerTransactionMaxLimit(String posPerTransactionMaxLimit) {
        this.posPerTransactionMaxLimit = posPerTransactionMaxLimit;
    }

    public void setPosPerTransactionMinLimit(String posPerTransactionMinLimit) {
        this.posPerTransactionMinLimit = posPerTransactionMinLimit;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public void setPrimaryIdNumber(String primaryIdNumber) {
        this.primaryIdNumber = primaryIdNumber;
    }

    public void setPrimaryIdType(String primaryIdType) {
        this.primaryIdType = primaryIdType;
    }

    public void setPrime(String prime) {
        this.prime = prime;
    }

    public void setPurchaseConsent(String purchaseConsent) {
        this.purchaseConsent = purchaseConsent;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQrId(String qrId) {
        this.qrId = qrId;
    }

    public void setRbiStatus(String rbiStatus) {
        this.rbiStatus = rbiStatus;
    }

    public void setReceiverAccountNumber(String receiverAccountNumber) {
        this.receiverAccountNumber = receiverAccountNumber;
    }

    public String getReceiverAccountNumber() {
        return receiverAccountNumber;
    }

    public void setReceiverBankAddress(String receiverBankAddress) {
        this.receiverBankAddress = receiverBankAddress;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setRecipientMobileNumber(String recipientMobileNumber) {
        this.recipientMobileNumber = recipientMobileNumber;
    }

    public void setRecipientNumber(String recipientNumber) {
        this.recipientNumber = recipientNumber;
    }

    public void setRedbusCities(JSONArray redbusCities) {
        this.redbusCities = redbusCities;
    }

    public void setReferNEarnDetails(JSONArray referNEarnDetails) {
        this.referNEarnDetails = referNEarnDetails;
    }

    public void setReferNEarnTable(JSONArray referNEarnTable) {
        this.referNEarnTable = referNEarnTable;
    }

    public void setRefreshFlag(String refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    public void setRegEmail(String regEmail) {
        this.regEmail = regEmail;
    }

    public void setRegMobileNumber(String regMobileNumber) {
        this.regMobileNumber = registrationMobile = mobileNumber = regMobileNumber;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public void setRegTacId(String regTacId) {
        this.regTacId = regTacId;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRegistrationAadhaarNumber(String registrationAadhaarNumber) {
        this.registrationAadhaarNumber = registrationAadhaarNumber;
    }

    public void setRegistrationData(String registrationData) {
        this.registrationData = registrationData;
    }

    public void setRegistrationOtp(String registrationOtp) {
        this.registrationOtp = registrationOtp;
    }

    public void setRegistrationToken(String registrationToken) {
        this.registrationToken = registrationToken;
    }

    public void setReportDescription(String reportDescription) {
        this.reportDescription = reportTrxnDescription = reportDescription;
    }

    public void setReportOrderId(String reportOrderId) {
        this.reportOrderId = orderId = reportOrderId;
    }

    public void setReportTrxnDescription(String reportTrxnDescription) {
        this.reportTrxnDescription = reportTrxnDescription;
    }

    public void setReportTrxnId(String reportTrxnId) {
        this.reportTrxnId = orderId = reportTrxnId;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setRequestXml(String requestXml) {
        this.requestXml = requestXml;
    }

    public void setReturnFareRulesText(String returnFareRulesText) {
        this.returnFareRulesText = returnFareRulesText;
    }

    public void setRewardAmountUsed(String rewardAmountUsed) {
        this.rewardAmountUsed = rewardAmountUsed;
    }

    public void setRewardPointsUsed(String rewardPointsUsed) {
        this.rewardPointsUsed = rewardPointsUsed;
    }

    public void setRupayCardRequestStatus(String rupayCardRequestStatus) {
        this.rupayCardRequestStatus = rupayCardRequestStatus;
    }

    public void setRupayCardStatus(String rupayCardStatus) {
        this.rupayCardStatus = rupayCardRequestStatus = rupayCardStatus;
    }

    public void setRupayEmail(String rupayEmail) {
        this.rupayEmail = rupayEmail;
    }

    public void setRupayMaskedCardNumber(String rupayMaskedCardNumber) {
        this.rupayMaskedCardNumber = rupayMaskedCardNumber;
    }

    public void setRupayNewCardFlag(String rupayNewCardFlag) {
        this.rupayNewCardFlag = rupayCardRequestStatus = rupayNewCardFlag;
    }

    public void setRupaySecurityQuestions(String rupaySecurityQuestions) {
        this.rupaySecurityQuestions = securityQuestions = rupaySecurityQuestions;
    }

    public void setRupayTokenList(JSONArray rupayTokenList) {
        this.rupayTokenList = rupayIssuerTokens = rupayTokenList;
    }

    public void setRupayTransactionTable(JSONArray rupayTransactionTable) {
        this.rupayTransactionTable = rupayTransactions = rupayTransactionTable;
    }

    public void setRupayTransactionTable1(JSONArray rupayTransactionTable1) {
        this.rupayTransactionTable1 = rupayCategories = rupayTransactionTable1;
    }

    public void setScreenFlag(String screenFlag) {
        this.screenFlag = screenFlag;
    }

    public void setScreenLockCredential(String screenLockCredential) {
        this.screenLockCredential = screenLockCredential;
    }

    public void setScreenLockMachineId(String screenLockMachineId) {
        this.screenLockMachineId = screenLockMachineId;
    }

    public void setScreenLockMobile(String screenLockMobile) {
        this.screenLockMobileNumber = screenLockMobile;
    }

    public void setScrollingText(String scrollingText) {
        this.scrollingText = scrollingText;
    }

    public void setScrollingTextToShow(String scrollingTextToShow) {
        this.scrollingTextToShow = scrollingTextToShow;
    }

    public void setSecondaryIdType(String secondaryIdType) {
        this.secondaryIdType = secondaryIdType;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public void setSelectedListName(String selectedListName) {
        this.selectedListName = statement = selectedListName;
    }

    public void setSelectedNotificationId(String selectedNotificationId) {
        this.selectedNotificationId = selectedNotificationId;
        this.notificationId = selectedNotificationId;
    }

    public void setSelectedPlan(String selectedPlan) {
        this.selectedPlan = selectedPlan;
    }

    public void setSelectedPlanId(String selectedPlanId) {
        this.selectedPlanId = selectedPlanId;
    }

    public void setSelectedSeatIds(ArrayList selectedSeatIds) {
        this.selectedSeatIds = selectedBusSeats = selectedSeatIds;
    }

    public void setSelectedServiceProviderKey(String selectedServiceProviderKey) {
        this.selectedServiceProviderKey = selectedServiceProviderKey;
    }

    public void setSelectionType(String selectionType) {
        this.selectionType = selectionType;
    }

    public void setSenderAccountNumber(String senderAccountNumber) {
        this.senderAccountNumber = senderAccountNumber;
    }

    public String getSenderAccountNumber() {
        return senderAccountNumber;
    }

    public void setSenderBankAddress(String senderBankAddress) {
        this.senderBankAddress = senderBankAddress;
    }

    public String getSenderBankAddress() {
        return senderBankAddress;
    }

    public void setSenderMobileNumber(String senderMobileNumber) {
        this.senderMobileNumber = senderMobileNumber;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public void setServiceTax(String serviceTax) {
        this.serviceTax = serviceTax;
    }

    public void setSessionState(String sessionState) {
        this.sessionState = sessionState;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceCityId = sourceId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceCity = sourceCityName = sourceName;
    }

    public void setSourceScreen(String sourceScreen) {
        this.sourceScreen = sourceScreen;
    }

    public void setSpdclBillDetails(String spdclBillDetails) {
        this.spdclBillDetails = spdclBillDetails;
    }

    public void setSpdclEroCode(String spdclEroCode) {
        this.spdclEroCode = spdclEroCode;
    }

    public void setSpdclServiceNumber(String spdclServiceNumber) {
        this.spdclServiceNumber = spdclServiceNumber;
    }

    public void setStatementCommissionCashback(Double statementCommissionCashback) {
        this.statementCommissionCashback = statementCommissionCashback;
    }

    public void setStatusFlag(String statusFlag) {
        this.statusFlag = statusFlag;
    }

    public String getSubDistrict() {
        return subDistrict;
    }

    public void setSubDistrict(String subDistrict) {
        this.subDistrict = subDistrict;
    }

    public void setThirdPartyMerchant(JSONObject thirdPartyMerchant) {
        this.thirdPartyMerchant = thirdPartyMerchant;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getToNumber() {
        return toNumber;
    }

    public void setToNumber(String toNumber) {
        this.toNumber = toNumber;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalBenUsedAmount(String totalBenUsedAmount) {
        this.totalBenUsedAmount = totalBenUsedAmount;
    }

    public void setTotalCommission(Double totalCommission) {
        this.totalCommission = totalCommission;
    }

    public void setTotalPayable(String totalPayable) {
        this.totalPayable = totalPayable;
    }

    public void setTotalPayableAmount(String totalPayableAmount) {
        this.totalPayableAmount = totalPayableAmount;
    }

    public void setTpinCallerActivity(String tpinCallerActivity) {
        this.tpinCallerActivity = tpinCallerActivity;
    }

    public void setTpinTrxnLimit(String tpinTrxnLimit) {
        this.tpinTransactionLimit = tpinTrxnLimit;
    }

    public void setTpinValue(String tpinValue) {
        this.tpinValue = tpinValue;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    public void setTransactionDescription(String transactionDescription) {
        this.transactionDescription = transactionDescription;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionRefId(String transactionRefId) {
        this.transactionRefId = transactionRefId;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setTransferBankName(String transferBankName) {
        this.transferBankName = transferBankName;
    }

    public void setTransferDestination(String transferDestination) {
        this.transferDestination = transferDestination;
    }

    public void setTransferFlag(boolean transferFlag) {
        this.transferFlag = transferFlag;
    }

    public void setTransferMobileNumber(String transferMobileNumber) {
        this.transferMobileNumber = transferMobileNumber;
    }

    public String getTransferRecipient() {
        return transferRecipient;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setTransferRecipient(String transferRecipient) {
        this.transferRecipient = transferRecipient;
    }

    public void setTransferReference(String transferReference) {
        this.transferReference = transferReference;
    }

    public void setTransferTo(String transferTo) {
        this.transferTo = transferTo;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public void setTrxnAmount(String trxnAmount) {
        this.trxnAmount = trxnAmount;
        // TransactionStatus shows the tapped statement row under its trans* names.
        this.transAmount = trxnAmount;
    }

    public void setTrxnDescription(String trxnDescription) {
        this.trxnDescription = trxnDescription;
        this.transDescription = reportTrxnDescription = trxnDescription;
    }

    public void setTrxnIntegration(String trxnIntegration) {
        this.trxnIntegration = trxnIntegration;
        this.transIntegration = trxnIntegration;
    }

    public void setTrxnOrderId(String trxnOrderId) {
        this.trxnOrderId = trxnOrderId;
        this.transOrderId = orderId = trxnOrderId;
    }

    public void setTrxnStatus(String trxnStatus) {
        this.trxnStatus = trxnStatus;
        this.transStatus = trxnStatus;
    }

    public void setTrxnType(String trxnType) {
        this.trxnType = trxnType;
        this.transType = trxnType;
    }

    public void setTsnpdclBillAmount(String tsnpdclBillAmount) {
        this.tsnpdclBillAmount = tsnpdclBillAmount;
    }

    public void setTsspdclAcdAmount(String tsspdclAcdAmount) {
        this.tsspdclAcdAmount = tsspdclAcdAmount;
    }

    public void setTsspdclAdvancePaymentFlag(String tsspdclAdvancePaymentFlag) {
        this.tsspdclAdvancePaymentFlag = tsspdclAdvancePaymentFlag;
    }

    public void setTsspdclAmount(String tsspdclAmount) {
        this.tsspdclAmount = tsspdclAmount;
    }

    public void setTsspdclBillAmount(String tsspdclBillAmount) {
        this.tsspdclBillAmount = tsspdclBillAmount;
    }

    public void setTsspdclBillTotal(String tsspdclBillTotal) {
        this.tsspdclBillTotal = tsspdclBillTotal;
    }

    public void setTsspdclTotalAmount(String tsspdclTotalAmount) {
        this.tsspdclTotalAmount = tsspdclTotalAmount;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
        this.transactionAmount = amount = txnAmount;
    }

    public void setTxnMobileNumber(String txnMobileNumber) {
        this.txnMobileNumber = txnMobileNumber;
        this.customerMobileNumber = txnMobileNumber;
    }

    public void setTxnReference(String txnReference) {
        this.txnReference = txnReference;
    }

    public void setTxnRemarks(String txnRemarks) {
        this.txnRemarks = txnRemarks;
    }

    public void setUpgradeCustomerId(String upgradeCustomerId) {
        this.upgradeCustomerId = upgradeCustomerId;
    }

    public void setUpiBankList(ArrayList<Bank> banks) {
        this.banks = banks;
    }

    public void setUpiBanksList(ArrayList<Bank> banks) {
        this.banks = banks;
    }

    public void setUpiRegisteredNumber(String upiRegisteredNumber) {
        this.upiRegisteredNumber = upiRegisteredNumber;
    }

    public void setVcipData(JSONArray vcipData) {
        this.vcipData = vcipData;
    }

    public void setVerifiedRefNo(String verifiedRefNo) {
        this.verifiedRefNo = verifiedRefNo;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public void setVillageTownCity(String villageTownCity) {
        this.villageTownCity = city = villageTownCity;
    }

    public void setVirtualIfscCode(String virtualIfscCode) {
        this.virtualIfscCode = virtualIfscCode;
    }

    public void setVmn(String vmn) {
        this.vmn = vmn;
    }

    public void setVpaId(String vpaId) {
        this.vpaId = vpaId;
    }

    public void setVpaToken(String vpaToken) {
        this.vpaToken = vpaToken;
    }

    public void setWalletTypeId(String walletTypeId) {
        this.walletTypeId = walletTypeId;
        setWalletType(walletTypeId);
    }

    public void setWaterCanNumber(String waterCanNumber) {
        this.canNumber = waterCanNumber;
    }
}
