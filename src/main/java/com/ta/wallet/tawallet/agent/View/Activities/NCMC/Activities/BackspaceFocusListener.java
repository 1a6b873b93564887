/*
 * Handles backspace in an empty EditText by clearing the paired target field and moving focus to
 * it, so deletion carries on in that earlier field. Each instance pairs one field with its target,
 * and only key-down delete events on an empty current field are consumed.
 */
package com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ta.wallet.tawallet.R;

public class BackspaceFocusListener implements View.OnKeyListener {

    private EditText currentField;
    private EditText targetField;

    public BackspaceFocusListener(EditText currentField, EditText targetField) {
        this.currentField = currentField;
        this.targetField = targetField;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        //Handle Backspace Click
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_DEL &&
                currentField.getText().toString().isEmpty()) {

            // With no target, the backspace is still consumed and focus stays where it is.
            if (targetField != null) {

                targetField.setText(null);
                targetField.requestFocus();
            }
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_DEL
                && currentField.getId() != R.id.otp_et1
                && currentField.getText().toString().isEmpty()) {

            if (targetField != null) {

                targetField.setText(null);
                targetField.requestFocus();
            }
            return true;
        } else {
            // A non-empty field returns false, so the EditText deletes the character itself;
            // key-up events also pass through here.
            return false;
        }
    }

}
