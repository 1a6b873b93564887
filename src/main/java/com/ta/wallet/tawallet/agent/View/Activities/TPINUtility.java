/*
 * Shows the TPIN utility screen: a list that opens the change or forgot TPIN screens, and a switch
 * that requests TPIN enabling. List rows map by position to class names that are loaded by
 * reflection. Toggling the switch opens a dialog that asks for a four-digit TPIN; confirming
 * stores the TPIN and the requested state in gv and calls ActivityLauncher with 60, while
 * cancelling restores the switch from gv. When gv reports TPIN as enabled, the switch is locked
 * and a note is shown.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

public class TPINUtility extends AgentBaseActivity {

    Switch tpinSwitch;
    ListView tpinListView;

    CustomTextInputLayout confirmTpinLayout;
    CustomEditText confirmTpinField;
    CustomTextView dialogTitleText;

    CompoundButton.OnCheckedChangeListener switchListener;

    AppCompatTextView titleText;
    CustomTextView disabledNoteView;



    String[] activityLabels;

    /**
     * Holds the class loaded for the last tapped row.
     */
    Class selectedActivityClass;


    /**
     * Must stay parallel to activityLabels: row 0 opens "TPINChange" and row 1 opens "TPINForgot".
     * Each entry must be a simple class name in the package prefix used by the click handler.
     */
    String[] activityClassNames = {"TPINChange", "TPINForgot"};

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("tpinUtility");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.tpin_utility;
    }

    @Override
    public void activityLoaded()
    {
        activityLabels = new String[]{getAppropriateLangText("changeTPIN"), getAppropriateLangText("forgotTPIN")};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.tpin_utility_item, activityLabels);
        tpinListView.setAdapter(adapter);

        tpinListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes activityClassNames directly, so the list adapter must not have
                // more rows than this array.
                String activityName = activityClassNames[position];
                try
                {
                    selectedActivityClass = Class.forName("com.ta.wallet.tawallet.agent.View.Activities."+ activityName);
                    startActivity(new Intent(TPINUtility.this, selectedActivityClass));
                }
                catch (ClassNotFoundException e)
                {
                    // A missing class only prints the stack trace, so the tap does nothing.
                    e.printStackTrace();
                }
            }
        });

        // Disable the switch if TPIN is already enabled
        tpinSwitch.setChecked(gv.getTpinEnabled().equalsIgnoreCase("true"));
        // The switch is set before switchListener is attached at the end of this method, so the
        // starting state does not open the confirmation dialog.
        if(gv.getTpinEnabled().equalsIgnoreCase("true"))
        {
            tpinSwitch.setEnabled(false);
            disabledNoteView.setVisibility(View.VISIBLE);
            disabledNoteView.setText(getAppropriateLangText("disabletpinalert"));
        }
        else
        {
            tpinSwitch.setEnabled(true);
        }

        // Set up the switch listener
        switchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                handleSwitchChange(TPINUtility.this, isChecked);
            }
        };
        tpinSwitch.setOnCheckedChangeListener(switchListener);
    }

    /**
     * Only true changes anything: the switch is checked and locked and the note is shown; false
     * leaves the switch as it is.
     */
    public void lockSwitch(boolean enableTpin){
        if(enableTpin) {
            tpinSwitch.setChecked(enableTpin);
            tpinSwitch.setEnabled(false);
            disabledNoteView.setVisibility(View.VISIBLE);
            disabledNoteView.setText(getAppropriateLangText("disabletpinalert"));
        }
    }

    public void findViewByIds(){
        tpinListView = (ListView) findViewById(R.id.lv_tpin_utility);
        tpinSwitch = (Switch) findViewById(R.id.switch1);
        titleText = findViewById(R.id.tpinUtility);
        disabledNoteView = findViewById(R.id.disabletextnote);
    }

    // Show custom dialog for TPIN confirmation
    public void showConfirmTpinDialog(final boolean enabled){
        // enabled is the state being requested. The dialog cannot be cancelled from outside, so
        // only its two buttons close it. The TPIN field and layout fields are replaced each time
        // the dialog is built.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.tpin_utility_alert, null);

        builder.setCancelable(false);
        builder.setView(view);

        confirmTpinLayout = view.findViewById(R.id.input_layout_tpin_utility_confirmTpin);
        confirmTpinField = view.findViewById(R.id.et_tpin_utility_confirmTpin);
        confirmTpinField.setTransformationMethod(new DotPasswordTransformation());
        CustomAppCompatButton cancelBtn = view.findViewById(R.id.btn_tpin_utility_cancel_button);
        CustomAppCompatButton confirmBtn = view.findViewById(R.id.btn_tpin_utility_confirm_button);
        dialogTitleText = view.findViewById(R.id.title_text);
        dialogTitleText.setText(getAppropriateLangText("confirm_your_tpin"));
        cancelBtn.setText(getAppropriateLangText("dialog_cancel"));
        confirmBtn.setText(getAppropriateLangText("confirm"));
        confirmTpinField.setHint(getAppropriateLangText("enter_your_tpin"));



        final AlertDialog dialog = builder.create();

        // Handle cancel button click
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset switch without triggering listener
                tpinSwitch.setOnCheckedChangeListener(null);
                // The listener is removed around setChecked so that restoring the switch to gv's
                // state does not open another dialog.
                tpinSwitch.setChecked(gv.getTpinEnabled().equalsIgnoreCase("true"));
                tpinSwitch.setOnCheckedChangeListener(switchListener);
                dialog.dismiss();
            }
        });

        // Handle confirm button click
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The TPIN must be exactly four characters; "123" sets the error and leaves the
                // dialog open.
                if (pop.getFieldText(confirmTpinField).length() != 4) {
                    confirmTpinLayout.setError(getAppropriateLangText("enterValidTPIN"));
                    confirmTpinField.requestFocus();
                    return;
                }

                gv.setTpin(pop.getFieldText(confirmTpinField));
                gv.setTpinEnableStatus(enabled + ""); //enabled becomes true when switch is being turned on
                ActivityLauncher launcher = new ActivityLauncher();
                // The TPIN and the requested state are already in gv when ActivityLauncher is
                // called with 60.
                launcher.launch(60, TPINUtility.this);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Sets the switch back to gv's current TPIN state without opening the dialog, using the same
     * detach-and-reattach steps as the cancel button.
     */
    public void resetSwitch(){
        // Reset switch without triggering listener
        tpinSwitch.setOnCheckedChangeListener(null);
        tpinSwitch.setChecked(gv.getTpinEnabled().equalsIgnoreCase("true"));
        tpinSwitch.setOnCheckedChangeListener(switchListener);

    }

    @Override
    public void intializeEditableFields()
    {
        titleText.setText(getAppropriateLangText("tpinUtility"));
        tpinSwitch.setText(getAppropriateLangText("enableTPIN"));
        // The note starts hidden; it is shown once the TPIN is found enabled or the switch is
        // locked.
        disabledNoteView.setVisibility(View.GONE);
        disabledNoteView.setText(getAppropriateLangText("disabletpinalert"));
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        // sa is dismissed on pause and again on stop when it is set.
        if(sa != null){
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
        if(sa != null){
            sa.dismiss();
        }
    }

    public void onSwitchClick(View switchView) {

        // Reads the new state, asks for confirmation, then sets the switch back so it shows the
        // change only after confirmation.
        boolean enabled = ((Switch) switchView).isChecked();

        // Ask for TPIN confirmation
        handleSwitchToggle(enabled);

        // Revert the switch until the change is confirmed
        tpinSwitch.setChecked(!enabled);
    }

    // Called by the switch listener when the enableTPIN switch is toggled
    static void handleSwitchChange(TPINUtility activity, boolean isEnabled) {
        // Gives the anonymous switch listener a static route to the activity's dialog.
        activity.handleSwitchToggle(isEnabled);
    }

    private void handleSwitchToggle(boolean enabled) {
        // Show confirmation dialog for the requested state
        showConfirmTpinDialog(enabled);
    }
}
