/*
 * Draws the lower sleeper deck of a seat layout from a list of seat models and lets the user
 * select and release seats on it. newInstance stores the list and a screen type in the arguments,
 * and onCreate reads them back. onCreateView binds a fixed grid of image views and calls
 * showSeats, which maps each seat's row and column strings to one view and hands it to
 * applySeatState. applySeatState sets the image and enabled state and writes ten comma-separated
 * seat fields into the view's content description. toggleSeat reads those fields back, flips the
 * seat's status, updates a selection counter held on the host activity and reports each change
 * through SeatSelectionListener.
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
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.LowerdeckSeatsModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The host has two roles. onAttach needs it to be a SeatSelectionListener, and toggleSeat casts
 * the stored context to AbhiBusSeatLayoutActivity to read and change its deckIndex. A host of
 * another class therefore attaches without error but fails with ClassCastException on the first
 * tap.
 */
public class SleeperLowerBirthFragment extends Fragment {
    private final ArrayList<HashMap<String, String>> seatDetails = new ArrayList<>();
    /**
     * Seat models to draw, replaced in onCreate by the list passed to newInstance. Because it
     * starts as an empty list, showSeats draws nothing when the fragment has no arguments.
     */
    ArrayList<LowerdeckSeatsModel> lowerDeckSeats = new ArrayList<>();
    /**
     * Screen type passed as the second argument of newInstance and read back in onCreate.
     */
    private String subtitle;
    /**
     * Host set in onAttach. It is used for toasts and, through a cast, to reach the activity's
     * deckIndex counter in toggleSeat.
     */
    private Context context;
    /**
     * Same object as context, seen through the callback interface. It is set in onAttach and
     * cleared in onDetach, so toggleSeat must only run while the fragment is attached.
     */
    private SeatSelectionListener listener;
    /**
     * ButterKnife fills these fields in onCreateView, and they are null before that. In showSeats,
     * the number after col is the seat's rowNo and the number after row is its colNo. The _long
     * views serve LB seats and the _nor views serve SS seats.
     */
    @BindView(R.id.col1row0_nor)
    AppCompatImageView col1row0_nor;
    @BindView(R.id.col1row10_nor)
    AppCompatImageView col1row10_nor;
    /**
     * Long views exist only for the odd colNo values 1, 3, 5, 7, 9, 11 and 13. At even values,
     * only the normal view can be shown.
     */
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
    /**
     * Fields for rowNo 2. Each rowNo from 1 to 5 has the same set of fourteen normal views and
     * seven long views.
     */
    @BindView(R.id.col2row0_nor)
    AppCompatImageView col2row0_nor;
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
    @BindView(R.id.col3row0_nor)
    AppCompatImageView col3row0_nor;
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
    @BindView(R.id.col4row0_nor)
    AppCompatImageView col4row0_nor;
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
    @BindView(R.id.col5row0_nor)
    AppCompatImageView col5row0_nor;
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

    /**
     * The framework recreates fragments through this no-argument constructor, so seat data has to
     * travel in the arguments Bundle that newInstance sets rather than through constructor
     * parameters.
     */
    public SleeperLowerBirthFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the data under param1 and param2, the keys onCreate reads back; renaming a key on one
     * side only leaves the fragment empty. When fragment state is saved, the list is written with
     * Java serialization, so LowerdeckSeatsModel must be serializable for that to succeed.
     */
    public static SleeperLowerBirthFragment newInstance(ArrayList<LowerdeckSeatsModel> lowerDeckSeatsModels, String screenType) {
        SleeperLowerBirthFragment fragment = new SleeperLowerBirthFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", lowerDeckSeatsModels);
        args.putString("param2", screenType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For each model it builds a key from rowNo followed by colNo and picks the long view for an
     * LB seat or the normal view for an SS seat at that cell. It makes that view visible and lets
     * applySeatState set its image, enabled state and description. It needs the bound views, so
     * onCreateView calls it only after ButterKnife.bind.
     */
    public void showSeats() {
        // Each model is handled on its own. If two models produce the same key and type, the later
        // one overwrites the view's image and description.
        for (int i = 0; i < lowerDeckSeats.size(); i++) {
            String seatNo = lowerDeckSeats.get(i).getSeatNo();
            String rowNo = lowerDeckSeats.get(i).getRowNo();
            String colNo = lowerDeckSeats.get(i).getColNo();
            // Every matching case calls equalsIgnoreCase on seatType, so a seat whose key matches
            // but whose seatType is null throws NullPointerException.
            String seatType = lowerDeckSeats.get(i).getSeatType();
            String availability = lowerDeckSeats.get(i).getAvailability();
            String gender = lowerDeckSeats.get(i).getGender();
            String amount = lowerDeckSeats.get(i).getFare();
            String seatTypeId = lowerDeckSeats.get(i).getSeatTypeId();
            String serviceTax = lowerDeckSeats.get(i).getServiceTax();

            // Plain concatenation with no separator. For example, rowNo "3" and colNo "7" give
            // "37", handled by col3row7, and rowNo "4" and colNo "12" give "412", handled by
            // col4row12.
            String rowcol = rowNo + colNo;

            // Keys match exactly as strings. Padded values such as "03", or values with spaces,
            // miss every case and fall to default, which skips the seat without any message.
            switch (rowcol) {

                // Even colNo: only an SS seat is drawn here. An LB seat with this key is ignored
                // because no long view exists for this cell.
                case "10":
                    if (seatType.equalsIgnoreCase("SS")) {
                        // The view is made visible before applySeatState runs. A gender and
                        // availability pair that applySeatState does not know leaves the image the
                        // view already had.
                        col1row0_nor.setVisibility(View.VISIBLE);
                        // Passes the chosen view along with every model field. rowNo and colNo
                        // play no part in drawing there; they are only stored in the description
                        // for toggleSeat to parse.
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row0_nor, seatTypeId, serviceTax);
                    }

                    break;


                // Odd colNo: both kinds of view exist, and seatType chooses which one is shown, so
                // the same cell can hold a long berth or a normal seat depending on the data.
                case "11":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col1row1_long.setVisibility(View.VISIBLE);
                        // Only the long view is made visible for an LB seat; the normal view at
                        // the same cell is not touched.
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row1_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col1row1_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row1_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "12":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col1row2_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row2_nor, seatTypeId, serviceTax);
                    }

                    break;

                case "13":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col1row3_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row3_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col1row3_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row3_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "14":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col1row4_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row4_nor, seatTypeId, serviceTax);
                    }

                    break;


                case "15":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col1row5_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row5_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col1row5_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row5_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "16":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col1row6_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row6_nor, seatTypeId, serviceTax);
                    }
                    break;

                // Case order does not matter in a string switch. This rowNo 3 case sits among the
                // rowNo 1 cases and behaves like its neighbours.
                case "36":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col3row6_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row6_nor, seatTypeId, serviceTax);
                    }
                    break;


                case "17":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col1row7_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row7_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col1row7_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row7_nor, seatTypeId, serviceTax);
                    }
                    break;


                case "18":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col1row8_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row8_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "19":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col1row9_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row9_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col1row9_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row9_nor, seatTypeId, serviceTax);
                    }
                    break;


                // The rowNo 2 cases follow the same pattern. A single-digit colNo gives a
                // two-character key, and colNo 10 to 13 give the three-character keys handled
                // further down.
                case "20":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col2row0_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row0_nor, seatTypeId, serviceTax);
                    }

                    break;

                case "21":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col2row1_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row1_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col2row1_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row1_nor, seatTypeId, serviceTax);
                    }

                    break;

                case "22":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col2row2_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row2_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "23":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col2row3_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row3_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col2row3_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row3_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "24":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col2row4_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row4_nor, seatTypeId, serviceTax);
                    }

                    break;

                case "25":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col2row5_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row5_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col2row5_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row5_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "26":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col2row6_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row6_nor, seatTypeId, serviceTax);
                    }

                    break;


                case "27":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col2row7_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row7_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col2row7_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row7_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "28":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col2row8_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row8_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "29":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col2row9_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row9_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col2row9_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row9_nor, seatTypeId, serviceTax);
                    }
                    break;


                // rowNo 3 group. Its colNo 6 key, "36", is handled by the case placed earlier in
                // the switch.
                case "30":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col3row0_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row0_nor, seatTypeId, serviceTax);
                    }

                    break;

                case "31":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col3row1_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row1_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col3row1_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row1_nor, seatTypeId, serviceTax);
                    }

                    break;

                case "32":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col3row2_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row2_nor, seatTypeId, serviceTax);
                    }
                    break;


                case "33":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col3row3_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row3_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col3row3_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row3_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "34":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col3row4_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row4_nor, seatTypeId, serviceTax);
                    }

                    break;

                case "35":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col3row5_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row5_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col3row5_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row5_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "37":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col3row7_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row7_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col3row7_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row7_nor, seatTypeId, serviceTax);
                    }
                    break;


                case "38":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col3row8_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row8_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "39":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col3row9_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row9_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col3row9_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row9_nor, seatTypeId, serviceTax);
                    }
                    break;


                // rowNo 4 group. For example, rowNo "4", colNo "5" and seatType "lb" match case
                // "45", and because the type test ignores case, col4row5_long is shown.
                case "40":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col4row0_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row0_nor, seatTypeId, serviceTax);
                    }

                    break;

                case "41":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col4row1_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row1_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col4row1_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row1_nor, seatTypeId, serviceTax);
                    }

                    break;

                case "42":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col4row2_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row2_nor, seatTypeId, serviceTax);
                    }
                    break;


                case "43":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col4row3_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row3_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col4row3_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row3_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "44":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col4row4_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row4_nor, seatTypeId, serviceTax);
                    }

                    break;

                case "45":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col4row5_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row5_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col4row5_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row5_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "46":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col4row6_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row6_nor, seatTypeId, serviceTax);
                    }

                    break;


                case "47":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col4row7_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row7_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col4row7_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row7_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "48":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col4row8_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row8_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "49":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col4row9_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row9_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col4row9_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row9_nor, seatTypeId, serviceTax);
                    }
                    break;


                case "50":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col5row0_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row0_nor, seatTypeId, serviceTax);
                    }

                    break;

                case "51":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col5row1_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row1_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col5row1_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row1_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "52":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col5row2_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row2_nor, seatTypeId, serviceTax);
                    }
                    break;


                case "53":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col5row3_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row3_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col5row3_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row3_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "54":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col5row4_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row4_nor, seatTypeId, serviceTax);
                    }

                    break;

                case "55":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col5row5_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row5_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col5row5_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row5_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "56":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col5row6_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row6_nor, seatTypeId, serviceTax);
                    }

                    break;


                case "57":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col5row7_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row7_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col5row7_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row7_nor, seatTypeId, serviceTax);
                    }
                    break;

                // A seat at rowNo 5, colNo 8 typed LB lands here but is not drawn, because even
                // colNo cells only test for SS.
                case "58":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col5row8_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row8_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "59":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col5row9_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row9_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col5row9_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row9_nor, seatTypeId, serviceTax);
                    }
                    break;


                // Three-character keys start here: rowNo "1" with colNo "10" gives "110". The key
                // keeps no boundary between its parts, so rowNo "11" with colNo "0" would also
                // land in this case.
                case "110":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col1row10_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row10_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "111":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col1row11_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row11_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col1row11_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row11_nor, seatTypeId, serviceTax);
                    }
                    break;


                // rowNo "1" with colNo "12" is an even colNo, so only an SS seat is drawn.
                case "112":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col1row12_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row12_nor, seatTypeId, serviceTax);
                    }
                    break;


                // colNo 13 is the highest colNo handled. Like the other odd values, it has both a
                // long and a normal view.
                case "113":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col1row13_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row13_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col1row13_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col1row13_nor, seatTypeId, serviceTax);
                    }
                    break;


                // rowNo 2 with colNo 10 to 13, the same four keys as the rowNo 1 block above.
                case "210":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col2row10_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row10_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "211":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col2row11_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row11_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col2row11_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row11_nor, seatTypeId, serviceTax);
                    }
                    break;


                case "212":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col2row12_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row12_nor, seatTypeId, serviceTax);
                    }
                    break;


                case "213":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col2row13_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row13_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col2row13_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col2row13_nor, seatTypeId, serviceTax);
                    }
                    break;


                case "310":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col3row10_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row10_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "311":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col3row11_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row11_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col3row11_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row11_nor, seatTypeId, serviceTax);
                    }
                    break;


                case "312":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col3row12_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row12_nor, seatTypeId, serviceTax);
                    }
                    break;


                case "313":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col3row13_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row13_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col3row13_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col3row13_nor, seatTypeId, serviceTax);
                    }
                    break;


                case "410":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col4row10_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row10_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "411":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col4row11_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row11_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col4row11_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row11_nor, seatTypeId, serviceTax);
                    }
                    break;


                case "412":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col4row12_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row12_nor, seatTypeId, serviceTax);
                    }
                    break;


                case "413":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col4row13_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row13_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col4row13_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col4row13_nor, seatTypeId, serviceTax);
                    }
                    break;


                // rowNo 5 with colNo 10 to 13, the last group of cases, covering keys 510 to 513.
                case "510":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col5row10_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row10_nor, seatTypeId, serviceTax);
                    }
                    break;

                case "511":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col5row11_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row11_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col5row11_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row11_nor, seatTypeId, serviceTax);
                    }
                    break;


                case "512":
                    if (seatType.equalsIgnoreCase("SS")) {
                        col5row12_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row12_nor, seatTypeId, serviceTax);
                    }
                    break;


                case "513":
                    if (seatType.equalsIgnoreCase("LB")) {
                        col5row13_long.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row13_long, seatTypeId, serviceTax);
                    } else if (seatType.equalsIgnoreCase("SS")) {
                        col5row13_nor.setVisibility(View.VISIBLE);
                        applySeatState(seatNo, rowNo, colNo, seatType, availability, gender, amount, col5row13_nor, seatTypeId, serviceTax);
                    }
                    break;


                // Any other key changes no view, so a seat outside this grid is silently left
                // undrawn.
                default:
                    break;
            }
        }
    }

    /**
     * Flips one seat between selected and not selected using the ten fields parsed from the view's
     * content description. Status 0 selects: check the activity's deckIndex limit, increment it,
     * show the selected image, write status 1, report +1. Any other status releases: restore the
     * available image, decrement deckIndex, write status 0, report -1. Seats that are neither LB
     * nor SS are left unchanged.
     */
    public void toggleSeat(View v, int source) {

        // onSeatClick passes v's own id, and View.findViewById returns the view itself when its id
        // matches, so view is v in that path. An id not found in v's tree gives null and a
        // NullPointerException on the next line.
        ImageView view = v.findViewById(source);
        // Seat details are kept in the view's content description as comma-separated values
        String[] parts = view.getContentDescription().toString().split(",", -1);
        // The description must hold the ten fields in the order applySeatState writes them. A
        // comma inside any value shifts every later index. The negative limit keeps trailing
        // empty strings, so an empty serviceTax still leaves ten parts.
        String seatNo = parts[0].trim();
        // A description with fewer than ten fields makes these index reads throw
        // ArrayIndexOutOfBoundsException. A view with no description at all already fails on
        // toString above.
        String rowNo = parts[1].trim();
        String colNo = parts[2].trim();
        String seatType = parts[3].trim();
        String availability = parts[4].trim();
        String gender = parts[5].trim();
        String amount = parts[6].trim();
        // Selection flag written only by this class: applySeatState and a release write 0, and a
        // selection writes 1. Only the exact text 0 counts as unselected; any other value takes
        // the release path.
        String status = parts[7].trim();
        String seatTypeId = parts[8].trim();
        String serviceTax = parts[9].trim();

        HashMap<String, String> seatDetailsMap = new HashMap<>();
        seatDetailsMap.put("seat_no", parts[0].trim());
        seatDetailsMap.put("row_no", parts[1].trim());
        seatDetailsMap.put("col_no", parts[2].trim());
        seatDetailsMap.put("seat_type", parts[3].trim());
        seatDetailsMap.put("availability", parts[4].trim());
        seatDetailsMap.put("gender_", parts[5].trim());
        seatDetailsMap.put("fare_", parts[6].trim());
        seatDetailsMap.put("status", parts[7].trim());
        seatDetailsMap.put("SeatTypeId", parts[8].trim());
        seatDetailsMap.put("ServiceTax ", parts[9].trim());


        // The type test ignores case, as in showSeats. A seat of any type other than LB or SS
        // falls through both branches, and the tap changes nothing.
        if (seatType.equalsIgnoreCase("LB")) {
            // Status 0 means the seat is not selected yet, so this is the selection path.
            if (status.equalsIgnoreCase("0")) {
                // deckIndex on the host activity counts selected seats, and the check runs before
                // the increment. For example, with deckIndex at 5 a tap succeeds and sets it to 6.
                // The next selection attempt only shows the limit toast and returns, leaving the
                // view and its status unchanged.
                if (((AbhiBusSeatLayoutActivity) context).deckIndex >= 6) {
                    Toast.makeText(context, getString(R.string.crossedMaxSeatSelection), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    ((AbhiBusSeatLayoutActivity) context).deckIndex++;
                }
                // A female seat gets a long warning toast, but the selection itself goes ahead
                // exactly as in the other branch.
                if (gender.equalsIgnoreCase("F")) {
                    // The std drawable is the selected look and is the same for both genders.
                    view.setImageResource(R.drawable.seat_layout_screen_long_std);
                    Toast.makeText(context, "Only Female Passenger is Allowed beside Female Passenger", Toast.LENGTH_LONG).show();
                    // Status becomes 1, so the next tap on this view takes the release path. The
                    // other nine fields are written back in the order the parser above expects.
                    view.setContentDescription(seatNo + "," + rowNo + "," + colNo + "," + seatType + "," + availability + "," + gender + "," + amount + "," + 1 + "," + seatTypeId + "," + serviceTax);
                    // Reports +1 so the listener can add this seat with its fare, type id and
                    // service tax. deckIndex has already been raised by this point.
                    listener.onSeatChanged2(seatNo, amount, seatType, gender, 1, seatTypeId, serviceTax);

                } else {
                    view.setImageResource(R.drawable.seat_layout_screen_long_std);
                    view.setContentDescription(seatNo + "," + rowNo + "," + colNo + "," + seatType + "," + availability + "," + gender + "," + amount + "," + 1 + "," + seatTypeId + "," + serviceTax);
                    listener.onSeatChanged2(seatNo, amount, seatType, gender, 1, seatTypeId, serviceTax);
                }

            } else {
                // Release path: the available image is restored according to gender, and the
                // host's deckIndex is lowered by one. The status then goes back to 0, and the
                // listener gets -1.
                if (gender.equalsIgnoreCase("F")) {
                    view.setImageResource(R.drawable.seat_layout_screen_long_lad_avl);
                } else {
                    view.setImageResource(R.drawable.seat_layout_screen_long_avl);
                }
                ((AbhiBusSeatLayoutActivity) context).deckIndex--;
                // Status 0 lets the next tap on this view select the seat again.
                view.setContentDescription(seatNo + "," + rowNo + "," + colNo + "," + seatType + "," + availability + "," + gender + "," + amount + "," + 0 + "," + seatTypeId + "," + serviceTax);
                // -1 tells the listener to drop this seat, mirroring the +1 sent when it was
                // selected.
                listener.onSeatChanged2(seatNo, amount, seatType, gender, -1, seatTypeId, serviceTax);

            }

        } else if (seatType.equalsIgnoreCase("SS")) {
            // SS seats use the same selection and release steps as LB seats, with the normal-size
            // drawables.
            if (status.equalsIgnoreCase("0")) {
                // Same counter and limit as for LB seats, so long and normal seats count toward
                // one total of six.
                if (((AbhiBusSeatLayoutActivity) context).deckIndex >= 6) {
                    Toast.makeText(context, getString(R.string.crossedMaxSeatSelection), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    ((AbhiBusSeatLayoutActivity) context).deckIndex++;
                }
                if (gender.equalsIgnoreCase("F")) {
                    // nor_std is the selected image for normal seats.
                    view.setImageResource(R.drawable.seat_layout_screen_nor_std);
                    Toast.makeText(context, "Only Female Passenger is Allowed beside Female Passenger", Toast.LENGTH_LONG).show();
                    // Writing status 1 sends the next tap on this seat to the release branch
                    // below.
                    view.setContentDescription(seatNo + "," + rowNo + "," + colNo + "," + seatType + "," + availability + "," + gender + "," + amount + "," + 1 + "," + seatTypeId + "," + serviceTax);
                    listener.onSeatChanged2(seatNo, amount, seatType, gender, 1, seatTypeId, serviceTax);

                } else {
                    view.setImageResource(R.drawable.seat_layout_screen_nor_std);
                    view.setContentDescription(seatNo + "," + rowNo + "," + colNo + "," + seatType + "," + availability + "," + gender + "," + amount + "," + 1 + "," + seatTypeId + "," + serviceTax);
                    listener.onSeatChanged2(seatNo, amount, seatType, gender, 1, seatTypeId, serviceTax);
                }

            } else {
                // On release, a seat with gender F gets lad_avl back, and any other gender gets
                // the general avl image.
                if (gender.equalsIgnoreCase("F")) {
                    view.setImageResource(R.drawable.seat_layout_screen_nor_lad_avl);
                } else {
                    view.setImageResource(R.drawable.seat_layout_screen_nor_avl);
                }
                ((AbhiBusSeatLayoutActivity) context).deckIndex--;
                // Status goes back to 0, and the other nine fields are rewritten unchanged.
                view.setContentDescription(seatNo + "," + rowNo + "," + colNo + "," + seatType + "," + availability + "," + gender + "," + amount + "," + 0 + "," + seatTypeId + "," + serviceTax);
                // -1 mirrors the +1 sent on selection, so the listener can remove the seat.
                listener.onSeatChanged2(seatNo, amount, seatType, gender, -1, seatTypeId, serviceTax);

            }

        }
    }

    /**
     * Sets one seat view's starting state. It writes the ten seat fields into the content
     * description that toggleSeat parses later. It then picks the image from the seat type and the
     * gender+availability pair, disabling booked seats. It does not change visibility; showSeats
     * does that first.
     */
    public void applySeatState(String seatNo, String rowNo, String colNo, String seatType, String availability, String gender, String amount, ImageView view, String seatTypeId, String serviceTax) {
        // The field order here defines the format toggleSeat reads by index. Adding or moving a
        // field means changing the parser and every setContentDescription in toggleSeat. Status
        // starts at 0, so the first tap selects the seat.
        view.setContentDescription(seatNo + "," + rowNo + "," + colNo + "," + seatType + "," + availability + "," + gender + "," + amount + "," + 0 + "," + seatTypeId + "," + serviceTax);
        // Seat type is compared ignoring case, but the switch below compares gender+availability
        // exactly. For example, "f" with "y" gives "fy", matches no case, and the view keeps its
        // old image and stays enabled.
        if (seatType.equalsIgnoreCase("SS")) {
            // The key is gender then availability. For example, gender "M" and availability "N"
            // give "MN", a booked seat.
            switch (gender + availability) {
                case "FN":
                    //ladies booked seats
                    view.setImageResource(R.drawable.seat_layout_screen_nor_lad_bkd);
                    // Disabled views do not react to taps, so a booked seat cannot reach
                    // toggleSeat through a click.
                    view.setEnabled(false);
                    break;

                // No setEnabled call here, so the view keeps whatever enabled state it already
                // had.
                case "FY":
                    //ladies available seats
                    view.setImageResource(R.drawable.seat_layout_screen_nor_lad_avl);
                    break;

                case "MN":
                    //Male booked seats
                    view.setImageResource(R.drawable.seat_layout_screen_nor_bkd);
                    view.setEnabled(false);
                    break;


                case "MY":
                    //Male available seats
                    view.setImageResource(R.drawable.seat_layout_screen_nor_avl);
                    break;
            }
        } else if (seatType.equalsIgnoreCase("LB")) {
            // LB seats use the same four keys with the long drawables.
            switch (gender + availability) {
                case "FN":
                    //ladies booked seats
                    view.setImageResource(R.drawable.seat_layout_screen_long_lad_bkd);
                    // Same rule as for SS: only the booked keys FN and MN disable the view.
                    view.setEnabled(false);
                    break;
                case "FY":
                    //ladies available seats
                    view.setImageResource(R.drawable.seat_layout_screen_long_lad_avl);
                    break;
                case "MN":
                    //Male booked seats
                    view.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                    view.setEnabled(false);
                    break;
                case "MY":
                    //Male available seats
                    view.setImageResource(R.drawable.seat_layout_screen_long_avl);
                    break;
            }
        }
    }

    /**
     * Keeps the host both as context and as listener. A host that does not implement
     * SeatSelectionListener stops the attach with a RuntimeException. The
     * AbhiBusSeatLayoutActivity cast used by toggleSeat is not checked here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof SeatSelectionListener) {
            listener = (SeatSelectionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Reads the arguments set by newInstance. With no arguments at all, the fields keep their
     * defaults: an empty list and a null subtitle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The element type is not checked by this cast. A value that is not an ArrayList fails
            // here with ClassCastException. If param1 is missing, lowerDeckSeats becomes null and
            // showSeats throws on size().
            lowerDeckSeats = (ArrayList<LowerdeckSeatsModel>) getArguments().getSerializable("param1");
            subtitle = getArguments().getString("param2");

        }
    }

    /**
     * Binding must come before showSeats, because every case there uses a bound field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_sleeper_lb, container, false);
        ButterKnife.bind(this, rootView);
        // Runs each time the view is created, and applySeatState writes status 0 into every drawn
        // seat. The host's deckIndex is not touched here.
        showSeats();
        return rootView;
    }


    /**
     * Drops the listener reference when the fragment leaves its host; the context field is not
     * cleared.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Tap handler for a seat view. It passes the view together with its own id, so toggleSeat
     * works on the tapped view itself.
     */
    public void onSeatClick(View view) {
        toggleSeat(view, view.getId());
    }


    /**
     * Callback the host implements to hear about each seat that is selected or released.
     */
    public interface SeatSelectionListener {
        /**
         * Receives the seat number, fare, type and gender, then +1 for a newly selected seat or -1
         * for a released one, then the seat type id and service tax. All values are the trimmed
         * strings read from the view's description.
         */
        void onSeatChanged2(String SeatID, String SeatFare, String seatType, String gender, int i, String seatTypeId, String serviceTax);
    }
}
