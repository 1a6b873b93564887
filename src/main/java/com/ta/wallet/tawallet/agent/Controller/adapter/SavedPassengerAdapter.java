package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.SavedBusPassengerModel;

import java.util.ArrayList;

/**
 * Lists saved bus passengers with check boxes and caps the number of checked boxes at
 * maxPassengers. Checked states are kept per position so that recycled rows show the right box.
 * Each accepted change is reported with the running count to the context, which must implement
 * PassengerCheckListener.
 */
public class SavedPassengerAdapter extends RecyclerView.Adapter<SavedPassengerAdapter.PassengerViewHolder> {

	Context context;
	ArrayList<SavedBusPassengerModel> passengers;
	GlobalClass globalClass;
	int maxPassengers = 0;
	/**
	 * Running count of checked boxes, updated on every check change, including the revert after
	 * the cap is exceeded.
	 */
	int selectedCount = 0;
	PassengerCheckListener listener;
	/**
	 * Maps position to checked flag; positions never set read as false.
	 */
	private final SparseBooleanArray checkedStates = new SparseBooleanArray();

	public SavedPassengerAdapter(Context context, ArrayList<SavedBusPassengerModel> passengers, int maxPassengers) {
		new ArrayList<>();
		this.context = context;
		this.passengers = passengers;
		this.maxPassengers = maxPassengers;
		globalClass = (GlobalClass) context.getApplicationContext();

		// The constructor throws unless the context implements the callback, so listener is never
		// null afterwards.
		if (context instanceof PassengerCheckListener) {
			listener = (PassengerCheckListener) context;
		}else {
			throw new RuntimeException(context + " must implement ItemOnCLickListener");
		}

	}

	/**
	 * Suppresses lint's warning about keeping the position parameter, which the check listener
	 * below captures.
	 */
	@SuppressLint("RecyclerView")
	@Override
	public void onBindViewHolder(PassengerViewHolder holder, final int position) {
		holder.nameText.setText(passengers.get(position).getNAME());
		holder.ageText.setText(passengers.get(position).getAGE());
		holder.genderText.setText(passengers.get(position).getGENDER());
		// The old listener is removed first so that restoring the stored state does not run it and
		// change the count.
		holder.selectCheckBox.setOnCheckedChangeListener(null);
		holder.selectCheckBox.setChecked(checkedStates.get(position));
		holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean bool) {

				if (!bool)
					selectedCount--;
				else
					selectedCount++;

				// With a cap of 2 and two boxes checked, a third check makes the count 3, shows
				// the toast and unchecks the box. That reruns this listener with false, so the
				// count returns to 2, false is stored, and the callback reports the position as
				// unchecked with count 2.
				if (selectedCount > maxPassengers) {
					Toast.makeText(context, "Max Passenger Exceeded", Toast.LENGTH_SHORT).show();
					holder.selectCheckBox.setChecked(false);
				} else {
					checkedStates.put(position, bool);
					if (bool) {
						listener.onPassengerChecked(position, bool, selectedCount);
						holder.selectCheckBox.setChecked(true);
					} else {
						listener.onPassengerChecked(position, bool, selectedCount);
						holder.selectCheckBox.setChecked(false);
					}
				}
			}
		});
	}

	@Override
	public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapterview_saved_passenger_details, parent, false);
		PassengerViewHolder viewHolder = new PassengerViewHolder(view);
		return viewHolder;
	}

	@Override
	public int getItemCount() {
		return passengers.size();
	}

	/**
	 * Called for each accepted change with the row position, its new state and the count after the
	 * change.
	 */
	public interface PassengerCheckListener {
		public void onPassengerChecked(int position, boolean checked, int count);
	}

	public static class PassengerViewHolder extends RecyclerView.ViewHolder {

		LinearLayout container;
		CustomTextView nameText;
		CustomTextView ageText;
		CustomTextView genderText;
		AppCompatCheckBox selectCheckBox;

		public PassengerViewHolder(View v) {
			super(v);
			nameText = (CustomTextView) v.findViewById(R.id.tv_savedpassenger_name1);
			ageText = (CustomTextView) v.findViewById(R.id.tv_savedpassenger_age1);
			genderText = (CustomTextView) v.findViewById(R.id.tv_savedpassenger_gender1);
			selectCheckBox = (AppCompatCheckBox) v.findViewById(R.id.chk);
			container = (LinearLayout) v.findViewById(R.id.llpass);
		}

	}
}
