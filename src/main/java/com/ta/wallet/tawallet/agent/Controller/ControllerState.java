/*
 * Holds the shared, mutable state that controller code reads and writes: user input, amounts,
 * lists of string maps, JSON payloads, text views and helper objects. The constructor gives most
 * fields a known starting value: numbers start at 0.0, some strings start empty, and other
 * references start null. It then stores the key and context and looks up the application object.
 * Next it tries to keep the context as an Activity. It finishes with loadData, which needs the
 * context to be stored first.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.app.Activity;
import android.content.Context;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControllerState{

    int selectedIndex;
    String amountFixed,inputText,serviceCode;
    /**
     * Boxed Double; the constructor sets it to 0.0 rather than null, so unboxing it in arithmetic
     * cannot throw a NullPointerException.
     */
    Double amountTotal;
    Double rewardAmount;
    String mobileNumber;
    String billerCode;
    String billerId;
    String checksum;
    String remarks;
    String lastInput;
    String transactionId;
    String orderId;
    String emailAddress;

    String statusText;
    String customerId;
    String selectedServiceProvider;
    String providerName;
    String branchCode;
    String userName;
    String referenceNo;
    String statementTitle;
    String accountNumber;
    String categoryName;
    String sessionToken;
    String searchQuery;
    String errorMessage;
    CustomTextView payChanValue;
    CustomTextView payModeValue;
    CustomTextView payModeTitle;
    CustomTextView labelText;
    ArrayList<HashMap<String, String>> transactionList;
    HashMap<String, String> selectedItem;
    ArrayList<HashMap<String, String>>historyList;
    HashMap<String, String>  detailMap;
    ArrayList<HashMap<String, String>> items;
    JSONObject responseJson;
    JSONArray jsonItems;
    JSONObject jsonData,requestJson,configJson;
    JSONArray jsonRows;
    HashMap<String, String> paramMap;
    AppUtils appUtils;
    ActivityNavigator navigator;
    Activity activity;
    HashMap<String,String> filterMap;
    HashMap<String,String> optionMap;
    ArrayList<HashMap<String, String>> resultList,pendingList;
    /**
     * The value slots start null, but the code slots start as empty strings. Code that checks them
     * must handle each default differently.
     */
    String firstValue,secondValue,thirdValue,fourthValue,fifthValue,sixthValue,seventhValue,eighthValue,codeOne,codeTwo,codeThree,codeFour,codeFive,codeSix;
    ArrayList<HashMap<String, String>> cachedList;
    HashMap<String, String> cachedMap;
    Double amountValue;
    String dataKey;
    Context context;
    UserPreferences userPrefs;
    GlobalClass globalClass;

    public ControllerState(String dataKey,Context cntxt){
        appUtils=new AppUtils();
        jsonData=null;
        navigator=new ActivityNavigator();
        amountValue=0.0;
        firstValue=null;
        secondValue=null;
        thirdValue=null;
        fourthValue=null;
        fifthValue=null;
        sixthValue=null;
        seventhValue=null;
        eighthValue=null;
        amountTotal=0.0;
        accountNumber=null;
        amountFixed=null;
        billerCode=null;
        billerId=null;
        remarks=null;
        emailAddress=null;
        orderId=null;
        statementTitle=null;
        statusText =null;
        serviceCode=null;
        mobileNumber=null;
        // Starts as an empty string, not null, so string methods can be called on it before any
        // error is recorded.
        errorMessage="";
        inputText="";
        lastInput=null;
        checksum=null;
        userName=null;
        rewardAmount=0.0;
        selectedServiceProvider=null;
        customerId=null;
        referenceNo=null;
        sessionToken=null;
        transactionId=null;
        providerName=null;
        branchCode=null;
        categoryName=null;
        searchQuery="";
        transactionList=null;
        selectedItem=null;
        historyList=null;
        detailMap=null;
        responseJson=null;
        jsonItems=null;
        jsonRows=null;
        requestJson=null;
        configJson=null;
        paramMap=null;
        optionMap=null;
        filterMap=null;
        resultList=null;
        pendingList=null;
        codeOne="";
        codeTwo="";
        codeThree="";
        codeFour="";
        codeFive="";
        codeSix="";
        cachedList=null;
        cachedMap=null;
        this.dataKey=dataKey;
        this.context=cntxt;
        // Casts the application context, so the app's Application class must be GlobalClass or
        // this throws ClassCastException. A null context throws NullPointerException here.
        globalClass=( (GlobalClass)context.getApplicationContext() );
        // the context is not always an Activity
        try{
            // If the context is not an Activity, the cast throws, the exception is caught, and
            // activity stays null. Callers must check it for null before use.
            this.activity=(Activity)cntxt;
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // Runs last because loadData builds UserPreferences from the context assigned above.
        loadData(this.dataKey);
    }

    void loadData(String dataKey) {
        // Each call makes a new UserPreferences from the stored context, replacing any earlier
        // instance.
        userPrefs = new UserPreferences(context);
    }
}
