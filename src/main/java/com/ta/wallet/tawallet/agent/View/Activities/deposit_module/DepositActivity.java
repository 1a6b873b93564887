/*
 * Lets an agent pick a deposit type and start it. activityLoaded fills the spinner with three
 * options and attaches a watcher to the amount field. Each selection stores its label in
 * depositType and shows or hides the amount field. A Proceed click branches on depositType. A self
 * deposit validates the amount, sends an XML request and opens WebViewActivity with type, amount
 * and order id when the answer has processType 0; the other two options open WebViewActivity at
 * once with an empty amount. The option labels are compared as text here and in WebViewActivity,
 * so all places must change together.
 */
package com.ta.wallet.tawallet.agent.View.Activities.deposit_module;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Model.UserLimits;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DepositActivity extends AgentBaseActivity {

  @BindView(R.id.editTextAmount) TextInputEditText mEditTextAmount;
  @BindView(R.id.textInputLayoutAmount) TextInputLayout mTextInputLayoutAmount;
  @BindView(R.id.spinnerDepositType) AppCompatSpinner mSpinnerDepositType;
  @BindView(R.id.buttonProceed) Button buttonProceed;


  private final UserLimits userLimits = null;
  /**
   * Label of the selected spinner option. It stays empty until the spinner reports a selection,
   * and while it is empty a Proceed click matches no branch and does nothing.
   */
  String depositType = "";
  /**
   * Overwritten on each submission. The response listener reads this field when the answer
   * arrives, not the value it had when the request was sent.
   */
  String orderId = "";

  /**
   * Builds an XML document from getFullyFormedDoc, with log type TADeposits_Log and seven child
   * elements added in fixed order. It turns the document into two request strings and hands both
   * to ServerRequest, whose listener gets the answer. The amount argument is the raw text from the
   * field.
   */
  private void submitDepositRequest(final String amount) {

    // Generated before the document is built, so the same id goes into Order_Id and later into the
    // intent for WebViewActivity.
    orderId = pop.generateOrderId(this);

    final Document doc = getFullyFormedDoc();
    TA.setAttribute("type", "TADeposits_Log");

    Element Machine_Id = doc.createElement("Machine_Id");
    Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
    TA.appendChild(Machine_Id);

    Element Mobile_num = doc.createElement("Mobile_num");
    Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
    TA.appendChild(Mobile_num);

    Element Session_Id = doc.createElement("Session_Id");
    Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
    TA.appendChild(Session_Id);

    Element Platform = doc.createElement("Platform");
    // Platform is the constant "2", the same value WebViewActivity puts in its JSON body.
    Platform.appendChild(doc.createTextNode("2"));
    TA.appendChild(Platform);

    Element Order_Id = doc.createElement("Order_Id");
    Order_Id.appendChild(doc.createTextNode(orderId));
    TA.appendChild(Order_Id);

    Element Amount = doc.createElement("Amount");
    Amount.appendChild(doc.createTextNode(amount));
    TA.appendChild(Amount);

    Element Date = doc.createElement("Date");
    Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
    TA.appendChild(Date);

    // formNormalRequest serialises the document, and formFinalRequest derives a second string from
    // that result; ServerRequest takes both.
    final String normalRequest = formNormalRequest(doc);
    final String minimal_request_string = formFinalRequest(normalRequest);

    ServerRequest serverRequest =
        new ServerRequest(
            minimal_request_string, normalRequest, this, Boolean.TRUE);
    serverRequest.setResponseListener(
        new FinalResponseListener() {
          @Override
          public void processFinalResponse(
              String response, String responseCode,
              int processType) {
            try {
              final JSONObject object = new JSONObject(response);
              // Message is read before processType is checked. A response without a "Message" key gives an
              // empty message, and processType 0 still opens WebViewActivity.
              String Message = object.optString("Message");

              // On processType 0, WebViewActivity gets the same type, amount and order id. Any other code
              // shows the server's message.
              if (processType == 0) {

                Intent intent = new Intent(DepositActivity.this, WebViewActivity.class);
                intent.putExtra("type", depositType);
                intent.putExtra("amount", amount);
                intent.putExtra("orderid", orderId);
                startActivity(intent);

                // The field is cleared only after a processType 0 answer, so any other answer
                // leaves the typed amount in place for another try.
                mEditTextAmount.setText("");

              } else {
                pop.showAlertDialog(DepositActivity.this, getAppropriateLangText("oops"), Message);
              }

            } catch (Exception e) {

            }
          }
        });
  }

  /**
   * Empty text, or text that parses to zero such as "0" or "000", sets the error on the layout,
   * focuses the field and returns false. Any other whole number clears the error and returns true.
   * Integer.parseInt means the text is read only as a whole number.
   */
  private boolean validateAmount() {
    String etamount = mEditTextAmount.getText().toString();

    if (etamount.isEmpty() || Integer.parseInt(etamount) == 0) {
      mTextInputLayoutAmount.setError(getString(R.string.enterValidAmount));
      mEditTextAmount.requestFocus();
      return false;
    } else {
      mTextInputLayoutAmount.setErrorEnabled(false);
      return true;
    }
  }

  @Override
  public void findViews() {


  }

  @Override
  public int getView() {
    return R.layout.activity_deposit;
  }

  @Override
  public void intializeEditableFields() {

  }

  @Override
  public void activityLoaded() {

    // The spinner is set up before the watcher is attached, so selection handling is in place
    // before the user can type.
    setupDepositTypeSpinner();

    mEditTextAmount.addTextChangedListener(new DepositActivity.AmountTextWatcher(mEditTextAmount));
  }

  public void setupDepositTypeSpinner() {

    // Positions matter: onItemSelected treats only index 0 as needing an amount, and the labels
    // themselves are matched as text in setButtonProceed and WebViewActivity.
    final String[] options = new String[]{"Self Deposit", "Deposit to Others", "Deposit Reports"};

    final ArrayAdapter<String> dataAdapter =
        new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, options);

    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mSpinnerDepositType.setAdapter(dataAdapter);

    mSpinnerDepositType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        depositType = options[i];

        // Positions 1 and 2 hide the field and drop its error, so an earlier self-deposit message
        // does not linger; going back to position 0 shows the field again. The visibility checks
        // turn a repeated choice on the same side into a no-op.
        if((i == 1) || (i == 2)) {
          if(mEditTextAmount.getVisibility() == View.VISIBLE) {
            mTextInputLayoutAmount.setErrorEnabled(false);
            mEditTextAmount.setVisibility(View.GONE);
          }
        } else {
          if(mEditTextAmount.getVisibility() == View.GONE) {
            mEditTextAmount.setVisibility(View.VISIBLE);
          }
        }
      }
      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {}
    });
  }

  @Override
  public String pageTitle() {
    return getAppropriateLangText("depositModule");
  }

  @Override
  public boolean isToolBarBackButton() {
    return true;
  }

  @Override
  protected void onPause() {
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

    if (sa != null) {
      sa.dismiss();
    }
  }

  /**
   * Called through the debounced listener in the ViewBinding class. It hides the keyboard first,
   * then branches on the stored label.
   */
  @OnClick(R.id.buttonProceed)
  public void setButtonProceed(View view) {
    pop.hideKeyboard(this, view);

    if(depositType.equalsIgnoreCase("Self Deposit")) {

      if (!validateAmount()) {
        return;
      }

      String Amount = mEditTextAmount.getText().toString();
      submitDepositRequest(Amount);

    } else if(depositType.equalsIgnoreCase("Deposit to Others")) {
      // The other two types skip validation and the server round trip. They pass an empty amount
      // and no order id, so WebViewActivity sends empty values for both.
      Intent intent = new Intent(DepositActivity.this, WebViewActivity.class);
      intent.putExtra("type", depositType);
      intent.putExtra("amount", "");
      startActivity(intent);
    } else if(depositType.equalsIgnoreCase("Deposit Reports")) {
      Intent intent = new Intent(DepositActivity.this, WebViewActivity.class);
      intent.putExtra("type", depositType);
      intent.putExtra("amount", "");
      startActivity(intent);
    }
  }

  /**
   * Removes the amount error as soon as the text changes, so the validateAmount message disappears
   * once the user edits. The switch acts only when the watched view is the amount field.
   */
  private class AmountTextWatcher implements TextWatcher {

    private final View view;
    private Context context;

    public AmountTextWatcher(View view) {
      this.view = view;
      this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void afterTextChanged(Editable editable) {
      switch (view.getId()) {
        case R.id.editTextAmount:
          mTextInputLayoutAmount.setErrorEnabled(false);
          break;
      }
    }
  }
}
