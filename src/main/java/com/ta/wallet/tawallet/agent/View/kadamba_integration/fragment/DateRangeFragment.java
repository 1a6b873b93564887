/*
 * Lets the user pick a date range and hands it to the host activity. onAttach requires the host to
 * implement OnDateRangeListener. onActivityCreated sets a default range of yesterday to today and
 * shows both ends. Either date button opens CalendarPickerActivity, and its result replaces the
 * whole list and refreshes both labels. The statement button passes the Date.toString text of the
 * first and last entries to the listener.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis.CalendarPickerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link DateRangeFragment.OnDateRangeListener} interface
 * to handle interaction events.
 * Use the {@link DateRangeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DateRangeFragment extends Fragment {

    @BindView(R.id.textViewFromdate)
    AppCompatTextView mTextViewFromdate;
    @BindView(R.id.textViewTodate)
    AppCompatTextView mTextViewTodate;
    @BindView(R.id.buttonFromDate)
    AppCompatImageButton mButtonFromDate;
    @BindView(R.id.buttonToDate)
    AppCompatImageButton mButtonToDate;
    @BindView(R.id.buttonStatement)
    Button mButton;

    /**
     * Holds the chosen range in order, with index 0 as the start and the last index as the end. It
     * is first filled in onActivityCreated, so onButtonPressed depends on that having run.
     */
    List<Date> dates;
    SimpleDateFormat dateFormat;
    /**
     * Set in onAttach and cleared in onDetach, so the statement button does nothing while the
     * fragment is detached.
     */
    private OnDateRangeListener listener;

    public DateRangeFragment() {
        // Required empty public constructor
    }

    /** Use this factory method to create a new instance of
     * @return A new instance of fragment DateRangeFragment.
     */
    public static DateRangeFragment newInstance() {
        // The arguments bundle is empty; nothing is read from it later.
        DateRangeFragment fragment = new DateRangeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Expects the text that Date.toString produces, so "Tue Mar 05 14:30:00 GMT 2021" becomes "05
     * Mar 2021". Any parse failure returns an empty string.
     */
    public String formatDate(String date) {
        String result = "";
        try {
            // Date.toString always writes English day and month names, so the parser is pinned to
            // Locale.US to read them.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
            Date strDate = sdf.parse(date);
            SimpleDateFormat spf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            System.out.println(spf.format(strDate));
            return spf.format(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_date_range, container, false);
        // Binding here makes the labels available by the time onActivityCreated fills them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails when the fragment is attached rather than later, when the button is pressed.
        if (context instanceof OnDateRangeListener) {
            listener = (OnDateRangeListener ) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        dates = new ArrayList<>();
        Calendar.getInstance().add(Calendar.MONTH,6);
        Calendar.getInstance().add(Calendar.YEAR,-1);
        // default range: yesterday to today
        Calendar calendar=Calendar.getInstance();
        // The same Calendar is moved back one day and then forward one day, so both entries keep
        // the current time of day.
        calendar.add(Calendar.DAY_OF_MONTH,-1);
        dates.add(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH,1);
        dates.add(calendar.getTime());
        // Both labels go through Date.toString and then formatDate to get the dd MMM yyyy display
        // form.
        mTextViewFromdate.setText(formatDate(dates.get(0).toString()));
        mTextViewTodate.setText(formatDate(dates.get(1).toString()));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 102 is the request code used by both date buttons, so a result from either button
        // arrives here.
        if (requestCode == 102) {
            try {
                // If the picker returns no intent, this throws before anything changes, and the
                // catch keeps the previous range.
                Bundle mBundle = data.getBundleExtra("DATA");
                if (mBundle != null) {
                    // Replaces the list as a whole; the labels show only its first and last
                    // entries, so several picked dates count as the span between them.
                    dates = (List<Date>) mBundle.getSerializable("Dates");
                    mTextViewFromdate.setText(formatDate((dates.get(0).toString())));
                    mTextViewTodate.setText(formatDate(dates.get((dates.size()) - 1).toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.buttonFromDate)
    public void setmButtonFromDateClick() {
        Intent calendar = new Intent(getActivity(), CalendarPickerActivity.class);
        // Both date buttons open the same picker with the same request code, and one result sets
        // both ends of the range.
        startActivityForResult(calendar, 102);
    }

    @OnClick(R.id.buttonToDate)
    public void setmButtonToDateClick() {
        Intent calendar = new Intent(getActivity(), CalendarPickerActivity.class);
        startActivityForResult(calendar, 102);
    }

    @OnClick(R.id.buttonStatement)
    public void onButtonPressed() {

        if (listener != null) {
            // Sends the Date.toString() text of the first and last entries, matching the displayed
            // range. A single entry is sent as both dates.
            listener.onDateRangeSelected(dates.get(0).toString(), dates.get(dates.size() - 1).toString());
        }
    }


    /**
     * The host activity implements this and receives Date.toString text, so it must parse that
     * format.
     */
    public interface OnDateRangeListener{
        void onDateRangeSelected(String fromDate,String toDate);
    }
}
