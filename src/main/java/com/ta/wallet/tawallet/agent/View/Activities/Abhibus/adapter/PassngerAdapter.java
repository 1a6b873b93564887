/*
 * Edits the passenger list held by the activity that the context is cast to. Each row holds one
 * passenger's name, age, gender spinner and a primary or co-passenger label. On bind, row content
 * is read from activity.passengers. Text watchers and the spinner listener write edits straight
 * back into the same list entry, found by the row's adapter position. The activity stores a field
 * marker on each passenger, and the next bind shows it as a field error or a toast.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.AbhiBus_BlockTicketActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.PassengerModel;

import java.util.ArrayList;

public class PassngerAdapter extends RecyclerView.Adapter<PassngerAdapter.ViewHolder> {
    AbhiBus_BlockTicketActivity activity;
    private final Context context;

    public PassngerAdapter(Context context, ArrayList<PassengerModel> models) {
        this.context = context;
        // The context must be the block-ticket activity; any other context makes this cast throw
        // ClassCastException.
        activity = (AbhiBus_BlockTicketActivity) context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A new spinner adapter is built from gender_array on every bind, and the selection is
        // then set from the stored gender below.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.gender_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.mSpinnerGender.setAdapter(adapter);
        holder.mEditTextName.setText(activity.passengers.get(position).getName());
        holder.mEditTextAge.setText(activity.passengers.get(position).getAge());



        // Male maps to spinner index 0 and Female to index 1. Any other stored value falls back to
        // index 0.
        if (activity.passengers.get(position).getGender().equals("Male")) {
            holder.mSpinnerGender.setSelection(0);
        } else if (activity.passengers.get(position).getGender().equals("Female")) {
            holder.mSpinnerGender.setSelection(1);
        }else {
            holder.mSpinnerGender.setSelection(0);
        }

        // Only the first row is labelled as the primary passenger; every later row is a
        // co-passenger.
        if(position == 0){
            holder.textViewPassngerType.setText("Primary Passenger");
        }else {
            holder.textViewPassngerType.setText("Co-Passenger");
        }


        // the activity flags the invalid field of each passenger; show the matching error
        if(activity.passengers.get(position).getMobile().equalsIgnoreCase("Name")){
            // The error stays until the user edits the name, when the watcher's afterTextChanged
            // disables it.
            holder.textInputLayoutName.setError("Please Enter Passenger Name");
            holder.mEditTextName.requestFocus();

        }else if(activity.passengers.get(position).getMobile().equalsIgnoreCase("Age")){
            holder.textInputLayoutAge.setError("Please Enter Age");
            holder.mEditTextAge.requestFocus();

        }else if(activity.passengers.get(position).getMobile().equalsIgnoreCase("Agezero")){
            holder.textInputLayoutAge.setError("Age Should not be Zero");
            holder.mEditTextAge.requestFocus();

        }else if(activity.passengers.get(position).getMobile().equalsIgnoreCase("Gender")){
            // Gender errors have no field layout, so a toast is shown instead, once per bind of
            // that row.
            Toast.makeText(context, "Please Select Gender", Toast.LENGTH_LONG).show();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.abhibus_passenger_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is read from the activity's list on each call, so passengers added or removed
        // there show after a notify call.
        return ((AbhiBus_BlockTicketActivity)context).passengers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewPassngerType)
        TextView textViewPassngerType;
        @BindView(R.id.editTextName)
        TextInputEditText mEditTextName;
        @BindView(R.id.editTextAge)
        TextInputEditText mEditTextAge;
        @BindView(R.id.spinnerGender)
        Spinner mSpinnerGender;
        @BindView(R.id.textInputLayoutName)
        TextInputLayout textInputLayoutName;
        @BindView(R.id.textInputLayoutAge)
        TextInputLayout textInputLayoutAge;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mSpinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner's label text becomes the stored gender, which onBindViewHolder
                    // later compares against Male and Female to restore the selection.
                    String content = mSpinnerGender.getItemAtPosition(position).toString();

                    ((AbhiBus_BlockTicketActivity)context).passengers.get(getAdapterPosition()).setGender(content);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            mEditTextName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change copies the whole field text into the passenger at the row's
                    // current position. setText in onBindViewHolder also passes through here and
                    // writes back the value just read.
                    getOuterAdapter().activity.passengers.get(getAdapterPosition()).setName(mEditTextName.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Editing clears the shown error. The marker that caused it stays in the model
                    // until the activity changes it.
                    textInputLayoutName.setErrorEnabled(false);
                }
            });

            mEditTextAge.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Age is stored as raw text, so an empty field stores an empty string rather
                    // than a number.
                    getOuterAdapter().activity.passengers.get(getAdapterPosition()).setAge(mEditTextAge.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any age error, whether empty or zero, is cleared as soon as the field
                    // changes.
                    textInputLayoutAge.setErrorEnabled(false);
                }
            });
        }

        final PassngerAdapter getOuterAdapter() {
            return PassngerAdapter.this;
        }
    }
}
