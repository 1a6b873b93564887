/*
 * Shows a searchable, sorted list in a dialog and reports the picked entry to the host activity.
 * An integer type, set by the one-argument constructor and kept across recreation through saved
 * state, decides where onCreate gets the entries and which localized header and hint onCreateView
 * shows. The sources are GlobalClass station or circle lists, a map or provider list from the
 * arguments, or the static database. onCreate flattens the chosen source into displayItems and
 * sorts it, and onCreateView binds displayItems to an ArrayAdapter that the search box filters as
 * the user types. A tap calls onFinishText on the activity and closes the dialog.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * The lint warning is suppressed because of the extra SearchableListDialog(int) constructor. The
 * framework recreates fragments through the no-argument constructor, so type would fall back to -1
 * without the save and restore in onSaveInstanceState and onCreate.
 */
@SuppressLint("ValidFragment")
public class SearchableListDialog extends DialogFragment {
    /**
     * Selects the data source and labels. Cases 0 to 11 are handled in onCreate; onCreateView
     * gives 0 to 9 their own labels and every other value the service provider labels.
     */
    int type = -1;
    ImageButton cancelButton;
    CustomEditText searchEditText;
    /**
     * Must be implemented by the hosting activity: the item click casts getActivity() to it, so
     * any other activity throws ClassCastException on the first tap.
     */
    public interface OnTextSelectedListener{
        /**
         * value is the tapped text, type is this dialog's type, and position is the row index in
         * the list as currently filtered, not an index into the unfiltered displayItems.
         */
        void onFinishText(String value, int type, int position);
    }

    GlobalClass app;
    CustomTextView headerText;
    /**
     * Station lists for types 0 and 1, GlobalClass circles for type 2, and the static database
     * circle list for type 11. Only the map values reach the screen; the keys are dropped.
     */
    ArrayList<HashMap<String, String>> primaryOptions = null, secondaryOptions=null, circleList = null;
    /**
     * Backing list of the adapter, so filtering and sorting act on these exact strings.
     */
    ArrayList<String> displayItems = null;
    ListView listView;
    ArrayAdapter adapter;

    ArrayList<ServiceProviderDetails> providers;
    /**
     * Read from the "RechargeHashMap" argument for every type other than 10; its values feed types
     * 3 to 9.
     */
    HashMap<String, String> rechargeMap = null;

    WalletDialogHelper strings = new WalletDialogHelper();

    Comparator<String> sortComparator = new NumericPrefixComparator();

    // Orders entries by the number in front of the first ':'
    private class NumericPrefixComparator implements Comparator<String> {
        @Override
        public int compare(String s1, String s2) {
            // indexOf returns -1 when there is no ':', so substring throws. A non-numeric prefix
            // makes Integer.valueOf throw. Both exceptions are caught around the sort in onCreate.
            String numPart1 = s1.substring(0,s1.indexOf(":"));
            String numPart2 = s2.substring(0,s2.indexOf(":"));
            // Example: "10:Delhi" against "9:Agra" gives 10 - 9 = 1, so "9:Agra" comes first,
            // whereas plain string order would put "10:Delhi" first.
            return Integer.valueOf(numPart1) - Integer.valueOf(numPart2);
        }
    }

    public SearchableListDialog(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Restores the type saved by onSaveInstanceState after the framework recreated the
        // fragment through the no-argument constructor.
        if(savedInstanceState!=null)
            type = savedInstanceState.getInt("type", type);
        // app must be set here before case 11 runs, because getDataBase reads through it.
        app = (GlobalClass) getActivity().getApplicationContext();

        Bundle bundle = this.getArguments();

        // Type 10 reads a Parcelable list under "Recharge"; all other types read a Serializable
        // map under "RechargeHashMap". The map is only used by cases 3 to 9.
        if(bundle!=null&&type!=10)
            rechargeMap = (HashMap<String, String>) bundle.getSerializable("RechargeHashMap");
        else if(bundle!=null&&type==10)
            providers = bundle.getParcelableArrayList("Recharge");

        switch (type){
            // Each HashMap in the list may hold several entries; all their values are added in the
            // map's iteration order, and the sort below fixes the final order.
            case 0:
                primaryOptions = app.getFromStations();
                displayItems = new ArrayList<>();
                for (HashMap<String,String> value : primaryOptions){
                    for (Map.Entry<String, String> entry : value.entrySet()) {
                        displayItems.add(entry.getValue());
                    }

                }
                break;
            case 1:
                primaryOptions = app.getToStations();
                displayItems = new ArrayList<>();
                for (HashMap<String,String> value : primaryOptions){
                    for (Map.Entry<String, String> entry : value.entrySet()) {
                        displayItems.add(entry.getValue());
                    }

                }
                break;
            case 2:
                secondaryOptions = app.getCircles();
                displayItems = new ArrayList<>();
                for (HashMap<String,String> value : secondaryOptions){
                    for (Map.Entry<String, String> entry : value.entrySet()) {
                        displayItems.add(entry.getValue());
                    }

                }
                break;
            // Cases 3 to 9 all take the values of the argument map; only the labels set in
            // onCreateView tell them apart. A missing bundle leaves rechargeMap null here.
            case 3:
                displayItems = new ArrayList<>();
                for (Map.Entry<String, String> entry : rechargeMap.entrySet()) {
                    displayItems.add(entry.getValue());
                }
                break;
            case 4:
                displayItems = new ArrayList<>();
                for (Map.Entry<String, String> entry : rechargeMap.entrySet()) {
                    displayItems.add(entry.getValue());
                }
                break;
            case 5:
                displayItems = new ArrayList<>();
                for (Map.Entry<String, String> entry : rechargeMap.entrySet()) {
                    displayItems.add(entry.getValue());
                }
                break;
            case 6:
                displayItems = new ArrayList<>();
                for (Map.Entry<String, String> entry : rechargeMap.entrySet()) {
                    displayItems.add(entry.getValue());
                }
                break;
            case 7:
                displayItems = new ArrayList<>();
                for (Map.Entry<String, String> entry : rechargeMap.entrySet()) {
                    displayItems.add(entry.getValue());
                }
                break;
            case 8:
                displayItems = new ArrayList<>();
                for (Map.Entry<String, String> entry : rechargeMap.entrySet()) {
                    displayItems.add(entry.getValue());
                }
                break;
            case 9:
                displayItems = new ArrayList<>();
                for (Map.Entry<String, String> entry : rechargeMap.entrySet()) {
                    displayItems.add(entry.getValue());
                }
                break;

            // Shows each provider's getText() value. providers keeps the same order as the
            // argument list only until displayItems is sorted.
            case 10:
                displayItems = new ArrayList<>();
                providers = new ArrayList<>();
                providers = bundle.getParcelableArrayList("Recharge");
                for(ServiceProviderDetails providerDetails : providers)
                    displayItems.add(providerDetails.getText());
                break;
            // Reads from the static database through app, which was set at the top of this method.
            case 11:
                circleList = getDataBase().getBillavenues_CircleList();
                displayItems = new ArrayList<String>();
                for (HashMap<String,String> value : circleList){
                    for (Map.Entry<String, String> entry : value.entrySet()) {
                        displayItems.add(entry.getValue());
                    }

                }
                break;
        }

        // Tries the numeric-prefix order first; if any entry lacks a parsable "number:" prefix,
        // the exception falls through to plain String ordering of the whole list.
        try {
            Collections.sort(displayItems, sortComparator);
        }catch (Exception e){
            Collections.sort(displayItems);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so the chosen list survives rotation or process
        // recreation.
        outState.putInt("type", type);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before content is attached, which is why it is
        // done here on the freshly created dialog and not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.bus_tkt_dialog_frag_custom, container, false);
        headerText = v.findViewById(R.id.textHeader);
        searchEditText = v.findViewById(R.id.searchText);
        // Each branch pairs a header key with a search hint key for
        // WalletDialogHelper.getLocalizedString.
        if(type==0){
            headerText.setText(strings.getLocalizedString("selectFrom",getActivity()));
            searchEditText.setHint(strings.getLocalizedString("from",getActivity()));
        }
        else if(type==1){
            headerText.setText(strings.getLocalizedString("selectTo",getActivity()));
           searchEditText.setHint(strings.getLocalizedString("to",getActivity()));
        }else if(type==2){
            headerText.setText(strings.getLocalizedString("select_circle",getActivity()));
            searchEditText.setHint(strings.getLocalizedString("circle",getActivity()));
        }else if(type==3){
            headerText.setText(strings.getLocalizedString("selectServiceProvider",getActivity()));
            searchEditText.setHint(strings.getLocalizedString("serviceprovider",getActivity()));
        }else if(type==4){
            headerText.setText(strings.getLocalizedString("select_your_bank",getActivity()));
            searchEditText.setHint(strings.getLocalizedString("search_bank",getActivity()));
        }else if(type==5){
            headerText.setText(strings.getLocalizedString("select_circle",getActivity()));
            searchEditText.setHint(strings.getLocalizedString("select_circle",getActivity()));
        }
        else if(type==6){
            headerText.setText(strings.getLocalizedString("selectERO",getActivity()));
            searchEditText.setHint(strings.getLocalizedString("selectERO",getActivity()));
        }else if(type==7){
            headerText.setText(strings.getLocalizedString("selectServiceProvider",getActivity()));
            searchEditText.setHint(strings.getLocalizedString("serviceprovider",getActivity()));
        }else if(type==8){
            headerText.setText(strings.getLocalizedString("selectDistrict",getActivity()));
            searchEditText.setHint(strings.getLocalizedString("selectDistrict",getActivity()));
        }
        else if(type==9){
            headerText.setText(strings.getLocalizedString("selectERO",getActivity()));
            searchEditText.setHint(strings.getLocalizedString("selectERO",getActivity()));
        }else {
            headerText.setText(strings.getLocalizedString("selectServiceProvider",getActivity()));
            searchEditText.setHint(strings.getLocalizedString("serviceprovider",getActivity()));
        }


        cancelButton = v.findViewById(R.id.cancel_action);

        listView = v.findViewById(R.id.listView);
        // The adapter shares displayItems and uses the row layout's textViewItem as each row's
        // text.
        adapter = new ArrayAdapter<>(getActivity(), R.layout.list_view_row_item, R.id.textViewItem, displayItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // getItemAtPosition reads from the filtered adapter, so the text matches what the user
            // tapped even while a search is active.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ((OnTextSelectedListener)getActivity()).onFinishText(listView.getItemAtPosition(position).toString(),type, position);
                // Closes the dialog after the activity has been notified, so the callback runs
                // while the fragment is still attached.
                getDialog().dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        searchEditText.addTextChangedListener(new SearchTextWatcher(searchEditText));

        // Copies the current window attributes and only changes the size: width fits the content
        // and height fills the screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The dialog is shown before the new attributes are applied to its window.
        getDialog().show();
        getDialog().getWindow().setAttributes(layoutParams);
        return v;
    }

    /**
     * Use this constructor to choose the list; type is then saved so recreation through the
     * no-argument constructor keeps it.
     */
    public SearchableListDialog(int type){
        this.type = type;
    }

    /**
     * Depends on app, which is only set in onCreate, so calling this earlier throws
     * NullPointerException.
     */
    public com.ta.wallet.tawallet.agent.Model.StaticDataBase getDataBase(){
        return this.app.getStaticData();
    }

    public class SearchTextWatcher implements TextWatcher {
        private final View view;
        public SearchTextWatcher(View view) {
            this.view = view;
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after){

        }
        public void onTextChanged(CharSequence s, int start, int before, int count){

        }
        /**
         * ArrayAdapter's default filter keeps items whose text, or any space-separated word in it,
         * starts with the typed text, ignoring case. An empty string restores the full list.
         */
        public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
        }
    }

}
