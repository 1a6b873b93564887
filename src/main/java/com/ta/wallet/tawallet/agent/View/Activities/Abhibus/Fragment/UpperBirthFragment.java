/*
 * Renders a grid of seat images from a list of seat records and lets taps switch a seat between
 * not picked and picked, reporting each change to the host. newInstance packs the records into the
 * arguments, onCreate unpacks them into seats, and onCreateView binds the views and calls
 * updateSeatViews. updateSeatViews sends each record whose row and column match a known cell to
 * one ImageView and hands it to applySeatState. applySeatState writes the record into that view's
 * content description as ten comma-separated fields and sets its image; toggleSeat later reads
 * those fields back, flips the eighth between 0 and 1, and calls the listener with 1 or -1. A
 * counter named deckIndex on the host activity is shared state: toggleSeat raises and lowers it
 * and refuses a new pick once it reaches 6.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.AbhiBusSeatLayoutActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.UpperdeckSeatsModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each seat's data and picked flag live in its own view's content description rather than in a
 * field here, so the bound views themselves hold the selection state for this deck.
 */
public class UpperBirthFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate: the first holds the serialized seat list and
     * the second a plain string. Changing a key in only one of those places would make onCreate
     * read null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Starts as an empty list, so updateSeatViews draws nothing when the fragment is created
     * without arguments. onCreate replaces it with the deserialized list when arguments exist, and
     * that replacement is null if the bundle lacks the first key.
     */
    ArrayList<UpperdeckSeatsModel> seats = new ArrayList<>();
    private String extraText;
    /**
     * Seat views bound by ButterKnife in onCreateView, named col<a>row<b> with a from 1 to 5 and b
     * from 1 to 14. Every cell has a _nor view used for seat type SS, and odd values of b also
     * have a _long view used for seat type UB, giving 5 × (14 + 7) = 105 views. These fields stay
     * null until binding, so updateSeatViews must not run before it.
     */
    @BindView(R.id.col1row1_long)
    AppCompatImageView col1row1_long;
    @BindView(R.id.col1row1_nor)
    AppCompatImageView col1row1_nor;
    @BindView(R.id.col1row2_nor)
    AppCompatImageView col1row2_nor;
    @BindView(R.id.col1row3_long)
    AppCompatImageView col1row3_long;
    @BindView(R.id.col1row3_nor)
    AppCompatImageView col1row3_nor;
    @BindView(R.id.col1row4_nor)
    AppCompatImageView col1row4_nor;
    @BindView(R.id.col1row5_long)
    AppCompatImageView col1row5_long;
    @BindView(R.id.col1row5_nor)
    AppCompatImageView col1row5_nor;
    @BindView(R.id.col1row6_nor)
    AppCompatImageView col1row6_nor;
    @BindView(R.id.col1row7_long)
    AppCompatImageView col1row7_long;
    @BindView(R.id.col1row7_nor)
    AppCompatImageView col1row7_nor;
    @BindView(R.id.col1row8_nor)
    AppCompatImageView col1row8_nor;
    @BindView(R.id.col1row9_long)
    AppCompatImageView col1row9_long;
    @BindView(R.id.col1row9_nor)
    AppCompatImageView col1row9_nor;
    @BindView(R.id.col1row10_nor)
    AppCompatImageView col1row10_nor;
    @BindView(R.id.col1row11_long)
    AppCompatImageView col1row11_long;
    @BindView(R.id.col1row11_nor)
    AppCompatImageView col1row11_nor;
    @BindView(R.id.col1row12_nor)
    AppCompatImageView col1row12_nor;
    @BindView(R.id.col1row13_long)
    AppCompatImageView col1row13_long;
    @BindView(R.id.col1row13_nor)
    AppCompatImageView col1row13_nor;
    @BindView(R.id.col1row14_nor)
    AppCompatImageView col1row14_nor;
    @BindView(R.id.col2row1_long)
    AppCompatImageView col2row1_long;
    @BindView(R.id.col2row1_nor)
    AppCompatImageView col2row1_nor;
    @BindView(R.id.col2row2_nor)
    AppCompatImageView col2row2_nor;
    @BindView(R.id.col2row3_long)
    AppCompatImageView col2row3_long;
    @BindView(R.id.col2row3_nor)
    AppCompatImageView col2row3_nor;
    @BindView(R.id.col2row4_nor)
    AppCompatImageView col2row4_nor;
    @BindView(R.id.col2row5_long)
    AppCompatImageView col2row5_long;
    @BindView(R.id.col2row5_nor)
    AppCompatImageView col2row5_nor;
    @BindView(R.id.col2row6_nor)
    AppCompatImageView col2row6_nor;
    @BindView(R.id.col2row7_long)
    AppCompatImageView col2row7_long;
    @BindView(R.id.col2row7_nor)
    AppCompatImageView col2row7_nor;
    @BindView(R.id.col2row8_nor)
    AppCompatImageView col2row8_nor;
    @BindView(R.id.col2row9_long)
    AppCompatImageView col2row9_long;
    @BindView(R.id.col2row9_nor)
    AppCompatImageView col2row9_nor;
    @BindView(R.id.col2row10_nor)
    AppCompatImageView col2row10_nor;
    @BindView(R.id.col2row11_long)
    AppCompatImageView col2row11_long;
    @BindView(R.id.col2row11_nor)
    AppCompatImageView col2row11_nor;
    @BindView(R.id.col2row12_nor)
    AppCompatImageView col2row12_nor;
    @BindView(R.id.col2row13_long)
    AppCompatImageView col2row13_long;
    @BindView(R.id.col2row13_nor)
    AppCompatImageView col2row13_nor;
    @BindView(R.id.col2row14_nor)
    AppCompatImageView col2row14_nor;
    @BindView(R.id.col3row1_long)
    AppCompatImageView col3row1_long;
    @BindView(R.id.col3row1_nor)
    AppCompatImageView col3row1_nor;
    @BindView(R.id.col3row2_nor)
    AppCompatImageView col3row2_nor;
    @BindView(R.id.col3row3_long)
    AppCompatImageView col3row3_long;
    @BindView(R.id.col3row3_nor)
    AppCompatImageView col3row3_nor;
    @BindView(R.id.col3row4_nor)
    AppCompatImageView col3row4_nor;
    @BindView(R.id.col3row5_long)
    AppCompatImageView col3row5_long;
    @BindView(R.id.col3row5_nor)
    AppCompatImageView col3row5_nor;
    @BindView(R.id.col3row6_nor)
    AppCompatImageView col3row6_nor;
    @BindView(R.id.col3row7_long)
    AppCompatImageView col3row7_long;
    @BindView(R.id.col3row7_nor)
    AppCompatImageView col3row7_nor;
    @BindView(R.id.col3row8_nor)
    AppCompatImageView col3row8_nor;
    @BindView(R.id.col3row9_long)
    AppCompatImageView col3row9_long;
    @BindView(R.id.col3row9_nor)
    AppCompatImageView col3row9_nor;
    @BindView(R.id.col3row10_nor)
    AppCompatImageView col3row10_nor;
    @BindView(R.id.col3row11_long)
    AppCompatImageView col3row11_long;
    @BindView(R.id.col3row11_nor)
    AppCompatImageView col3row11_nor;
    @BindView(R.id.col3row12_nor)
    AppCompatImageView col3row12_nor;
    @BindView(R.id.col3row13_long)
    AppCompatImageView col3row13_long;
    @BindView(R.id.col3row13_nor)
    AppCompatImageView col3row13_nor;
    @BindView(R.id.col3row14_nor)
    AppCompatImageView col3row14_nor;
    @BindView(R.id.col4row1_long)
    AppCompatImageView col4row1_long;
    @BindView(R.id.col4row1_nor)
    AppCompatImageView col4row1_nor;
    @BindView(R.id.col4row2_nor)
    AppCompatImageView col4row2_nor;
    @BindView(R.id.col4row3_long)
    AppCompatImageView col4row3_long;
    @BindView(R.id.col4row3_nor)
    AppCompatImageView col4row3_nor;
    @BindView(R.id.col4row4_nor)
    AppCompatImageView col4row4_nor;
    @BindView(R.id.col4row5_long)
    AppCompatImageView col4row5_long;
    @BindView(R.id.col4row5_nor)
    AppCompatImageView col4row5_nor;
    @BindView(R.id.col4row6_nor)
    AppCompatImageView col4row6_nor;
    @BindView(R.id.col4row7_long)
    AppCompatImageView col4row7_long;
    @BindView(R.id.col4row7_nor)
    AppCompatImageView col4row7_nor;
    @BindView(R.id.col4row8_nor)
    AppCompatImageView col4row8_nor;
    @BindView(R.id.col4row9_long)
    AppCompatImageView col4row9_long;
    @BindView(R.id.col4row9_nor)
    AppCompatImageView col4row9_nor;
    @BindView(R.id.col4row10_nor)
    AppCompatImageView col4row10_nor;
    @BindView(R.id.col4row11_long)
    AppCompatImageView col4row11_long;
    @BindView(R.id.col4row11_nor)
    AppCompatImageView col4row11_nor;
    @BindView(R.id.col4row12_nor)
    AppCompatImageView col4row12_nor;
    @BindView(R.id.col4row13_long)
    AppCompatImageView col4row13_long;
    @BindView(R.id.col4row13_nor)
    AppCompatImageView col4row13_nor;
    @BindView(R.id.col4row14_nor)
    AppCompatImageView col4row14_nor;
    @BindView(R.id.col5row1_long)
    AppCompatImageView col5row1_long;
    @BindView(R.id.col5row1_nor)
    AppCompatImageView col5row1_nor;
    @BindView(R.id.col5row2_nor)
    AppCompatImageView col5row2_nor;
    @BindView(R.id.col5row3_long)
    AppCompatImageView col5row3_long;
    @BindView(R.id.col5row3_nor)
    AppCompatImageView col5row3_nor;
    @BindView(R.id.col5row4_nor)
    AppCompatImageView col5row4_nor;
    @BindView(R.id.col5row5_long)
    AppCompatImageView col5row5_long;
    @BindView(R.id.col5row5_nor)
    AppCompatImageView col5row5_nor;
    @BindView(R.id.col5row6_nor)
    AppCompatImageView col5row6_nor;
    @BindView(R.id.col5row7_long)
    AppCompatImageView col5row7_long;
    @BindView(R.id.col5row7_nor)
    AppCompatImageView col5row7_nor;
    @BindView(R.id.col5row8_nor)
    AppCompatImageView col5row8_nor;
    @BindView(R.id.col5row9_long)
    AppCompatImageView col5row9_long;
    @BindView(R.id.col5row9_nor)
    AppCompatImageView col5row9_nor;
    @BindView(R.id.col5row10_nor)
    AppCompatImageView col5row10_nor;
    @BindView(R.id.col5row11_long)
    AppCompatImageView col5row11_long;
    @BindView(R.id.col5row11_nor)
    AppCompatImageView col5row11_nor;
    @BindView(R.id.col5row12_nor)
    AppCompatImageView col5row12_nor;
    @BindView(R.id.col5row13_long)
    AppCompatImageView col5row13_long;
    @BindView(R.id.col5row13_nor)
    AppCompatImageView col5row13_nor;
    @BindView(R.id.col5row14_nor)
    AppCompatImageView col5row14_nor;
    /**
     * Set from the host in onAttach and cleared in onDetach. toggleSeat calls it with no null
     * check, so a tap that reaches toggleSeat after detach throws NullPointerException.
     */
    private OnSeatChangeListener listener;
    /**
     * Host kept from onAttach. toggleSeat casts it to the seat layout activity to read and change
     * deckIndex, so a host of any other class passes onAttach but fails with ClassCastException on
     * the first tap on a UB or SS seat.
     */
    private Context context;
    private final ArrayList<HashMap<String, String>> seatDetails = new ArrayList<>();

    /**
     * The framework re-creates fragments through this constructor and then restores the argument
     * bundle. That is why the seat list travels through setArguments in newInstance rather than
     * through constructor parameters.
     */
    public UpperBirthFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a fragment whose arguments carry the seat list under ARG_PARAM1 and the string under
     * ARG_PARAM2, which onCreate reads back. The list is stored with putSerializable, so its
     * elements must be serializable for the bundle to be written out.
     */
    public static UpperBirthFragment newInstance(ArrayList<UpperdeckSeatsModel> param1, String param2) {
        UpperBirthFragment fragment = new UpperBirthFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Walks seats once. For each record it picks a single view from the record's row, column and
     * seat type, makes that view visible, and passes it with the record's values to
     * applySeatState. Records whose key or type matches no branch are skipped without error, so
     * only matched cells get data. It writes to the bound fields, so ButterKnife.bind must have
     * run first, as onCreateView ensures by calling it just before.
     */
    public void updateSeatViews() {
        String seat_no, row_no, col_no, seat_type, availability, gender, fare, status, seat_type_id, service_tax;


        // Records are handled in list order, each on its own. Two records with the same row,
        // column and type hit the same view: the later one rewrites its description and image. A
        // disabled state set by an earlier record with availability N is kept, because nothing
        // here re-enables a view. An empty list leaves every view untouched.
        for (int i = 0; i < seats.size(); i++) {
            seat_no = seats.get(i).getSeatNo();
            row_no = seats.get(i).getRowNo();
            col_no = seats.get(i).getColNo();
            seat_type = seats.get(i).getSeatType();
            availability = seats.get(i).getAvailability();
            gender = seats.get(i).getGender();
            fare = seats.get(i).getFare();
            // Values are passed to applySeatState by position. Here status receives the model's
            // seat type id and seat_type_id receives its service tax. applySeatState writes them
            // as the ninth and tenth description fields, which toggleSeat later reads as seat type
            // id and service tax.
            status = seats.get(i).getSeatTypeId();
            seat_type_id = seats.get(i).getServiceTax();
            // The lookup key is row_no and col_no joined with no separator, so it assumes row_no
            // is one digit. For row_no "3" and col_no "12" the key is "312", which selects
            // col3row12_nor: the row value picks the col number in the view name and the col value
            // picks the row number. A null row_no or col_no turns into the text "null" inside the
            // key and falls to default.
            switch (row_no + col_no) {
                // A position with an odd column value has two views, and the seat type decides
                // which one is used. UB takes the _long view, SS takes the _nor view, and any
                // other type leaves both views as they were.
                case "11":
                    // equalsIgnoreCase is called on seat_type, so a record with a null seat type
                    // throws NullPointerException here and no later record is drawn. Case
                    // differences such as "ub" still match.
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col1row1_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row1_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col1row1_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row1_nor, status, seat_type_id);

                    }
                    break;

                // An even column value has only a _nor view. A UB record at an even position
                // therefore matches no branch and is not drawn.
                case "12":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row2_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row2_nor, status, seat_type_id);

                    }
                    break;
                case "13":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col1row3_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row3_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col1row3_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row3_nor, status, seat_type_id);

                    }
                    break;
                case "14":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row4_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row4_nor, status, seat_type_id);

                    }
                    break;
                case "15":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col1row5_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row5_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col1row5_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row5_nor, status, seat_type_id);

                    }
                    break;
                case "16":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row6_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row6_nor, status, seat_type_id);

                    }
                    break;
                case "17":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col1row7_long.setVisibility(View.VISIBLE);
                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row7_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col1row7_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row7_nor, status, seat_type_id);

                    }
                    break;

                case "18":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row8_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row8_nor, status, seat_type_id);

                    }
                    break;
                case "19":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col1row9_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row9_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col1row9_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row9_nor, status, seat_type_id);

                    }
                    break;


                // Cases for row value 2 repeat the row 1 pattern one view column over: odd column
                // values branch on UB or SS, and even ones accept only SS. The groups for row
                // values 3, 4 and 5 below follow the same pattern.
                case "21":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col2row1_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row1_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col2row1_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row1_nor, status, seat_type_id);

                    }
                    break;
                case "22":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row2_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row2_nor, status, seat_type_id);

                    }
                    break;
                case "23":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col2row3_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row3_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col2row3_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row3_nor, status, seat_type_id);

                    }
                    break;
                case "24":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row4_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row4_nor, status, seat_type_id);

                    }
                    break;
                case "25":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col2row5_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row5_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col2row5_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row5_nor, status, seat_type_id);

                    }
                    break;
                case "26":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row6_nor.setVisibility(View.VISIBLE);
                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row6_nor, status, seat_type_id);

                    }
                    break;
                case "27":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col2row7_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row7_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col2row7_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row7_nor, status, seat_type_id);

                    }
                    break;
                case "28":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row8_nor.setVisibility(View.VISIBLE);
                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row8_nor, status, seat_type_id);

                    }
                    break;
                case "29":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col2row9_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row9_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col2row9_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row9_nor, status, seat_type_id);

                    }
                    break;


                case "31":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col3row1_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row1_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col3row1_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row1_nor, status, seat_type_id);

                    }
                    break;


                case "32":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row2_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row2_nor, status, seat_type_id);

                    }
                    break;
                case "33":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col3row3_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row3_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col3row3_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row3_nor, status, seat_type_id);

                    }
                    break;
                case "34":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row4_nor.setVisibility(View.VISIBLE);
                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row4_nor, status, seat_type_id);

                    }
                    break;
                case "35":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col3row5_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row5_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col3row5_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row5_nor, status, seat_type_id);

                    }
                    break;
                case "36":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row6_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row6_nor, status, seat_type_id);

                    }
                    break;
                case "37":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col3row7_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row7_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col3row7_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row7_nor, status, seat_type_id);

                    }
                    break;
                case "38":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row8_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row8_nor, status, seat_type_id);

                    }
                    break;
                case "39":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col3row9_long.setVisibility(View.VISIBLE);
                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row9_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col3row9_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row9_nor, status, seat_type_id);

                    }
                    break;

                case "41":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col4row1_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row1_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col4row1_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row1_nor, status, seat_type_id);

                    }
                    break;
                case "42":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row2_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row2_nor, status, seat_type_id);

                    }
                    break;
                case "43":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col4row3_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row3_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col4row3_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row3_nor, status, seat_type_id);

                    }
                    break;
                case "44":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row4_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row4_nor, status, seat_type_id);

                    }
                    break;
                case "45":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col4row5_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row5_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col4row5_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row5_nor, status, seat_type_id);

                    }
                    break;
                case "46":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row6_nor.setVisibility(View.VISIBLE);


                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row6_nor, status, seat_type_id);

                    }
                    break;
                case "47":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col4row7_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row7_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col4row7_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row7_nor, status, seat_type_id);

                    }
                    break;
                case "48":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row8_nor.setVisibility(View.VISIBLE);


                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row8_nor, status, seat_type_id);

                    }
                    break;
                case "49":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col4row9_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row9_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col4row9_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row9_nor, status, seat_type_id);

                    }
                    break;

                case "51":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col5row1_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row1_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col5row1_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row1_nor, status, seat_type_id);

                    }
                    break;
                case "52":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row2_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row2_nor, status, seat_type_id);

                    }
                    break;
                case "53":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col5row3_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row3_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col5row3_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row3_nor, status, seat_type_id);

                    }
                    break;
                case "54":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row4_nor.setVisibility(View.VISIBLE);
                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row4_nor, status, seat_type_id);

                    }
                    break;
                case "55":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col5row5_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row5_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col5row5_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row5_nor, status, seat_type_id);

                    }
                    break;
                case "56":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row6_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row6_nor, status, seat_type_id);

                    }
                    break;
                case "57":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col5row7_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row7_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col5row7_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row7_nor, status, seat_type_id);

                    }
                    break;
                case "58":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row8_nor.setVisibility(View.VISIBLE);
                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row8_nor, status, seat_type_id);

                    }
                    break;
                case "59":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col5row9_long.setVisibility(View.VISIBLE);
                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row9_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col5row9_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row9_nor, status, seat_type_id);

                    }
                    break;


                // Three-character keys come from a two-digit col_no. For example, row_no "1" and
                // col_no "10" give "110", which selects col1row10_nor.
                case "110":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row10_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row10_nor, status, seat_type_id);

                    }
                    break;
                case "111":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col1row11_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row11_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col1row11_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row11_nor, status, seat_type_id);

                    }
                    break;
                case "112":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row12_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row12_nor, status, seat_type_id);

                    }
                    break;
                case "113":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col1row13_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row13_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col1row13_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row13_nor, status, seat_type_id);

                    }
                    break;
                case "114":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row14_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col1row14_nor, status, seat_type_id);

                    }
                    break;

                case "210":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row10_nor.setVisibility(View.VISIBLE);


                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row10_nor, status, seat_type_id);

                    }
                    break;


                case "211":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col2row11_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row11_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col2row11_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row11_nor, status, seat_type_id);

                    }
                    break;
                case "212":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row12_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row12_nor, status, seat_type_id);

                    }
                    break;
                case "213":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col2row13_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row13_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col2row13_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row13_nor, status, seat_type_id);

                    }
                    break;
                case "214":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row14_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col2row14_nor, status, seat_type_id);

                    }
                    break;

                case "310":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row10_nor.setVisibility(View.VISIBLE);


                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row10_nor, status, seat_type_id);

                    }
                    break;


                case "311":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col3row11_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row11_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col3row11_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row11_nor, status, seat_type_id);

                    }
                    break;
                case "312":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row12_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row12_nor, status, seat_type_id);

                    }
                    break;
                case "313":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col3row13_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row13_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col3row13_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row13_nor, status, seat_type_id);

                    }
                    break;
                case "314":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row14_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col3row14_nor, status, seat_type_id);

                    }
                    break;

                case "410":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row10_nor.setVisibility(View.VISIBLE);


                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row10_nor, status, seat_type_id);

                    }
                    break;


                case "411":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col4row11_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row11_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col4row11_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row11_nor, status, seat_type_id);

                    }
                    break;
                case "412":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row12_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row12_nor, status, seat_type_id);

                    }
                    break;
                case "413":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col4row13_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row13_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col4row13_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row13_nor, status, seat_type_id);

                    }
                    break;
                case "414":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row14_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col4row14_nor, status, seat_type_id);

                    }
                    break;

                case "510":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row10_nor.setVisibility(View.VISIBLE);


                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row10_nor, status, seat_type_id);

                    }
                    break;


                case "511":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col5row11_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row11_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col5row11_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row11_nor, status, seat_type_id);

                    }
                    break;
                case "512":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row12_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row12_nor, status, seat_type_id);

                    }
                    break;
                case "513":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col5row13_long.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row13_long, status, seat_type_id);

                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col5row13_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row13_nor, status, seat_type_id);

                    }
                    break;
                case "514":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row14_nor.setVisibility(View.VISIBLE);

                        applySeatState(seat_no, row_no, col_no, seat_type, availability, gender, fare, col5row14_nor, status, seat_type_id);

                    }
                    break;
                // Any other key, such as one with row_no "6" or col_no "15", is ignored, and no
                // view receives that record's data.
                default:
                    break;
            }


        }

    }

    /**
     * Switches one seat view between not picked and picked, using only the ten fields stored in
     * its content description. For a seat that is not picked, it checks the cap on the host's
     * deckIndex, raises the counter, shows the picked image, writes flag 1 back and reports 1. For
     * a picked seat, it restores the available image, lowers deckIndex, writes flag 0 and reports
     * -1. Seat types other than UB and SS pass both branches, so the tap changes nothing.
     */
    public void toggleSeat(View v, int resId) {
        // View.findViewById checks the view's own id first. When resId equals v's id, as
        // onSeatClick passes it, this returns v itself. The cast to ImageView holds for the bound
        // seat views, which are AppCompatImageView.
        ImageView imageView = v.findViewById(resId);

        // Expects the description that applySeatState wrote. If getContentDescription returns
        // null, toString throws NullPointerException.
        String seat_details_text = imageView.getContentDescription().toString();
        String delims = "[,]";
        // The description must hold ten comma-separated fields in this order: seat_no, row_no,
        // col_no, seat_type, availability, gender, fare, selection flag, seat type id, service
        // tax. With fewer than ten entries, ArrayIndexOutOfBoundsException is thrown. A comma
        // inside any value shifts every later field. The negative limit keeps trailing empty
        // strings, so an empty service tax still leaves ten entries.
        String[] parsed_seat_details = seat_details_text.split(delims, -1);
        // Fields are read by position: index 7 is the picked flag, index 8 the seat type id and
        // index 9 the service tax. This matches the order used by applySeatState and by the
        // rewrites below. Each value is trimmed, and the rewrites are built from the trimmed
        // values, so spaces around values are gone after the first toggle.
        String seat_no = parsed_seat_details[0].trim();
        String row_no = parsed_seat_details[1].trim();
        String col_no = parsed_seat_details[2].trim();
        String seat_type = parsed_seat_details[3].trim();
        String availability = parsed_seat_details[4].trim();
        String gender = parsed_seat_details[5].trim();
        String fare = parsed_seat_details[6].trim();
        String status = parsed_seat_details[7].trim();
        String seat_type_id = parsed_seat_details[8].trim();
        String service_tax = parsed_seat_details[9].trim();

        HashMap<String, String> seat_details = new HashMap<>();
        seat_details.put("seat_no", parsed_seat_details[0].trim());
        seat_details.put("row_no", parsed_seat_details[1].trim());
        seat_details.put("col_no", parsed_seat_details[2].trim());
        seat_details.put("seat_type", parsed_seat_details[3].trim());
        seat_details.put("availability", parsed_seat_details[4].trim());
        seat_details.put("gender_", parsed_seat_details[5].trim());
        seat_details.put("fare_", parsed_seat_details[6].trim());
        seat_details.put("status", parsed_seat_details[7].trim());
        seat_details.put("SeatTypeId", parsed_seat_details[8].trim());
        seat_details.put("ServiceTax ", parsed_seat_details[9].trim());


        // UB seats use the _long drawables. The SS branch below runs the same flow with the _nor
        // drawables.
        if (seat_type.equalsIgnoreCase("UB")) {
            // Only the exact text "0" takes the pick path. Any other flag value, including a blank
            // one, is treated as picked and goes to the release path.
            if (status.equalsIgnoreCase("0")) {    //0--> not selected seat ,   1---> selected seat
                // Picking is refused once the host counter reaches 6, and neither the view nor the
                // listener changes. Starting from 5, a pick passes this check and raises the
                // counter to 6; the next pick of any seat then shows the limit message. The
                // counter lives on the host, so every path that changes it there counts toward the
                // same limit.
                if (((AbhiBusSeatLayoutActivity) context).deckIndex >= 6)
                    Toast.makeText(context, getString(R.string.crossedMaxSeatSelection), Toast.LENGTH_SHORT).show();
                else {
                    ((AbhiBusSeatLayoutActivity) context).deckIndex++;
                    // A seat with gender F gets the same picked image as any other seat. The only
                    // difference is the extra long message shown before the description and
                    // listener are updated.
                    if (gender.equalsIgnoreCase("F")) {
                        imageView.setImageResource(R.drawable.seat_layout_screen_long_std);
                        Toast.makeText(context, "Only Female Passenger is Allowed beside Female Passenger", Toast.LENGTH_LONG).show();
                        // Rewriting the description with flag 1 is what sends the next tap on this
                        // view down the release path. The other nine fields are written back
                        // unchanged, in the same order.
                        imageView.setContentDescription(seat_no + "," + row_no + "," + col_no + "," + seat_type + "," + availability + "," + gender + "," + fare + "," + 1 + "," + seat_type_id + "," + service_tax);
                        // Reports the pick with state 1 after the view is updated. The listener
                        // gets the seat type id and service tax from the description's last two
                        // fields.
                        listener.onSeatChanged(seat_no, fare, seat_type, gender, 1, seat_type_id, service_tax);
                    } else {
                        imageView.setImageResource(R.drawable.seat_layout_screen_long_std);  // Selected state when not female
                        imageView.setContentDescription(seat_no + "," + row_no + "," + col_no + "," + seat_type + "," + availability + "," + gender + "," + fare + "," + 1 + "," + seat_type_id + "," + service_tax);
                        listener.onSeatChanged(seat_no, fare, seat_type, gender, 1, seat_type_id, service_tax);
                    }
                }

            } else {
                // Releasing restores the available image chosen by gender, with F getting the
                // _lad_avl variant. The picture then matches what applySeatState showed for
                // availability Y.
                if (gender.equalsIgnoreCase("F")) {
                    imageView.setImageResource(R.drawable.seat_layout_screen_long_lad_avl);  //Available, Female
                } else {
                    imageView.setImageResource(R.drawable.seat_layout_screen_long_avl);  //Available
                }
                ((AbhiBusSeatLayoutActivity) context).deckIndex--;
                // deckIndex was lowered just before this line with no lower bound. The flag goes
                // back to 0, so the next tap takes the pick path again.
                imageView.setContentDescription(seat_no + "," + row_no + "," + col_no + "," + seat_type + "," + availability + "," + gender + "," + fare + "," + 0 + "," + seat_type_id + "," + service_tax);
                // Reports the release with state -1, passing the same values that the matching
                // pick reported with 1.
                listener.onSeatChanged(seat_no, fare, seat_type, gender, -1, seat_type_id, service_tax);
            }
        } else if (seat_type.equalsIgnoreCase("SS")) {
            // SS seats follow the same pick and release steps as UB, with the same cap on
            // deckIndex, but use the _nor drawables.
            if (status.equalsIgnoreCase("0")) {
                if (((AbhiBusSeatLayoutActivity) context).deckIndex >= 6)
                    Toast.makeText(context, getString(R.string.crossedMaxSeatSelection), Toast.LENGTH_SHORT).show();
                else {
                    ((AbhiBusSeatLayoutActivity) context).deckIndex++;
                    // As in the UB branch, gender F changes only the message shown, not the picked
                    // image.
                    if (gender.equalsIgnoreCase("F")) {
                        imageView.setImageResource(R.drawable.seat_layout_screen_nor_std);
                        Toast.makeText(context, "Only Female Passenger is Allowed beside Female Passenger", Toast.LENGTH_LONG).show();
                        imageView.setContentDescription(seat_no + "," + row_no + "," + col_no + "," + seat_type + "," + availability + "," + gender + "," + fare + "," + 1 + "," + seat_type_id + "," + service_tax);
                        listener.onSeatChanged(seat_no, fare, seat_type, gender, 1, seat_type_id, service_tax);
                    } else {
                        imageView.setImageResource(R.drawable.seat_layout_screen_nor_std);  // Selected state when not female
                        imageView.setContentDescription(seat_no + "," + row_no + "," + col_no + "," + seat_type + "," + availability + "," + gender + "," + fare + "," + 1 + "," + seat_type_id + "," + service_tax);
                        listener.onSeatChanged(seat_no, fare, seat_type, gender, 1, seat_type_id, service_tax);
                    }
                }
            } else {
                // The released image again depends on gender, mirroring the SS cases in
                // applySeatState for availability Y.
                if (gender.equalsIgnoreCase("F")) {
                    imageView.setImageResource(R.drawable.seat_layout_screen_nor_lad_avl);
                } else {
                    imageView.setImageResource(R.drawable.seat_layout_screen_nor_avl);
                }
                ((AbhiBusSeatLayoutActivity) context).deckIndex--;
                imageView.setContentDescription(seat_no + "," + row_no + "," + col_no + "," + seat_type + "," + availability + "," + gender + "," + fare + "," + 0 + "," + seat_type_id + "," + service_tax);
                listener.onSeatChanged(seat_no, fare, seat_type, gender, -1, seat_type_id, service_tax);
            }
        }
    }

    /**
     * Writes a record's values into the view's content description and picks its starting image.
     * The parameters named status and seat_type_id fill the ninth and tenth fields;
     * updateSeatViews fills them from the model's seat type id and service tax. The image depends
     * on the seat type and on the pair of gender and availability. A view with availability N is
     * disabled, so it no longer performs clicks.
     */
    public void applySeatState(String seat_no, String row_no, String col_no, String seat_type, String availability, String gender, String fare, ImageView imageView, String status, String seat_type_id) {

        // Seat details are kept in the content description as comma-separated values, with selection flag 0
        imageView.setContentDescription(seat_no + "," + row_no + "," + col_no + "," + seat_type + "," + availability + "," + gender + "," + fare + "," + 0 + "," + status + "," + seat_type_id);
        // For SS seats the switch key is gender followed by availability; for example, "F" and "N"
        // give "FN". Only FY, FN, MY and MN set an image. Any other pair, such as a lower-case "f"
        // or an empty gender, leaves the image and enabled state as they were, though the
        // description above is still written.
        if (seat_type.equalsIgnoreCase("SS")) {

            switch (gender + availability) {

                case "FY":
                    imageView.setImageResource(R.drawable.seat_layout_screen_nor_lad_avl);  //Available, Female
                    break;
                case "FN":
                    imageView.setImageResource(R.drawable.seat_layout_screen_nor_lad_bkd);  //Blocked, Female
                    // Disabling happens only for availability N, and nothing in this class
                    // re-enables the view. A seat drawn this way stays untappable for as long as
                    // this view exists.
                    imageView.setEnabled(false);
                    break;
                case "MY":
                    imageView.setImageResource(R.drawable.seat_layout_screen_nor_avl);  // Available, Male
                    break;
                case "MN":
                    imageView.setImageResource(R.drawable.seat_layout_screen_nor_bkd);  // Blocked, Male
                    imageView.setEnabled(false);
                    break;
            }
        } else if (seat_type.equalsIgnoreCase("UB")) {

            // UB seats use the same four gender and availability keys, but map them to the _long
            // drawables.
            switch (gender + availability) {

                case "FY":
                    imageView.setImageResource(R.drawable.seat_layout_screen_long_lad_avl);  //Available, Female
                    break;
                case "FN":
                    imageView.setImageResource(R.drawable.seat_layout_screen_long_lad_bkd);  //Blocked, Female
                    imageView.setEnabled(false);
                    break;
                case "MY":
                    imageView.setImageResource(R.drawable.seat_layout_screen_long_avl);  // Available, Male
                    break;
                case "MN":
                    imageView.setImageResource(R.drawable.seat_layout_screen_long_bkd);  // Blocked, Male
                    imageView.setEnabled(false);
                    break;
            }
        }
    }

    /**
     * Keeps the host twice: as context, which toggleSeat uses for messages and for the deckIndex
     * counter, and as the listener that receives seat changes.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement OnSeatChangeListener. Otherwise attach fails at once with a
        // RuntimeException, rather than later at the first seat change.
        if (context instanceof OnSeatChangeListener) {
            listener = (OnSeatChangeListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Reads the arguments set by newInstance before any view exists, so seats is filled before
     * onCreateView draws it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: seats stays the empty list and nothing
        // is drawn.
        if (getArguments() != null) {
            // The cast is unchecked. A value that isn't an ArrayList fails here with
            // ClassCastException. A missing key yields null, and updateSeatViews then calls size
            // on it.
            seats = (ArrayList<UpperdeckSeatsModel>) getArguments().getSerializable(ARG_PARAM1);


            extraText = getArguments().getString(ARG_PARAM2);


        }
    }

    /**
     * Inflates the grid, binds the seat fields and draws the current records each time the view is
     * created. A re-created view shows the records again with every flag back at 0, so picks made
     * on the old view are not carried over, while the host's deckIndex keeps its value.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_upper_birth, container, false);
        // Binding must come before updateSeatViews, which writes to the bound fields; run in the
        // other order, it would hit null views.
        ButterKnife.bind(this, view);

        updateSeatViews();

        return view;
    }


    /**
     * Drops the listener reference when the fragment leaves its host. The context field is not
     * cleared here.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Passes the tapped view together with its own id, so the lookup in toggleSeat returns that
     * same view.
     */
    public void onSeatClick(View view) {
        toggleSeat(view, view.getId());
    }

    /**
     * Callback the host implements to learn of each pick and release. toggleSeat sends state 1
     * after a pick and -1 after a release, never 0. It sends nothing when a pick is refused at the
     * cap or when the seat type is neither UB nor SS.
     */
    public interface OnSeatChangeListener {
        void onSeatChanged(String seat_no, String fare, String seat_type, String gender, int state, String seatTypeId, String serviceTax);  // state -:- > -1 for Decrement , 1 for Increment
    }
}
