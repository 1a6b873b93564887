/*
 * Draws one lower bus deck as a fixed grid of seat images and lets the user pick seats on it. When
 * the view is created, every seat view is bound to a field and the seat list held by the
 * application object is drawn. Each entry's column and row pick a grid cell, its length picks a
 * single-cell or double-cell image, and its availability and ladies flags pick the drawable and
 * whether the view stays enabled. Each seat view's content description carries its number, fare,
 * length, style and a selected flag; styleSeatView writes it, and toggleSeat reads it back and
 * rewrites it. Selecting or releasing a seat is reported to the hosting BusTicketSeatSelection
 * activity, whose count sets the limit of six seats.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketSeatSelection;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Must be hosted by BusTicketSeatSelection, because toggleSeat casts getContext() to that activity
 * on every tap. The application object must be a GlobalClass, because onCreateView casts to it.
 */
public class BusLowerDeckSeatFragment extends Fragment {


    /**
     * The grid is built in pairs of columns. Each even column has a LinearLayout plus, for rows 0
     * to 4, a normal image and a long image. The odd column to its right has only a normal image
     * per row. A long image at column c covers its own cell and column c+1, so renderSeats hides
     * both normal images of the pair when it shows a long one.
     */
    private LinearLayout seatColumn0Layout;
    private ImageView seatCol0Row4Normal;
    private ImageView seatCol0Row4Long;
    private ImageView seatCol1Row4Normal;
    private ImageView seatCol0Row3Normal;
    private ImageView seatCol0Row3Long;
    private ImageView seatCol1Row3Normal;
    private ImageView seatCol0Row2Normal;
    private ImageView seatCol0Row2Long;
    private ImageView seatCol1Row2Normal;
    private ImageView seatCol0Row1Normal;
    private ImageView seatCol0Row1Long;
    private ImageView seatCol1Row1Normal;
    private ImageView seatCol0Row0Normal;
    private ImageView seatCol0Row0Long;
    private ImageView seatCol1Row0Normal;
    private LinearLayout seatColumn2Layout;
    private ImageView seatCol2Row4Normal;
    private ImageView seatCol2Row4Long;
    private ImageView seatCol3Row4Normal;
    private ImageView seatCol2Row3Normal;
    private ImageView seatCol2Row3Long;
    private ImageView seatCol3Row3Normal;
    private ImageView seatCol2Row2Normal;
    private ImageView seatCol2Row2Long;
    private ImageView seatCol3Row2Normal;
    private ImageView seatCol2Row1Normal;
    private ImageView seatCol2Row1Long;
    private ImageView seatCol3Row1Normal;
    private ImageView seatCol2Row0Normal;
    private ImageView seatCol2Row0Long;
    private ImageView seatCol3Row0Normal;
    private LinearLayout seatColumn4Layout;
    private ImageView seatCol4Row4Normal;
    private ImageView seatCol4Row4Long;
    private ImageView seatCol5Row4Normal;
    private ImageView seatCol4Row3Normal;
    private ImageView seatCol4Row3Long;
    private ImageView seatCol5Row3Normal;
    private ImageView seatCol4Row2Normal;
    private ImageView seatCol4Row2Long;
    private ImageView seatCol5Row2Normal;
    private ImageView seatCol4Row1Normal;
    private ImageView seatCol4Row1Long;
    private ImageView seatCol5Row1Normal;
    private ImageView seatCol4Row0Normal;
    private ImageView seatCol4Row0Long;
    private ImageView seatCol5Row0Normal;
    private LinearLayout seatColumn6Layout;
    private ImageView seatCol6Row4Normal;
    private ImageView seatCol6Row4Long;
    private ImageView seatCol7Row4Normal;
    private ImageView seatCol6Row3Normal;
    private ImageView seatCol6Row3Long;
    private ImageView seatCol7Row3Normal;
    private ImageView seatCol6Row2Normal;
    private ImageView seatCol6Row2Long;
    private ImageView seatCol7Row2Normal;
    private ImageView seatCol6Row1Normal;
    private ImageView seatCol6Row1Long;
    private ImageView seatCol7Row1Normal;
    private ImageView seatCol6Row0Normal;
    private ImageView seatCol6Row0Long;
    private ImageView seatCol7Row0Normal;
    private LinearLayout seatColumn8Layout;
    private ImageView seatCol8Row4Normal;
    private ImageView seatCol8Row4Long;
    private ImageView seatCol9Row4Normal;
    private ImageView seatCol8Row3Normal;
    private ImageView seatCol8Row3Long;
    private ImageView seatCol9Row3Normal;
    private ImageView seatCol8Row2Normal;
    private ImageView seatCol8Row2Long;
    private ImageView seatCol9Row2Normal;
    private ImageView seatCol8Row1Normal;
    private ImageView seatCol8Row1Long;
    private ImageView seatCol9Row1Normal;
    private ImageView seatCol8Row0Normal;
    private ImageView seatCol8Row0Long;
    private ImageView seatCol9Row0Normal;
    private LinearLayout seatColumn10Layout;
    private ImageView seatCol10Row4Normal;
    private ImageView seatCol10Row4Long;
    private ImageView seatCol11Row4Normal;
    private ImageView seatCol10Row3Normal;
    private ImageView seatCol10Row3Long;
    private ImageView seatCol11Row3Normal;
    private ImageView seatCol10Row2Normal;
    private ImageView seatCol10Row2Long;
    private ImageView seatCol11Row2Normal;
    private ImageView seatCol10Row1Normal;
    private ImageView seatCol10Row1Long;
    private ImageView seatCol11Row1Normal;
    private ImageView seatCol10Row0Normal;
    private ImageView seatCol10Row0Long;
    private ImageView seatCol11Row0Normal;
    /**
     * Application-wide state, cast from the application context in onCreateView; it supplies the
     * seat list that gets drawn.
     */
    GlobalClass appState;
    /**
     * Seat entries as string maps, read by keys such as column, row, length, available,
     * ladiesSeat, fare and name. onCreateView fills it from the application object.
     */
    ArrayList<HashMap<String,String>> seatList;
    /**
     * Counts seats this fragment has selected minus those it has released. The six-seat limit is
     * checked against the activity's count, not against this field.
     */
    int selectedSeatCount = 0;
    /**
     * Scratch text rebuilt on every toggleSeat call from the first four description fields. The
     * new selected flag is then appended, and the result is written back as the seat's
     * description.
     */
    String selectionSummary = "";
    /**
     * Shows the toast when the six-seat limit is reached, using a localized string looked up by
     * its key.
     */
    WalletDialogHelper messageHelper = new WalletDialogHelper();

    /**
     * Walks the entries once, in list order, and draws each on its grid cell; views with no
     * matching entry keep whatever the layout gave them. Each entry must contain available,
     * ladiesSeat and length, because equals is called on those values and a missing key gives null
     * and a NullPointerException. An entry whose column and row form a key not listed in the
     * switch, such as row 5 or column 12, is skipped without error.
     */
    public void renderSeats(ArrayList<HashMap<String,String>> seatList){
        String available = "";
        String baseFare = "";
        String column = "";
        String fare = "";
        String ladiesSeat = "";
        String length  = "";
        String markupFareAbsolute = "";
        String markupFarePercentage = "";
        String name = "";
        String operatorServiceChargeAbsolute = "";
        String operatorServiceChargePercent = "";
        String row = "";
        String serviceTaxAbsolute = "";
        String serviceTaxPercentage = "";
        String width = "";
        String zIndex = "";
        String style = "";
        String state = "";
        // Every map value is read again for each entry, so nothing carries over from the previous
        // seat; a key missing from one entry becomes null for that entry only.
        for (int i=0; i<seatList.size();i++){

             available = seatList.get(i).get("available");
             baseFare = seatList.get(i).get("baseFare");
             column = seatList.get(i).get("column");
             fare = seatList.get(i).get("fare");
             ladiesSeat = seatList.get(i).get("ladiesSeat");
             length  = seatList.get(i).get("length");
             markupFareAbsolute = seatList.get(i).get("markupFareAbsolute");
             markupFarePercentage = seatList.get(i).get("markupFarePercentage");
             name= seatList.get(i).get("name");
             operatorServiceChargeAbsolute= seatList.get(i).get("operatorServiceChargeAbsolute");
             operatorServiceChargePercent= seatList.get(i).get("operatorServiceChargePercent");
             row= seatList.get(i).get("row");
             serviceTaxAbsolute= seatList.get(i).get("serviceTaxAbsolute");
             serviceTaxPercentage= seatList.get(i).get("serviceTaxPercentage");
             width= seatList.get(i).get("width");
             zIndex= seatList.get(i).get("zIndex");

            // Builds the two-character style code. The first character is 1 for an available seat
            // and the second is 1 for a ladies seat. For example, available true and ladiesSeat
            // false give 10, and a booked ladies seat gives 01. Only the exact lowercase text true
            // counts as true; any other text counts as false.
            if(available.equals("true")){
                state = "1";
            }
            else{
                state = "0";
            }
            if(ladiesSeat.equals("true")){
                state  = state + "" + '1';
            }
            else{
                state = state + "" + '0';
            }
            // The style is the same two-character text; styleSeatView uses it to choose the
            // drawable and to decide whether the view stays enabled.
            style = String.valueOf(state);

            // Column and row are joined as text to pick the cell, so column 10 row 3 gives 103 and
            // column 1 row 4 gives 14. This works because every row used below is a single digit
            // from 0 to 4. A two-digit row would be read as part of a different key; for example
            // column 1 row 10 would give 110, the key for column 11 row 0.
            switch (column+row){
                case "00":
                    // Draw seat at column 0 and row 0
                    // Check if current seat is long or normal and set view
                    // Hide all other seat representations and use this graphic instead
                    if(length.equals("2")){
                        // Length 2 means the seat spans the even column and the odd column beside
                        // it. Both single-cell images of that row are hidden so that only the long
                        // image shows across the two cells.
                        seatCol0Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol1Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol0Row0Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol0Row0Long, fare,name);
                    }
                    else{
                        // A single-cell seat hides the long image of the pair but leaves the
                        // column 1 image as it is; that cell is shown only by its own entry, key
                        // 10.
                        seatCol0Row0Normal.setVisibility(View.VISIBLE);
                        seatCol0Row0Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol0Row0Normal, fare,name);
                    }
                    break;
                // Rows 1 to 4 of column 0 repeat the row 0 logic, each with its own three views,
                // so a change to one row's handling has to be made in all five.
                case "01":
                    if(length.equals("2")){
                        seatCol0Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol1Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol0Row1Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol0Row1Long, fare,name);
                    }
                    else{
                        seatCol0Row1Normal.setVisibility(View.VISIBLE);
                        seatCol0Row1Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol0Row1Normal, fare,name);
                    }
                    break;
                case "02":
                    if(length.equals("2")){
                        seatCol0Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol1Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol0Row2Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol0Row2Long, fare,name);
                    }
                    else{
                        seatCol0Row2Normal.setVisibility(View.VISIBLE);
                        seatCol0Row2Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol0Row2Normal, fare,name);
                    }
                    break;
                case "03":
                    if(length.equals("2")){
                        seatCol0Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol1Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol0Row3Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol0Row3Long, fare,name);
                    }
                    else{
                        seatCol0Row3Normal.setVisibility(View.VISIBLE);
                        seatCol0Row3Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol0Row3Normal, fare,name);
                    }
                    break;
                case "04":
                    if(length.equals("2")){
                        seatCol0Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol1Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol0Row4Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol0Row4Long, fare,name);
                    }
                    else{
                        seatCol0Row4Normal.setVisibility(View.VISIBLE);
                        seatCol0Row4Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol0Row4Normal, fare,name);
                    }
                    break;
                // Odd columns have only a single-cell image, so length is not checked here. It is
                // still passed on, and styleSeatView picks its drawables from it as for any other
                // seat. If this entry is processed after a long seat at column 0 of the same row,
                // this call makes the cell visible again, so the order of entries in the list
                // matters.
                case "10":
                    seatCol1Row0Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol1Row0Normal, fare,name);
                    break;
                case "11":
                    seatCol1Row1Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol1Row1Normal, fare,name);
                    break;
                case "12":
                    seatCol1Row2Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol1Row2Normal, fare,name);
                    break;
                case "13":
                    seatCol1Row3Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol1Row3Normal, fare,name);
                    break;
                case "14":
                    seatCol1Row4Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol1Row4Normal, fare,name);
                    break;
                case "20":
                    // Draw seat at column 2 and row 0
                    if(length.equals("2")){
                        // Same long-seat rule as column 0: the long image at column 2 covers
                        // column 3, so both normal images in this row are hidden first.
                        seatCol2Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol3Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol2Row0Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol2Row0Long, fare,name);
                    }
                    else{
                        // The single-cell branch again hides only the long image, leaving column 3
                        // of this row to its own entry.
                        seatCol2Row0Normal.setVisibility(View.VISIBLE);
                        seatCol2Row0Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol2Row0Normal, fare,name);
                    }
                    break;
                case "21":
                    if(length.equals("2")){
                        seatCol2Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol3Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol2Row1Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol2Row1Long, fare,name);
                    }
                    else{
                        seatCol2Row1Normal.setVisibility(View.VISIBLE);
                        seatCol2Row1Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol2Row1Normal, fare,name);
                    }
                    break;
                case "22":
                    if(length.equals("2")){
                        seatCol2Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol3Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol2Row2Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol2Row2Long, fare,name);
                    }
                    else{
                        seatCol2Row2Normal.setVisibility(View.VISIBLE);
                        seatCol2Row2Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol2Row2Normal, fare,name);
                    }
                    break;
                case "23":
                    if(length.equals("2")){
                        seatCol2Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol3Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol2Row3Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol2Row3Long, fare,name);
                    }
                    else{
                        seatCol2Row3Normal.setVisibility(View.VISIBLE);
                        seatCol2Row3Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol2Row3Normal, fare,name);
                    }
                    break;
                case "24":
                    if(length.equals("2")){
                        seatCol2Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol3Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol2Row4Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol2Row4Long, fare,name);
                    }
                    else{
                        seatCol2Row4Normal.setVisibility(View.VISIBLE);
                        seatCol2Row4Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol2Row4Normal, fare,name);
                    }
                    break;
                case "30":
                    // Draw seat at column 3 and row 0
                    seatCol3Row0Normal.setVisibility(View.VISIBLE);
                    // Column 3 is the single-cell partner of column 2. Like column 1, this cell is
                    // only ever made visible here; it is hidden only by a long seat on column 2.
                    styleSeatView(style, length, seatCol3Row0Normal, fare,name);
                    break;
                case "31":
                    seatCol3Row1Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol3Row1Normal, fare,name);
                    break;
                case "32":
                    seatCol3Row2Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol3Row2Normal, fare,name);
                    break;
                case "33":
                    seatCol3Row3Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol3Row3Normal, fare,name);
                    break;
                case "34":
                    seatCol3Row4Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol3Row4Normal, fare,name);
                    break;
                case "40":
                    // Draw seat at column 4 and row 0
                    if(length.equals("2")){
                        // Columns 4 and 5 form the third pair; the long image at column 4 stands
                        // for both cells of the row.
                        seatCol4Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol5Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol4Row0Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol4Row0Long, fare,name);
                    }
                    else{
                        // Single-cell seat at column 4: the long image is hidden so a long seat
                        // drawn earlier in the same cell does not stay on screen.
                        seatCol4Row0Normal.setVisibility(View.VISIBLE);
                        seatCol4Row0Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol4Row0Normal, fare,name);
                    }
                    break;
                case "41":
                    if(length.equals("2")){
                        seatCol4Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol5Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol4Row1Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol4Row1Long, fare,name);
                    }
                    else{
                        seatCol4Row1Normal.setVisibility(View.VISIBLE);
                        seatCol4Row1Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol4Row1Normal, fare,name);
                    }
                    break;
                case "42":
                    if(length.equals("2")){
                        seatCol4Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol5Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol4Row2Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol4Row2Long, fare,name);
                    }
                    else{
                        seatCol4Row2Normal.setVisibility(View.VISIBLE);
                        seatCol4Row2Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol4Row2Normal, fare,name);
                    }
                    break;
                case "43":
                    if(length.equals("2")){
                        seatCol4Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol5Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol4Row3Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol4Row3Long, fare,name);
                    }
                    else{
                        seatCol4Row3Normal.setVisibility(View.VISIBLE);
                        seatCol4Row3Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol4Row3Normal, fare,name);
                    }
                    break;
                case "44":
                    if(length.equals("2")){
                        seatCol4Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol5Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol4Row4Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol4Row4Long, fare,name);
                    }
                    else{
                        seatCol4Row4Normal.setVisibility(View.VISIBLE);
                        seatCol4Row4Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol4Row4Normal, fare,name);
                    }
                    break;
                case "50":
                    // Key 50 is column 5, row 0, the partner cell of column 4; it has no long
                    // image of its own.
                    seatCol5Row0Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol5Row0Normal, fare,name);
                    break;
                case "51":
                    seatCol5Row1Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol5Row1Normal, fare,name);
                    break;
                case "52":
                    seatCol5Row2Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol5Row2Normal, fare,name);
                    break;
                case "53":
                    seatCol5Row3Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol5Row3Normal, fare,name);
                    break;
                case "54":
                    seatCol5Row4Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol5Row4Normal, fare,name);
                    break;
                case "60":
                    if(length.equals("2")){
                        // Pair of columns 6 and 7: a long seat on column 6 hides the column 7
                        // image as well as its own normal image.
                        seatCol6Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol7Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol6Row0Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol6Row0Long, fare,name);
                    }
                    else{
                        seatCol6Row0Normal.setVisibility(View.VISIBLE);
                        seatCol6Row0Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol6Row0Normal, fare,name);
                    }
                    break;
                case "61":
                    if(length.equals("2")){
                        seatCol6Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol7Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol6Row1Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol6Row1Long, fare,name);
                    }
                    else{
                        seatCol6Row1Normal.setVisibility(View.VISIBLE);
                        seatCol6Row1Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol6Row1Normal, fare,name);
                    }
                    break;
                case "62":
                    if(length.equals("2")){
                        seatCol6Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol7Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol6Row2Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol6Row2Long, fare,name);
                    }
                    else{
                        seatCol6Row2Normal.setVisibility(View.VISIBLE);
                        seatCol6Row2Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol6Row2Normal, fare,name);
                    }
                    break;
                case "63":
                    if(length.equals("2")){
                        seatCol6Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol7Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol6Row3Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol6Row3Long, fare,name);
                    }
                    else{
                        seatCol6Row3Normal.setVisibility(View.VISIBLE);
                        seatCol6Row3Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol6Row3Normal, fare,name);
                    }
                    break;
                case "64":
                    if(length.equals("2")){
                        seatCol6Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol7Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol6Row4Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol6Row4Long, fare,name);
                    }
                    else{
                        seatCol6Row4Normal.setVisibility(View.VISIBLE);
                        seatCol6Row4Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol6Row4Normal, fare,name);
                    }
                    break;
                case "70":
                    // Draw seat at column 7 and row 0
                    seatCol7Row0Normal.setVisibility(View.VISIBLE);
                    // Column 7 is shown only through its own entry and takes the normal drawable
                    // chosen from the entry's length and style.
                    styleSeatView(style, length, seatCol7Row0Normal, fare,name);
                    break;
                case "71":
                    seatCol7Row1Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol7Row1Normal, fare,name);
                    break;
                case "72":
                    seatCol7Row2Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol7Row2Normal, fare,name);
                    break;
                case "73":
                    seatCol7Row3Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol7Row3Normal, fare,name);
                    break;
                case "74":
                    seatCol7Row4Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol7Row4Normal, fare,name);
                    break;
                case "80":
                    // Draw seat at column 8 and row 0
                    if(length.equals("2")){
                        // Pair of columns 8 and 9, handled exactly like the earlier pairs: two
                        // normal images hidden, one long image shown.
                        seatCol8Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol9Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol8Row0Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol8Row0Long, fare,name);
                    }
                    else{
                        seatCol8Row0Normal.setVisibility(View.VISIBLE);
                        seatCol8Row0Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol8Row0Normal, fare,name);
                    }
                    break;
                case "81":
                    if(length.equals("2")){
                        seatCol8Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol9Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol8Row1Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol8Row1Long, fare,name);
                    }
                    else{
                        seatCol8Row1Normal.setVisibility(View.VISIBLE);
                        seatCol8Row1Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol8Row1Normal, fare,name);
                    }
                    break;
                case "82":
                    if(length.equals("2")){
                        seatCol8Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol9Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol8Row2Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol8Row2Long, fare,name);
                    }
                    else{
                        seatCol8Row2Normal.setVisibility(View.VISIBLE);
                        seatCol8Row2Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol8Row2Normal, fare,name);
                    }
                    break;
                case "83":
                    if(length.equals("2")){
                        seatCol8Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol9Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol8Row3Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol8Row3Long, fare,name);
                    }
                    else{
                        seatCol8Row3Normal.setVisibility(View.VISIBLE);
                        seatCol8Row3Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol8Row3Normal, fare,name);
                    }
                    break;
                case "84":
                    if(length.equals("2")){
                        seatCol8Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol9Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol8Row4Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol8Row4Long, fare,name);
                    }
                    else{
                        seatCol8Row4Normal.setVisibility(View.VISIBLE);
                        seatCol8Row4Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol8Row4Normal, fare,name);
                    }
                    break;
                case "90":
                    // Draw seat at column 9 and row 0
                    seatCol9Row0Normal.setVisibility(View.VISIBLE);
                    // Column 9 cells, keys 90 to 94, only ever become visible here.
                    styleSeatView(style, length, seatCol9Row0Normal, fare,name);
                    break;
                case "91":
                    seatCol9Row1Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol9Row1Normal, fare,name);
                    break;
                case "92":
                    seatCol9Row2Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol9Row2Normal, fare,name);
                    break;
                case "93":
                    seatCol9Row3Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol9Row3Normal, fare,name);
                    break;
                case "94":
                    seatCol9Row4Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol9Row4Normal, fare,name);
                    break;
                // Two-digit columns give three-character keys: column 10 with row 0 is 100, and
                // column 11 with row 4 is 114.
                case "100":
                    // Draw seat at column 10 and row 0
                    if(length.equals("2")){
                        // The last pair: a long seat at column 10 covers column 11 of the same
                        // row.
                        seatCol10Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol11Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol10Row0Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol10Row0Long, fare,name);
                    }
                    else{
                        seatCol10Row0Normal.setVisibility(View.VISIBLE);
                        seatCol10Row0Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol10Row0Normal, fare,name);
                    }
                    break;
                case "101":
                    if(length.equals("2")){
                        seatCol10Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol11Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol10Row1Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol10Row1Long, fare,name);
                    }
                    else{
                        seatCol10Row1Normal.setVisibility(View.VISIBLE);
                        seatCol10Row1Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol10Row1Normal, fare,name);
                    }
                    break;
                case "102":
                    if(length.equals("2")){
                        seatCol10Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol11Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol10Row2Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol10Row2Long, fare,name);
                    }
                    else{
                        seatCol10Row2Normal.setVisibility(View.VISIBLE);
                        seatCol10Row2Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol10Row2Normal, fare,name);
                    }
                    break;
                case "103":
                    if(length.equals("2")){
                        seatCol10Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol11Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol10Row3Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol10Row3Long, fare,name);
                    }
                    else{
                        seatCol10Row3Normal.setVisibility(View.VISIBLE);
                        seatCol10Row3Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol10Row3Normal, fare,name);
                    }
                    break;
                case "104":
                    if(length.equals("2")){
                        seatCol10Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol11Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol10Row4Long.setVisibility(View.VISIBLE);
                        styleSeatView(style, length, seatCol10Row4Long, fare,name);
                    }
                    else{
                        seatCol10Row4Normal.setVisibility(View.VISIBLE);
                        seatCol10Row4Long.setVisibility(View.INVISIBLE);
                        styleSeatView(style, length, seatCol10Row4Normal, fare,name);
                    }
                    break;
                // Column 11 is the last column drawn; a key for column 12 or beyond matches no
                // case and that entry is ignored.
                case "110":
                    seatCol11Row0Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol11Row0Normal, fare,name);
                    break;
                case "111":
                    seatCol11Row1Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol11Row1Normal, fare,name);
                    break;
                case "112":
                    seatCol11Row2Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol11Row2Normal, fare,name);
                    break;
                case "113":
                    seatCol11Row3Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol11Row3Normal, fare,name);
                    break;
                case "114":
                    seatCol11Row4Normal.setVisibility(View.VISIBLE);
                    styleSeatView(style, length, seatCol11Row4Normal, fare,name);
                    break;
            }
        }
    }
    /**
     * Stores the seat's data on the view and sets its drawable. The content description becomes
     * number, fare, length, style and a trailing 0 that marks the seat as not selected; for
     * example, seat 12 at fare 500, length 1, style 10 gives 12,500,1,10,0. toggleSeat splits this
     * text on commas, so a number or fare containing a comma would shift every later field. Styles
     * 00 and 01 are booked seats, and their views are disabled so they stop responding to taps;
     * styles 10 and 11 are available seats. Any other style leaves the current image unchanged.
     */
    public void styleSeatView(String style, String length, ImageView seatImage, String fare, String seatNumber){
        seatImage.setContentDescription(seatNumber+","+fare+","+length+","+style+",0");
        // Only the exact text 2 selects the long drawables; any other length, including 1, uses
        // the normal set.
        if(length.equals("2")){
            switch (style){
                case "00":
                    seatImage.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                    seatImage.setEnabled(false);
                    break;
                case "01":
                    seatImage.setImageResource(R.drawable.seat_layout_screen_long_lad_bkd);
                    seatImage.setEnabled(false);
                    break;
                case "10":
                    seatImage.setImageResource(R.drawable.seat_layout_screen_long_avl);
                    break;
                case "11":
                    seatImage.setImageResource(R.drawable.seat_layout_screen_long_lad_avl);
                    break;
            }

        }
        else{
            // The same four styles, mapped to the single-cell drawables.
            switch (style){
                case "00":
                    seatImage.setImageResource(R.drawable.seat_layout_screen_nor_bkd);
                    seatImage.setEnabled(false);
                    break;
                case "01":
                    seatImage.setImageResource(R.drawable.seat_layout_screen_nor_lad_bkd);
                    seatImage.setEnabled(false);
                    break;
                case "10":
                    seatImage.setImageResource(R.drawable.seat_layout_screen_nor_avl);
                    break;
                case "11":
                    seatImage.setImageResource(R.drawable.seat_layout_screen_nor_lad_avl);
                    break;
            }
        }
    }

    /**
     * Flips one seat between selected and unselected using the flags stored in its content
     * description, and reports the change to the host activity. resId is expected to be the tapped
     * view's own id, so the lookup returns that view itself. The fifth field is the selected flag:
     * 0 selects the seat, and any other value releases it. For example, 12,500,1,10,0 becomes
     * 12,500,1,10,1 with the selected drawable, and a second tap returns it to 12,500,1,10,0 with
     * the plain available drawable.
     */
    public void toggleSeat(View view, int resId){
        ImageView seat = (ImageView) view.findViewById(resId);

        // The view must already have been styled by styleSeatView. Its description needs at least
        // five comma-separated fields, or the index reads below throw.
        String seatDescription = seat.getContentDescription().toString();
        String[] seatDetails = seatDescription.split(",");
        // The signature leaves out the selected flag, so a seat gives the same signature whether
        // it is being selected or released. The activity receives it on both calls.
        String seatSignature = seatDetails[0]+","+seatDetails[1]+","+seatDetails[2]+","+seatDetails[3];
        String seatNumber = seatDetails[0];
        String seatFare =  seatDetails[1];
        String seatLength =  seatDetails[2];
        String seatStyle = seatDetails[3];
        String state = seatDetails[4];
        // Rebuilt from the same four fields; each branch below appends the new flag to this text
        // before writing it back.
        selectionSummary = seatDetails[0]+","+seatDetails[1]+","+seatDetails[2]+","+seatDetails[3];
        Drawable.ConstantState checkSeatState = ((ImageView) view).getDrawable().getConstantState();

        Drawable.ConstantState availableState =  getActivity().getResources().getDrawable(R.drawable.seat_layout_screen_long_avl).getConstantState();
        Drawable.ConstantState ladState =  getActivity().getResources().getDrawable(R.drawable.seat_layout_screen_long_lad_avl).getConstantState();
        Drawable.ConstantState availableState_normal =  getActivity().getResources().getDrawable(R.drawable.seat_layout_screen_nor_avl).getConstantState();
        Drawable.ConstantState ladState_normal =  getActivity().getResources().getDrawable(R.drawable.seat_layout_screen_nor_lad_avl).getConstantState();
        // If the seat is long, change image accordingly

        if(seatLength.contains("2")){

            // Unselected seat: the activity's running count, not this fragment's, decides whether
            // another seat may be taken. At six or more the toast is shown and the seat, its
            // drawable and its description stay unchanged.
            if(state.equals("0")){
                int activitySeatCount = ((BusTicketSeatSelection)getContext()).getSelectedSeatCount();
                if(activitySeatCount>=6){
                    messageHelper.showToast(messageHelper.getLocalizedString("crossedMaxSeatSelection",getActivity()),getActivity());
                }
                else{
                    // Marks the seat as selected: selected drawable, activity told with true,
                    // local count up by one, and flag 1 written back.
                    seat.setImageResource(R.drawable.seat_layout_screen_long_std);
                    ((BusTicketSeatSelection)getContext()).toggleSeat(seatNumber,seatFare, true,seatSignature);
                    selectedSeatCount++;
                    selectionSummary = selectionSummary+",1";
                    seat.setContentDescription(selectionSummary);
                }
            }
            else{
                // Releasing restores the drawable that matches the stored style: style 11 gets the
                // available ladies drawable, and any other style gets the plain available one.
                if(seatStyle.equals("11")){
                    seat.setImageResource(R.drawable.seat_layout_screen_long_lad_avl);
                    selectedSeatCount--;
                    ((BusTicketSeatSelection)getContext()).toggleSeat(seatNumber,seatFare, false,seatSignature);
                    selectionSummary = selectionSummary+",0";
                    seat.setContentDescription(selectionSummary);
                }
                else{
                    // Flag 0 is appended, so the next tap on this seat selects it again.
                    seat.setImageResource(R.drawable.seat_layout_screen_long_avl);
                    selectedSeatCount--;
                    ((BusTicketSeatSelection)getContext()).toggleSeat(seatNumber,seatFare, false,seatSignature);
                    selectionSummary = selectionSummary+",0";
                    seat.setContentDescription(selectionSummary);
                }
            }
        }
        else{
            // Single-cell seats follow the same rules with the normal drawables. Here the
            // description is updated before the activity is told, the reverse of the order in the
            // long branch.
            if(state.equals("0")){
                int activitySeatCount = ((BusTicketSeatSelection)getContext()).getSelectedSeatCount();
                if(activitySeatCount>=6){
                    messageHelper.showToast(messageHelper.getLocalizedString("crossedMaxSeatSelection",getActivity()),getActivity());
                }
                else{
                    // Selected single-cell drawable; the count and flag change exactly as for a
                    // long seat.
                    seat.setImageResource(R.drawable.seat_layout_screen_nor_std);
                    selectedSeatCount++;
                    selectionSummary = selectionSummary+",1";
                    seat.setContentDescription(selectionSummary);
                    ((BusTicketSeatSelection)getContext()).toggleSeat(seatNumber,seatFare, true,seatSignature);
                }
            }// IF state==0
            else{
                // A ladies seat goes back to its ladies drawable, so releasing it keeps the ladies
                // marking visible.
                if(seatStyle.equals("11")){
                    seat.setImageResource(R.drawable.seat_layout_screen_nor_lad_avl);
                    selectedSeatCount--;
                    selectionSummary = selectionSummary+",0";
                    ((BusTicketSeatSelection)getContext()).toggleSeat(seatNumber,seatFare, false,seatSignature);
                    seat.setContentDescription(selectionSummary);
                }
                else{
                    // Any non-ladies style restores the plain available single-cell drawable.
                    seat.setImageResource(R.drawable.seat_layout_screen_nor_avl);
                    selectedSeatCount--;
                    selectionSummary = selectionSummary+",0";
                    seat.setContentDescription(selectionSummary);
                    ((BusTicketSeatSelection)getContext()).toggleSeat(seatNumber,seatFare, false,seatSignature);
                }
            }


        }
    }

    /**
     * The framework recreates fragments through this constructor, so nothing is passed in here;
     * all setup happens in onCreateView.
     */
    public BusLowerDeckSeatFragment() {
        // Required empty public constructor
    }


    /**
     * Binds every seat view before drawing, because renderSeats writes to those fields and would
     * throw on any that is still null. The seat list is read from the application object each time
     * the view is created, so a recreated view is drawn again from that list, with each styled
     * seat's flag reset to 0 by styleSeatView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.bus_seats_lower_deck, container, false);
        // The application object must be a GlobalClass, or this cast throws.
        appState = (GlobalClass)getActivity().getApplicationContext();
        // Column 0
        seatColumn0Layout = (LinearLayout)rootView.findViewById(R.id.column0);
        // Get seat views in column 0
        seatCol0Row4Normal = (ImageView)rootView.findViewById(R.id.col0row4nor);
        // Each row binds three views: the even column's normal and long images and the odd
        // column's normal image. The ids follow the pattern col, number, row, number, then nor or
        // long.
        seatCol0Row4Long = (ImageView)rootView.findViewById(R.id.col0row4long);
        seatCol1Row4Normal = (ImageView)rootView.findViewById(R.id.col1row4nor);
        // Row 3
        seatCol0Row3Normal = (ImageView)rootView.findViewById(R.id.col0row3nor);
        seatCol0Row3Long = (ImageView)rootView.findViewById(R.id.col0row3long);
        seatCol1Row3Normal = (ImageView)rootView.findViewById(R.id.col1row3nor);
        // Row 2
        seatCol0Row2Normal = (ImageView)rootView.findViewById(R.id.col0row2nor);
        seatCol0Row2Long = (ImageView)rootView.findViewById(R.id.col0row2long);
        seatCol1Row2Normal = (ImageView)rootView.findViewById(R.id.col1row2nor);
        // Row 1
        seatCol0Row1Normal = (ImageView)rootView.findViewById(R.id.col0row1nor);
        seatCol0Row1Long = (ImageView)rootView.findViewById(R.id.col0row1long);
        seatCol1Row1Normal = (ImageView)rootView.findViewById(R.id.col1row1nor);
        // Row 0
        seatCol0Row0Normal = (ImageView)rootView.findViewById(R.id.col0row0nor);
        seatCol0Row0Long = (ImageView)rootView.findViewById(R.id.col0row0long);
        seatCol1Row0Normal = (ImageView)rootView.findViewById(R.id.col1row0nor);
        // Column 2
        seatColumn2Layout = (LinearLayout)rootView.findViewById(R.id.column2);
        // Row 4
        seatCol2Row4Normal = (ImageView)rootView.findViewById(R.id.col2row4nor);
        // Column 2 block: the second pair of columns, bound row by row from 4 down to 0 like
        // column 0.
        seatCol2Row4Long = (ImageView)rootView.findViewById(R.id.col2row4long);
        seatCol3Row4Normal = (ImageView)rootView.findViewById(R.id.col3row4nor);
        // Row 3
        seatCol2Row3Normal = (ImageView)rootView.findViewById(R.id.col2row3nor);
        seatCol2Row3Long = (ImageView)rootView.findViewById(R.id.col2row3long);
        seatCol3Row3Normal = (ImageView)rootView.findViewById(R.id.col3row3nor);
        // Row 2
        seatCol2Row2Normal = (ImageView)rootView.findViewById(R.id.col2row2nor);
        seatCol2Row2Long = (ImageView)rootView.findViewById(R.id.col2row2long);
        seatCol3Row2Normal = (ImageView)rootView.findViewById(R.id.col3row2nor);
        // Row 1
        seatCol2Row1Normal = (ImageView)rootView.findViewById(R.id.col2row1nor);
        seatCol2Row1Long = (ImageView)rootView.findViewById(R.id.col2row1long);
        seatCol3Row1Normal = (ImageView)rootView.findViewById(R.id.col3row1nor);
        // Row 0
        seatCol2Row0Normal = (ImageView)rootView.findViewById(R.id.col2row0nor);
        seatCol2Row0Long = (ImageView)rootView.findViewById(R.id.col2row0long);
        seatCol3Row0Normal = (ImageView)rootView.findViewById(R.id.col3row0nor);
        // Column 4
        seatColumn4Layout = (LinearLayout)rootView.findViewById(R.id.column4);
        // Row 4
        seatCol4Row4Normal = (ImageView)rootView.findViewById(R.id.col4row4nor);
        // Column 4 block: the third pair, with the same three views per row.
        seatCol4Row4Long = (ImageView)rootView.findViewById(R.id.col4row4long);
        seatCol5Row4Normal = (ImageView)rootView.findViewById(R.id.col5row4nor);
        // Row 3
        seatCol4Row3Normal = (ImageView)rootView.findViewById(R.id.col4row3nor);
        seatCol4Row3Long = (ImageView)rootView.findViewById(R.id.col4row3long);
        seatCol5Row3Normal = (ImageView)rootView.findViewById(R.id.col5row3nor);
        // Row 2
        seatCol4Row2Normal = (ImageView)rootView.findViewById(R.id.col4row2nor);
        seatCol4Row2Long = (ImageView)rootView.findViewById(R.id.col4row2long);
        seatCol5Row2Normal = (ImageView)rootView.findViewById(R.id.col5row2nor);
        // Row 1
        seatCol4Row1Normal = (ImageView)rootView.findViewById(R.id.col4row1nor);
        seatCol4Row1Long = (ImageView)rootView.findViewById(R.id.col4row1long);
        seatCol5Row1Normal = (ImageView)rootView.findViewById(R.id.col5row1nor);
        // Row 0
        seatCol4Row0Normal = (ImageView)rootView.findViewById(R.id.col4row0nor);
        seatCol4Row0Long = (ImageView)rootView.findViewById(R.id.col4row0long);
        seatCol5Row0Normal = (ImageView)rootView.findViewById(R.id.col5row0nor);
        // Column 6
        seatColumn6Layout = (LinearLayout)rootView.findViewById(R.id.column6);
        // Row 4
        seatCol6Row4Normal = (ImageView)rootView.findViewById(R.id.col6row4nor);
        // Column 6 block: the fourth pair, columns 6 and 7.
        seatCol6Row4Long = (ImageView)rootView.findViewById(R.id.col6row4long);
        seatCol7Row4Normal = (ImageView)rootView.findViewById(R.id.col7row4nor);
        // Row 3
        seatCol6Row3Normal = (ImageView)rootView.findViewById(R.id.col6row3nor);
        seatCol6Row3Long = (ImageView)rootView.findViewById(R.id.col6row3long);
        seatCol7Row3Normal = (ImageView)rootView.findViewById(R.id.col7row3nor);
        // Row 2
        seatCol6Row2Normal = (ImageView)rootView.findViewById(R.id.col6row2nor);
        seatCol6Row2Long = (ImageView)rootView.findViewById(R.id.col6row2long);
        seatCol7Row2Normal = (ImageView)rootView.findViewById(R.id.col7row2nor);
        // Row 1
        seatCol6Row1Normal = (ImageView)rootView.findViewById(R.id.col6row1nor);
        seatCol6Row1Long = (ImageView)rootView.findViewById(R.id.col6row1long);
        seatCol7Row1Normal = (ImageView)rootView.findViewById(R.id.col7row1nor);
        // Row 0
        seatCol6Row0Normal = (ImageView)rootView.findViewById(R.id.col6row0nor);
        seatCol6Row0Long = (ImageView)rootView.findViewById(R.id.col6row0long);
        seatCol7Row0Normal = (ImageView)rootView.findViewById(R.id.col7row0nor);
        // Column 8
        seatColumn8Layout = (LinearLayout)rootView.findViewById(R.id.column8);
        // Row 4
        seatCol8Row4Normal = (ImageView)rootView.findViewById(R.id.col8row4nor);
        // Column 8 block: the fifth pair, columns 8 and 9.
        seatCol8Row4Long = (ImageView)rootView.findViewById(R.id.col8row4long);
        seatCol9Row4Normal = (ImageView)rootView.findViewById(R.id.col9row4nor);
        // Row 3
        seatCol8Row3Normal = (ImageView)rootView.findViewById(R.id.col8row3nor);
        seatCol8Row3Long = (ImageView)rootView.findViewById(R.id.col8row3long);
        seatCol9Row3Normal = (ImageView)rootView.findViewById(R.id.col9row3nor);
        // Row 2
        seatCol8Row2Normal = (ImageView)rootView.findViewById(R.id.col8row2nor);
        seatCol8Row2Long = (ImageView)rootView.findViewById(R.id.col8row2long);
        seatCol9Row2Normal = (ImageView)rootView.findViewById(R.id.col9row2nor);
        // Row 1
        seatCol8Row1Normal = (ImageView)rootView.findViewById(R.id.col8row1nor);
        seatCol8Row1Long = (ImageView)rootView.findViewById(R.id.col8row1long);
        seatCol9Row1Normal = (ImageView)rootView.findViewById(R.id.col9row1nor);
        // Row 0
        seatCol8Row0Normal = (ImageView)rootView.findViewById(R.id.col8row0nor);
        seatCol8Row0Long = (ImageView)rootView.findViewById(R.id.col8row0long);
        seatCol9Row0Normal = (ImageView)rootView.findViewById(R.id.col9row0nor);
        // Column 10
        seatColumn10Layout = (LinearLayout)rootView.findViewById(R.id.column10);
        // Row 4
        seatCol10Row4Normal= (ImageView)rootView.findViewById(R.id.col10row4nor);
        // Column 10 block: the last pair, columns 10 and 11, whose keys in renderSeats run from
        // 100 to 114.
        seatCol10Row4Long= (ImageView)rootView.findViewById(R.id.col10row4long);
        seatCol11Row4Normal = (ImageView)rootView.findViewById(R.id.col11row4nor);
        // Row 3
        seatCol10Row3Normal= (ImageView)rootView.findViewById(R.id.col10row3nor);
        seatCol10Row3Long= (ImageView)rootView.findViewById(R.id.col10row3long);
        seatCol11Row3Normal= (ImageView)rootView.findViewById(R.id.col11row3nor);
        // Row 2
        seatCol10Row2Normal= (ImageView)rootView.findViewById(R.id.col10row2nor);
        seatCol10Row2Long= (ImageView)rootView.findViewById(R.id.col10row2long);
        seatCol11Row2Normal= (ImageView)rootView.findViewById(R.id.col11row2nor);
        // Row 1
        seatCol10Row1Normal= (ImageView)rootView.findViewById(R.id.col10row1nor);
        seatCol10Row1Long= (ImageView)rootView.findViewById(R.id.col10row1long);
        seatCol11Row1Normal= (ImageView)rootView.findViewById(R.id.col11row1nor);
        // Row 0
        seatCol10Row0Normal= (ImageView)rootView.findViewById(R.id.col10row0nor);
        seatCol10Row0Long= (ImageView)rootView.findViewById(R.id.col10row0long);
        seatCol11Row0Normal= (ImageView)rootView.findViewById(R.id.col11row0nor);
        // The list made here is replaced by the one held by the application object before
        // renderSeats runs.
        seatList = new ArrayList<HashMap<String, String>>();
        // Get the seat list and render the seats
        seatList = appState.getBusSeatList();
        // Drawing happens only here, once for each created view. The list must not be null, since
        // renderSeats calls size() on it.
        renderSeats(seatList);
        // Returned unattached, because inflate was called with attachToRoot false; the framework
        // adds it to the container.
        return  rootView;
    }
    /**
     * Tap entry point for a seat view. It passes the view's own id, so toggleSeat resolves the
     * lookup to the same view and reads that view's description.
     */
    public void onSeatClick(View view){
        toggleSeat(view,view.getId());
    }
}
