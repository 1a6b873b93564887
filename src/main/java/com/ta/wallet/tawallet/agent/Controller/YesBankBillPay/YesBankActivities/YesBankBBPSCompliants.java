/*
 * Shows the complaint list held by the application object. The list is built in code and needs no
 * layout file. It is read once in onCreate, so GlobalClass must hold the list before this activity
 * starts.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankAdapters.YesBankComplaintHistoryAdapter;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel.YBComplaintRegisterModel;

import java.util.ArrayList;

/**
 * Lists the registered BBPS complaints that the statement screen stored in GlobalClass.
 */
public class YesBankBBPSCompliants extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        GlobalClass appState = (GlobalClass) getApplicationContext();
        // Turns the stored list into text and parses it back with Gson as YBComplaintRegisterModel
        // items. This works only if getComplaintList() returns an object whose toString() is a
        // JSON array.
        ArrayList<YBComplaintRegisterModel> complaints = new Gson().fromJson(appState.getComplaintList().toString(),
                new TypeToken<ArrayList<YBComplaintRegisterModel>>() {
                }.getType());
        recyclerView.setAdapter(new YesBankComplaintHistoryAdapter(complaints, this));
    }
}
