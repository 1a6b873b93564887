/*
 * Bottom sheet where the user sets adult, child and infant counts within fixed limits and reports
 * the result to a listener. The limits are at most 9 passengers in total, at least 1 adult, and no
 * more infants than adults. newInstance stores the starting counts as arguments, and onViewCreated
 * copies them into the fields and labels. Each +/- button changes one count, or asks the listener
 * to show a message when a limit blocks the change. onAttach picks the listener: the parent
 * fragment if there is one, otherwise the host context. Cancel and OK only call the listener,
 * which decides what happens to the sheet.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ta.wallet.tawallet.R;

public class PassengerDialogFragment extends BottomSheetDialogFragment {

    Button cancelButton, okButton;
    ImageButton addAdultButton, minusAdultButton, addChildrenButton, minusChildrenButton, addInfantButton, removeInfantButton;
    TextView adultCountView,childrenCountView, infantCountView;
    /**
     * These defaults are replaced in onViewCreated by the values passed to newInstance.
     */
    int adultCount = 1;
    int childrenCount = 0;
    int infantCount = 0;
    private PassengerDialogListener mListener;
    private Context mContext;

    /**
     * Counts go into the arguments Bundle under "adult", "children" and "infants", and
     * onViewCreated reads them back by those keys. They are not checked against the limits here,
     * so a caller can start the sheet outside them.
     */
    public static PassengerDialogFragment newInstance(int numberOfAdults, int numberOfChilds, int numberOfInfants) {
        PassengerDialogFragment passengerDialogFragment = new PassengerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("adult", numberOfAdults);
        args.putInt("children", numberOfChilds);
        args.putInt("infants", numberOfInfants);
        passengerDialogFragment.setArguments(args);
        return passengerDialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The parent fragment is preferred over the host context. Whichever one is chosen must
        // implement PassengerDialogListener, or the cast throws ClassCastException.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            mListener = (PassengerDialogListener) parentFragment;
        } else {
            mListener = (PassengerDialogListener) context;
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.passenger_dialog, viewGroup, false);
        cancelButton = (Button) inflate.findViewById(R.id.buttonCancel);
        okButton = (Button) inflate.findViewById(R.id.buttonOk);
        addAdultButton = (ImageButton) inflate.findViewById(R.id.adultAdd);
        minusAdultButton = (ImageButton) inflate.findViewById(R.id.adultMinus);
        addChildrenButton = (ImageButton) inflate.findViewById(R.id.childrenAdd);
        minusChildrenButton = (ImageButton) inflate.findViewById(R.id.childrenMinus);
        addInfantButton = (ImageButton) inflate.findViewById(R.id.infantAdd);
        removeInfantButton = (ImageButton) inflate.findViewById(R.id.infantRemove);
        adultCountView = (TextView) inflate.findViewById(R.id.adultCount);
        childrenCountView = (TextView) inflate.findViewById(R.id.childrenCount);
        infantCountView = (TextView) inflate.findViewById(R.id.infantCount);

        addAdultButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The total check also covers adults. For example, 3 adults, 4 children and 2
                // infants make 9, so the add is refused with the limit message.
                if (adultCount < 9 && (adultCount + childrenCount + infantCount) < 9) {
                    adultCount++;
                    adultCountView.setText(String.valueOf(adultCount));
                } else {
                    mListener.showMessage("Reached Maximum Limit of Passengers");
                }
            }
        });

        minusAdultButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Removing an adult needs more than one adult and fewer infants than adults, so
                // that infants never outnumber adults afterwards. Branch order matters: with 1
                // adult and 1 infant, the infant message is shown rather than the minimum-adult
                // message.
                if (adultCount > 1 && infantCount < adultCount) {
                    adultCount--;
                    adultCountView.setText(String.valueOf(adultCount));
                }else if(adultCount==infantCount){
                    mListener.showMessage("Number of Infants Cannot Exceed Number Adults");
                }else if(adultCount==1){
                    mListener.showMessage("Minimum 1 Adult Passenger");
                }
            }
        });

        addChildrenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Children are limited only by the total of 9, not by the number of adults.
                if((adultCount + childrenCount + infantCount)<9){
                    childrenCount++;
                    childrenCountView.setText(String.valueOf(childrenCount));
                }else{
                    mListener.showMessage("Reached Maximum Limit of Passengers");
                }
            }
        });

        minusChildrenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (childrenCount != 0) {
                    childrenCount--;
                    childrenCountView.setText(String.valueOf(childrenCount));
                }
            }
        });

        addInfantButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if((adultCount + childrenCount + infantCount)<9){
                    // An infant is added only while infants are fewer than adults. With 1 adult
                    // and 1 infant the total is 2, so the outer check passes, but nothing changes
                    // and no message is shown.
                    if(infantCount<adultCount) {
                        infantCount++;
                        infantCountView.setText(String.valueOf(infantCount));
                    }
                }else{
                    mListener.showMessage("Reached Maximum Limit of Passengers");
                }

            }
        });

        removeInfantButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Decrements stop at zero, so child and infant counts never go negative.
                if (infantCount != 0) {
                    infantCount--;
                    infantCountView.setText(String.valueOf(infantCount));
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports result 0 and does not send the counts. Dismissing the sheet is
                // left to the listener.
                mListener.onPassengerDialogClosed(0);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmed counts are whatever the fields hold at this moment; no further
                // checks are made.
                mListener.onPassengersConfirmed(adultCount, childrenCount, infantCount);
            }
        });

        return inflate;
    }

    /**
     * Dropping the listener and context on detach stops the fragment from holding its host after
     * detach.
     */
    public void onDetach() {
        mListener = null;
        mContext = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This runs after onCreateView, so the count views already exist when they are filled. It
        // needs the arguments set by newInstance.
        adultCount = getArguments().getInt("adult");
        childrenCount = getArguments().getInt("children");
        infantCount = getArguments().getInt("infants");
        adultCountView.setText(String.valueOf(getArguments().getInt("adult")));
        childrenCountView.setText(String.valueOf(getArguments().getInt("children")));
        infantCountView.setText(String.valueOf(getArguments().getInt("infants")));
    }

    /**
     * Callbacks the host implements to receive the cancel result, the confirmed counts and limit
     * messages.
     */
    public interface PassengerDialogListener {
        void onPassengerDialogClosed(int result);

        void onPassengersConfirmed(int adultCount, int childrenCount, int infantCount);

        void showMessage(String message);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
