/*
 * Lets an agent pick an institution and enter a payer id, then fetches that payer's fee data and
 * opens FeeDetailsActivity with it. Screen setup reads a Table parcel from the launching intent
 * for the title and field hints. Tapping the institution field opens a list screen under request
 * code 100, and its result stores the category id, the merchant id and a categorized-payers flag.
 * When the flag is set, fetchCategories fills a section spinner and a subsection spinner, and
 * their selections become part of the payer id that the continue button sends to fetchPayers.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Model.ModelClassSection;
import com.ta.wallet.tawallet.agent.Model.PaymentType;
import com.ta.wallet.tawallet.agent.Model.TAConnectPayerDetails;
import com.ta.wallet.tawallet.agent.Model.Table;

import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class InstitutionActivity extends AgentBaseActivity {

    TextInputEditText instituteInput;
    CustomEditText enrollmentInput;

    TextInputLayout instituteLayout;
    TextInputLayout payerLayout;
    Button continueButton;
    Table table;
    RelativeLayout relativeLayout;
    TextView spinnerHint1,spinnerHint;
    Spinner sectionSpinner,subsectionSpinner;

    /**
     * Both ids are set from the request-code-100 result. fetchPayers replaces a null value with an
     * empty string before sending it.
     */
    String categoryId = "";
    String merchantId = "";
    /**
     * These hold the current spinner selections. They are cleared when category loading fails, and
     * are joined as section/subsection into both the payer id and the class-section extra.
     */
    String section = "",subsection = "";

    /**
     * Sends a category request with the given statement and the stored merchant id, leaving
     * CategoryID and PayerID empty, and fills the spinners on success. Children are appended in a
     * fixed order: machine id, mobile number, session id, statement, category, merchant, payer,
     * date.
     */
    public void fetchCategories(String Statement) {
        Document txtXmlDocument = getFullyFormedDoc();

        TA.setAttribute("type", "GetTAConnect_Category");

        Element request_time = txtXmlDocument.createElement("Machine_Id");
        request_time.appendChild(txtXmlDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(request_time);
        Element request_mobile_no = txtXmlDocument.createElement("Mobile_num");
        request_mobile_no.appendChild(txtXmlDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(request_mobile_no);
        Element request_session_id = txtXmlDocument.createElement("Session_Id");
        request_session_id.appendChild(txtXmlDocument.createTextNode(gv.getSessionId()));
        TA.appendChild(request_session_id);
        Element request_statement = txtXmlDocument.createElement("Statement");
        request_statement.appendChild(txtXmlDocument.createTextNode(Statement != null ? Statement : ""));
        TA.appendChild(request_statement);
        Element request_CategoryID = txtXmlDocument.createElement("CategoryID");
        request_CategoryID.appendChild(txtXmlDocument.createTextNode(""));
        TA.appendChild(request_CategoryID);
        Element request_Merchant_ID = txtXmlDocument.createElement("Merchant_ID");
        request_Merchant_ID.appendChild(txtXmlDocument.createTextNode(merchantId));
        TA.appendChild(request_Merchant_ID);
        Element request_PayerID = txtXmlDocument.createElement("PayerID");
        request_PayerID.appendChild(txtXmlDocument.createTextNode(""));
        TA.appendChild(request_PayerID);
        Element request_date = txtXmlDocument.createElement("Date");
        request_date.appendChild(txtXmlDocument.createTextNode(gv.getCurrentDate()));
        TA.appendChild(request_date);

        // The plain XML is serialised first and then passed to formFinalRequest, and both forms
        // are handed to the request object.
        String normalRequest = formNormalRequest(txtXmlDocument);
        String cipherRequest = formFinalRequest(normalRequest);

        // The response arrives later in this listener, so the spinners are filled only after
        // fetchCategories has returned.
        new VolleyCallBackRequest(cipherRequest, normalRequest, this).setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                // Any parse or cast failure is printed, the section spinners are hidden and their
                // stored values cleared, and a dialog is shown.
                try{

                    // processType 1 carries an error body, and its Message field is shown
                    // unchanged in the dialog.
                    if(processType==1){
                        JSONObject joSubmit_request = new JSONObject(response);
                        pop.showAlertDialog(InstitutionActivity.this, getAppropriateLangText("oops"), joSubmit_request.get("Message").toString());
                    }else{
                        JSONObject responseJSON = new JSONObject(response);

                        // Table holds the section rows and Table1 the subsection rows, and both
                        // decode to ModelClassSection lists.
                        JSONObject TAConnect_Data = (JSONObject) responseJSON.get("TAConnect_Data");

                        GsonBuilder gsonBuilder= new GsonBuilder();
                        gsonBuilder.serializeNulls();
                        Gson gson= gsonBuilder.create();
                        java.lang.reflect.Type type_ModelClassSection = new TypeToken<ArrayList<ModelClassSection>>() {}.getType();
                        java.lang.reflect.Type type_ModelClassSubSection = new TypeToken<ArrayList<ModelClassSection>>() {}.getType();

                        ArrayList<ModelClassSection>  tables = gson.fromJson(TAConnect_Data.get("Table").toString(),type_ModelClassSection);
                        ArrayList<ModelClassSection>  tables2 = gson.fromJson(TAConnect_Data.get("Table1").toString(),type_ModelClassSubSection);

                        // This call runs inside the try, so an empty list that makes
                        // populateSpinners fail at index 0 ends in the catch block.
                        populateSpinners(tables,tables2);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    InstitutionActivity.this.section = "";
                    InstitutionActivity.this.subsection = "";
                    relativeLayout.setVisibility(View.GONE);
                    pop.showAlertDialog(InstitutionActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("requestNotProcessedTryAgain"));
                }
            }

        });
    }


    /**
     * Builds the same request shape as fetchCategories, but sends the stored category and merchant
     * ids and the supplied payer id. On success it decodes payment types from Table and payer
     * details from Table1, then passes both to FeeDetailsActivity.
     */
    public void fetchPayers(String Statement, int page, final String payerID) {

        Document txtXmlDocument = getFullyFormedDoc();

        TA.setAttribute("type", "GetTAConnect_Category");

        Element request_time = txtXmlDocument.createElement("Machine_Id");
        request_time.appendChild(txtXmlDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(request_time);
        Element request_mobile_no = txtXmlDocument.createElement("Mobile_num");
        request_mobile_no.appendChild(txtXmlDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(request_mobile_no);
        Element request_session_id = txtXmlDocument.createElement("Session_Id");
        request_session_id.appendChild(txtXmlDocument.createTextNode(gv.getSessionId()));
        TA.appendChild(request_session_id);
        Element request_statement = txtXmlDocument.createElement("Statement");
        request_statement.appendChild(txtXmlDocument.createTextNode(Statement != null ? Statement : ""));
        TA.appendChild(request_statement);
        Element request_CategoryID = txtXmlDocument.createElement("CategoryID");
        request_CategoryID.appendChild(txtXmlDocument.createTextNode(categoryId != null ? categoryId : ""));
        TA.appendChild(request_CategoryID);
        Element request_Merchant_ID = txtXmlDocument.createElement("Merchant_ID");
        request_Merchant_ID.appendChild(txtXmlDocument.createTextNode(merchantId != null ? merchantId : ""));
        TA.appendChild(request_Merchant_ID);
        Element request_PayerID = txtXmlDocument.createElement("PayerID");
        // Both callers build payerID by string concatenation or toString, so it reaches here
        // non-null.
        request_PayerID.appendChild(txtXmlDocument.createTextNode(payerID));
        TA.appendChild(request_PayerID);
        Element request_date = txtXmlDocument.createElement("Date");
        request_date.appendChild(txtXmlDocument.createTextNode(gv.getCurrentDate()));
        TA.appendChild(request_date);

        String normalRequest = formNormalRequest(txtXmlDocument);
        String cipherRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequest(cipherRequest, normalRequest, this).setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try{

                    if(processType==1){
                        JSONObject joSubmit_request = new JSONObject(response);
                        // Unlike fetchCategories, this dialog title is a literal rather than a
                        // language-table lookup.
                        pop.showAlertDialog(InstitutionActivity.this, "Oops!!", joSubmit_request.get("Message").toString());
                    }else{
                        JSONObject responseJSON = new JSONObject(response);

                        JSONObject TAConnect_Data = (JSONObject) responseJSON.get("TAConnect_Data");

                        GsonBuilder gsonBuilder= new GsonBuilder();
                        gsonBuilder.serializeNulls();
                        Gson gson= gsonBuilder.create();
                        java.lang.reflect.Type type_PaymentType = new TypeToken<ArrayList<PaymentType>>() {}.getType();
                        java.lang.reflect.Type type_TAConnectPayerDetails = new TypeToken<ArrayList<TAConnectPayerDetails>>() {}.getType();
                        ArrayList<PaymentType>  paymentTypes = gson.fromJson(TAConnect_Data.get("Table").toString(),type_PaymentType);
                        ArrayList<TAConnectPayerDetails>  payerDetails = gson.fromJson(TAConnect_Data.get("Table1").toString(),type_TAConnectPayerDetails);

                        // The lists travel as parcelable extras, and the section and subsection
                        // are joined with a slash under the key calssSection, so
                        // FeeDetailsActivity must read these exact keys.
                        Intent intent = new Intent(InstitutionActivity.this, FeeDetailsActivity.class);
                        intent.putParcelableArrayListExtra("taConnectPaymentType", paymentTypes);
                        intent.putParcelableArrayListExtra("taConnectPayerDetails", payerDetails);
                        intent.putExtra("calssSection", section+"/"+subsection);
                        intent.putExtra("merchant_ID", merchantId);
                        startActivity(intent);
                    }
                }catch(Exception e){
                    // Unlike the category path, a failure here leaves the spinners and the stored
                    // selections as they were.
                    e.printStackTrace();
                    pop.showAlertDialog(InstitutionActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("requestNotProcessedTryAgain"));
                }
            }

        });
    }


    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_institution");
    }

    @Override
    public void findViews() {

        // The launching intent must carry a Table parcel under "table", because table.getName() is
        // called at once and would throw on null.
        table= getIntent().getExtras().getParcelable("table");
        setTitle(table.getName());

        instituteInput = findViewById(R.id.editTextInstitute);
        enrollmentInput = findViewById(R.id.editTextEnrollmentNo);

        // Each watcher removes the error on its own layout as soon as the user edits, undoing the
        // errors set by the continue button.
        instituteInput.addTextChangedListener(new FieldErrorClearer(instituteInput));
        enrollmentInput.addTextChangedListener(new FieldErrorClearer(enrollmentInput));

        sectionSpinner = findViewById(R.id.spinner);
        subsectionSpinner = findViewById(R.id.spinner2);
        spinnerHint = findViewById(R.id.spinner_hint);
        spinnerHint1 = findViewById(R.id.spinner_hint1);
        relativeLayout = findViewById(R.id.relativeLayout1);

        // The spinner block starts hidden and is shown only once categories load.
        if(relativeLayout.getVisibility()==View.VISIBLE) relativeLayout.setVisibility(View.GONE);

        InputFilter noSpecialCharFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };


        instituteLayout = findViewById(R.id.textInputLayout);
        payerLayout= findViewById(R.id.textInputLayout3);
        instituteLayout.setHint(table.getMerchantTextFiledName());
        payerLayout.setHint(table.getPayerTextFiledName());
        continueButton = findViewById(R.id.buttonContinue);
        // The payer field stays hidden until an institution is chosen in onActivityResult.
        payerLayout.setVisibility(View.GONE);


    }

    /**
     * Shows the spinner block, uses the first row's name from each list as its hint label, and
     * fills each spinner with the value of every row. Both lists must be non-empty, since index 0
     * is read without a check. Selections are written to the section and subsection fields rather
     * than returned.
     */
    public void populateSpinners(final ArrayList<ModelClassSection> section, final ArrayList<ModelClassSection> subsection){

        if(relativeLayout.getVisibility()==View.GONE) relativeLayout.setVisibility(View.VISIBLE);

        spinnerHint1.setText(section.get(0).getName());
        spinnerHint.setText(subsection.get(0).getName());

        final String[] spinItems = new String[section.size()];
        final String[] subsecArray = new String[subsection.size()];

        for(int i=0;i<section.size();i++){
            spinItems[i] = section.get(i).getValue();
        }

        for(int j=0;j<subsection.size();j++){
            subsecArray[j] = subsection.get(j).getValue();
        }

        // The subsection spinner is wired first. The order does not matter, because each listener
        // writes only its own field.
        ArrayAdapter adapter = new ArrayAdapter(this,R.layout.support_simple_spinner_dropdown_item, subsecArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subsectionSpinner.setAdapter(adapter);

        subsectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reads the selected item rather than using position, and both yield the same
                // string from subsecArray.
                InstitutionActivity.this.subsection = subsectionSpinner.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        ArrayAdapter adapter1 = new ArrayAdapter(this,R.layout.support_simple_spinner_dropdown_item, spinItems);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sectionSpinner.setAdapter(adapter1);

        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View s, int position, long id) {

                InstitutionActivity.this.section = sectionSpinner.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This is the result from the institution list opened under code 100. It stores the ids,
        // shows the payer field and clears the old payer entry, so a payer typed for another
        // institution is not submitted.
        if(requestCode==100 && resultCode==RESULT_OK){

            String merchant = data.getExtras().getString("item");
            categoryId = data.getExtras().getString("CategoryID");
            merchantId = data.getExtras().getString("Merchant_ID");
            // The flag stored here is read back through isCategorizedPayers when continue is
            // pressed, and it chooses the payer id format.
            gv.setCategorizedPayers(data.getExtras().getBoolean("CategorizedPayers"));

            instituteInput.setText(merchant);
            payerLayout.setVisibility(View.VISIBLE);
            enrollmentInput.setText("");

            if(gv.isCategorizedPayers()) fetchCategories("CategorizedPayers");
            else {
                // Non-categorized merchants hide any spinners left over from an earlier choice.
                if(relativeLayout.getVisibility()==View.VISIBLE) relativeLayout.setVisibility(View.GONE);
            }
        }

        // Code 200 returns a chosen payer entry, which is written straight into the enrollment
        // field.
        if(requestCode==200 && resultCode==RESULT_OK){
            String payer = data.getExtras().getString("item");
            enrollmentInput.setText(payer);
            payerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void activityLoaded() {

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, first an empty institution and then an empty payer id, so
                // only one error appears per tap. The institution error reads "Please " followed
                // by the table's field name.
                if(instituteInput.getText().toString().isEmpty()) instituteLayout.setError(String.format("Please %s",table.getMerchantTextFiledName()));
                else if(enrollmentInput.getText().toString().isEmpty()) payerLayout.setError(getAppropriateLangText("plEnterPayerID"));
                else {
                    // In categorized mode the payer id is section/subsection/entry. For example,
                    // "X", "Y" and "42" give "X/Y/42"; otherwise the entry is sent alone.
                    if(gv.isCategorizedPayers()) fetchPayers("Payerslist",1,section + "/" + subsection+"/"+ enrollmentInput.getText().toString());
                    else fetchPayers("Payerslist",1,enrollmentInput.getText().toString());
                }
            }
        });
    }


    @Override
    public int getView() {
        return R.layout.activity_institution;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    @Override
    public void intializeEditableFields() {


        // The institution field works as a picker. A tap opens the generic list with the
        // MerchantList statement and this table's id as category, and the choice returns to
        // onActivityResult under code 100.
        instituteInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent( InstitutionActivity.this,TAConnectGenericListActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("statement","MerchantList");
                intent.putExtra("CategoryID",String.valueOf(table.getId()));
                intent.putExtra("Merchant_ID","");
                intent.putExtra("title",instituteLayout.getHint().toString());
                startActivityForResult(intent,100);


            }
        });


    }

    /**
     * This text watcher turns off the error display of the layout that matches the watched field's
     * id. Fields with other ids are ignored.
     */
    class FieldErrorClearer implements TextWatcher
    {
        View view;


        public FieldErrorClearer(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            switch (this.view.getId()) {

                case R.id.editTextEnrollmentNo:
                    payerLayout.setErrorEnabled(false);
                    break;
                case R.id.editTextInstitute:
                    instituteLayout.setErrorEnabled(false);
                    break;

            }
        }
    }
}
