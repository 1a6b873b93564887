/*
 * Shows a summary of a bus booking passed in through the fragment arguments, and checks the
 * contact email and mobile number the user types. onCreate reads the seats, service, fare and
 * boarding and dropping points from the argument bundle. onCreateView binds the views and fills
 * the summary text from those values without null checks, so the service and both points must be
 * present before the view is created. While attached, the fragment is registered on the default
 * EventBus. Each AbhibusListeners event it receives runs the email check and then the mobile
 * check, stopping at the first failure.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.AbhiBus_BlockTicketActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.listeners.AbhibusListeners;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BoardingDroppingPointsModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BusServicesModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.SelectedSeatsModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PassengerDetailsFragment extends Fragment {

    /**
     * Starts empty so the seat loop in onCreateView has a list when no arguments were given;
     * onCreate replaces it with the 'param1' list.
     */
    private ArrayList<SelectedSeatsModel> selectedSeats=new ArrayList<>();
    private BusServicesModel busService;
    private double totalFare =0;
    private Context context;
    @BindView(R.id.textInputLayoutMobile)
    TextInputLayout textInputLayoutMobile;
    @BindView(R.id.textInputLayoutEmail)
    TextInputLayout textInputLayoutEmail;
    @BindView(R.id.editTextEmail)
    TextInputEditText editTextEmail;
    @BindView(R.id.editTextMobile)
    TextInputEditText editTextMobile;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.textViewTotalFare)
    TextView mtextViewTotalFare;
    @BindView(R.id.textViewDroppingPoint)
    TextView mtextViewDroppingPoint;
    @BindView(R.id.textViewBoardingPoint)
    TextView mtextViewBoardingPoint;
    @BindView(R.id.textViewBusType)
   TextView mtextViewBusType;
    @BindView(R.id.textViewSeats)
    TextView mtextViewSeats;
    @BindView(R.id.textViewDate)
    TextView mtextViewDate;
    @BindView(R.id.textViewBusOperator)
    TextView mtextViewBusOperator;
    BoardingDroppingPointsModel boardingPoint;
    BoardingDroppingPointsModel droppingPoint;
    /**
     * Set by casting the context in onAttach, which throws ClassCastException if the hosting
     * activity is of any other type.
     */
    AbhiBus_BlockTicketActivity blockTicketActivity;

    public PassengerDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Returns false and shows the error, with focus on the email field, when the text is empty or
     * fails the platform email pattern; otherwise it disables the error display on the layout.
     */
    private boolean validateEmailInput() {
        String emailInput = editTextEmail.getText().toString();

        if (emailInput.isEmpty()||!isValidEmail(emailInput)) {
            textInputLayoutEmail.setError(getString(R.string.enterValidEmail));
            editTextEmail.requestFocus();

            return false;
        } else {
            textInputLayoutEmail.setErrorEnabled(false);
            return true;
        }
    }
    /**
     * Accepts exactly ten digits starting with 6, 7, 8 or 9: 9876543210 passes, 5876543210 gets
     * the valid-number error, and a nine-digit entry gets the enter-number error.
     */
    private boolean validateMobileInput() {
        String mobileInput = editTextMobile.getText().toString();

        // The length test picks the message: a wrong length shows entermobileNumber, while the
        // right length with a bad pattern shows valid_mobile_text.
        if (mobileInput.length() ==10){
            String s1 = mobileInput;
            if(s1.matches("^[6789]\\d{9}$"))
            {
                textInputLayoutMobile.setErrorEnabled(false);
                return true;
            }else{

                textInputLayoutMobile.setError(getString(R.string.valid_mobile_text));
                editTextMobile.requestFocus();
                return false;
            }
        } else {
            textInputLayoutMobile.setError(getString(R.string.entermobileNumber));
            editTextMobile.requestFocus();

            return false;
        }
    }
    /**
     * TextUtils.isEmpty treats null the same as empty, so the pattern matcher is never given a
     * null string.
     */
    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    /**
     * Being sticky, an event posted before registration is still delivered when onAttach
     * registers; MAIN mode runs the handler on the UI thread, where the validators update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void doThis(final AbhibusListeners event) {
       // Email is checked first, so when both fields are wrong only the email error is shown and
       // gets focus.
       if(!validateEmailInput())
            return;
         if(!validateMobileInput())
            return;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys param1 to param5 must match the ones the caller used to build the bundle; a missing
        // key leaves that field null, or 0 for the fare.
        if (getArguments() != null) {
            selectedSeats = getArguments().getParcelableArrayList("param1");
            busService = getArguments().getParcelable("param2");
            totalFare = getArguments().getDouble("param3");
            boardingPoint = getArguments().getParcelable("param4");
            droppingPoint = getArguments().getParcelable("param5");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_passenger_details, container, false);
        // Binding must come before the setText calls below, because it is what fills the view
        // fields.
        ButterKnife.bind(this,view);
        mtextViewBusType.setText(busService.getRouteId());
        mtextViewBusOperator.setText(busService.getOperatorName());
        StringBuilder sb=new StringBuilder();
        // Joins seat numbers with commas and no spaces: seats 4, 5 and 12 give "4,5,12", and an
        // empty list leaves the text empty.
        for(int i=0;i<selectedSeats.size();i++)
        {
            if(i==0)
                sb.append(selectedSeats.get(i).getSeatNumber());
            else {
                sb.append(",");
                sb.append(selectedSeats.get(i).getSeatNumber());
            }
        }
        mtextViewSeats.setText(sb.toString());
        // String.valueOf on a double uses Java's default format, so a fare of 450 shows as
        // "450.0".
        mtextViewTotalFare.setText(String.valueOf(totalFare));
        mtextViewDate.setText(busService.getAmenities());
        // Each point is shown as its name and time, separated by a single space.
        mtextViewBoardingPoint.setText(String.format("%s %s", boardingPoint.getName(), boardingPoint.getTime()));
        mtextViewDroppingPoint.setText(String.format("%s %s", droppingPoint.getName(), droppingPoint.getTime()));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Paired with unregister in onDetach, so the bus stops delivering events and drops its
        // reference once the fragment leaves the activity.
        EventBus.getDefault().register(this);
        blockTicketActivity = (AbhiBus_BlockTicketActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

}
