/*
 * activityLoaded sends the request once; its callback copies every key of each returned card into
 * a string map, adds "date" and "firstfivetime" split from InsertDatetime, and hands the list to
 * MealCardAdapter. The no-cards label shows when the list is empty or the response cannot be read.
 * A response code of any length but four shows the server's Message and leaves the adapter unset.
 * The rows are laid out by the LinearLayoutManager set in intializeEditableFields.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.Mealcard;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The customer's meal cards (GetMappedGiftInstruments for the meal-card instrument), listed with
 * MealCardAdapter, which leads to each card's statement.
 */
public class TAMealCard extends AgentBaseActivity {

    RecyclerView recyclerView;
    TextView noCardsText;

    @Override
    public int getView() {
        return R.layout.activity_ta_meal_card;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("mealcard");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        recyclerView = findViewById(R.id.recyclerView);
        noCardsText = findViewById(R.id.tvnostmts);
    }

    @Override
    public void intializeEditableFields() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void activityLoaded() {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetMappedGiftInstruments");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Instrument_Type", "MealCard"));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentTimestamp()));
        String request = formNormalRequest(doc);
        new VolleyCallBackRequest(formFinalRequest(request), request, this).setResponseListener((response, responseCode, processType) -> {
            try {
                JSONObject json = new JSONObject(response);
                // E.g. a five-character code stops here; the no-cards label keeps whatever
                // visibility the layout gave it.
                if (responseCode.length() != 4) {
                    pop.showErrorDialog(this, getAppropriateLangText("oops"), json.getString("Message"));
                    return;
                }
                // Throws if Data is missing or not an array; the catch below then shows the
                // no-cards label.
                JSONArray cards = json.getJSONArray("Data");
                ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                for (int i = 0; i < cards.length(); i++) {
                    JSONObject card = cards.getJSONObject(i);
                    HashMap<String, String> row = new HashMap<>();
                    for (Iterator<String> keys = card.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        row.put(key, card.getString(key));
                    }
                    // Splits at each "T": the text before the first becomes "date", and up to
                    // eight characters after it become "firstfivetime", e.g. "10:15:30.123" gives
                    // "10:15:30" while "10:15" stays whole thanks to Math.min. With no "T", date
                    // is the whole text and the time is empty.
                    String[] dateTime = card.getString("InsertDatetime").split("T");
                    row.put("date", dateTime[0]);
                    row.put("firstfivetime", dateTime.length > 1 ? dateTime[1].substring(0, Math.min(8, dateTime[1].length())) : "");
                    rows.add(row);
                }
                noCardsText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.setAdapter(new MealCardAdapter(this, rows));
            } catch (Exception e) {
                // Any failure, such as one card without InsertDatetime, drops every card: no
                // adapter is set and the label shows.
                e.printStackTrace();
                noCardsText.setVisibility(View.VISIBLE);
            }
        });
    }
}
