/*
 * Draws the upper-deck seat map of a bus and handles taps that select or release seats.
 * onCreateView inflates a fixed grid of ImageViews (twelve columns by five rows, plus one long
 * view per row in each even column), then passes the upper-deck seat list held by GlobalClass to
 * applySeatList. applySeatList sends each seat to one grid cell, and updateSeatView picks its
 * image and writes a comma-separated record into the view's content description. That description
 * is the only per-seat state: toggleSeat reads it back on each tap, flips its last field, and
 * reports the change to the hosting BusTicketSeatSelection activity, which also supplies the
 * selected-seat count used for the six-seat limit.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketSeatSelection;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment for the upper deck; every seat view is a fixed field looked up once in onCreateView, so
 * applySeatList and toggleSeat must not run before onCreateView has assigned them.
 */
public class UpperDeckSeatsFragment extends Fragment {
    /**
     * Container layouts looked up by ids Ucolumn0 to Ucolumn10, one for each even column; each is
     * assumed to hold that column and the odd column beside it.
     */
    private LinearLayout column0Layout, column2Layout,
            column4Layout,
            column6Layout,
            column8Layout,
            column10Layout;
    /**
     * Single-width seat views for columns 0 and 1, one per row 0 to 4; applySeatList reaches them
     * through switch keys "00"-"04" and "10"-"14".
     */
    private ImageView column0Row4Normal, column1Row4Normal, column0Row3Normal, column1Row3Normal,
            column0Row2Normal, column1Row2Normal, column0Row1Normal, column1Row1Normal,
            column0Row0Normal, column1Row0Normal;

    /**
     * One long view per row in column 0; it is shown in place of the column 0 and column 1 single
     * views of that row when a seat's length is "2".
     */
    private ImageView column0Row4Long, column0Row3Long,
            column0Row2Long,
column0Row1Long,
            column0Row0Long;


    /**
     * Single-width views for columns 2 and 3, reached through keys "20"-"24" and "30"-"34".
     */
    private ImageView column2Row4Normal, column3Row4Normal, column2Row3Normal, column3Row3Normal,
            column2Row2Normal, column3Row2Normal, column2Row1Normal, column3Row1Normal,
            column2Row0Normal, column3Row0Normal;

    /**
     * Long views for column 2, shown by keys "20"-"24" when the seat length is "2".
     */
    private ImageView column2Row4Long, column2Row3Long,
            column2Row2Long,
            column2Row1Long,
            column2Row0Long;

    /**
     * Single-width views for columns 4 and 5, reached through keys "40"-"44" and "50"-"54".
     */
    private ImageView column4Row4Normal, column5Row4Normal, column4Row3Normal, column5Row3Normal,
            column4Row2Normal, column5Row2Normal, column4Row1Normal, column5Row1Normal,
            column4Row0Normal, column5Row0Normal;

    /**
     * Long views for column 4, covering columns 4 and 5 of the same row.
     */
    private ImageView column4Row4Long, column4Row3Long,
            column4Row2Long,
            column4Row1Long,
            column4Row0Long;


    /**
     * Single-width views for columns 6 and 7, reached through keys "60"-"64" and "70"-"74".
     */
    private ImageView column6Row4Normal, column7Row4Normal, column6Row3Normal, column7Row3Normal,
            column6Row2Normal, column7Row2Normal, column6Row1Normal, column7Row1Normal,
            column6Row0Normal, column7Row0Normal;

    /**
     * Long views for column 6, covering columns 6 and 7 of the same row.
     */
    private ImageView column6Row4Long, column6Row3Long,
            column6Row2Long,
            column6Row1Long,
            column6Row0Long;


    /**
     * Single-width views for columns 8 and 9, reached through keys "80"-"84" and "90"-"94".
     */
    private ImageView column8Row4Normal, column9Row4Normal, column8Row3Normal, column9Row3Normal,
            column8Row2Normal, column9Row2Normal, column8Row1Normal, column9Row1Normal,
            column8Row0Normal, column9Row0Normal;

    /**
     * Long views for column 8, covering columns 8 and 9 of the same row.
     */
    private ImageView column8Row4Long, column8Row3Long,
            column8Row2Long,
            column8Row1Long,
            column8Row0Long;


    /**
     * Single-width views for columns 10 and 11; their keys have three characters, "100"-"104" and
     * "110"-"114".
     */
    private ImageView column10Row4Normal, column11Row4Normal, column10Row3Normal, column11Row3Normal,
            column10Row2Normal, column11Row2Normal, column10Row1Normal, column11Row1Normal,
            column10Row0Normal, column11Row0Normal;

    /**
     * Long views for column 10, covering columns 10 and 11 of the same row.
     */
    private ImageView column10Row4Long, column10Row3Long,
            column10Row2Long,
            column10Row1Long,
            column10Row0Long;



    /**
     * Seat records for this deck; onCreateView sets it from GlobalClass, and each map holds string
     * values under keys such as "available", "column", "row", "length", "fare" and "name".
     */
    ArrayList<HashMap<String, String>> seatList;
    /**
     * Counts selections made in this fragment: toggleSeat adds one on select and takes one on
     * release, but the six-seat limit is checked against the activity's count, not this field.
     */
    int selectedCount = 0;
    /**
     * Holds the four-field key of the last tapped seat; toggleSeat appends the new flag to it and
     * writes the result back as that seat's content description.
     */
    String selectedSeatKey = "";
    /**
     * Used only by toggleSeat to show the localized message when the seat limit is reached.
     */
    WalletDialogHelper helper = new WalletDialogHelper();
    /**
     * Application object cast from the activity's application context; it is the source of the
     * upper-deck seat list.
     */
    GlobalClass globalApp;
    /**
     * Places each seat record on the grid: builds a two-character status from the availability and
     * ladies flags, joins column and row into a switch key, chooses the single or long view for
     * that cell, and lets updateSeatView set the image and description. Records are handled in
     * list order, so a later record for the same cell overwrites an earlier one.
     */
    public void applySeatList(ArrayList<HashMap<String, String>> seatList)
    {

        // An empty list leaves the grid exactly as inflated; a null list throws on size().
        for (int i=0;i<seatList.size();i++)
        {
            // "available" must be present in every map, or equals throws a NullPointerException;
            // only the exact string "true" counts as available, anything else is treated as
            // booked.
            boolean available= seatList.get(i).get("available").equals("true");
            String baseFare=seatList.get(i).get("baseFare");
            // Column and row are kept as strings because they are only concatenated into the
            // switch key, never parsed.
            String clmn=seatList.get(i).get("column");
            // The fare is not used for layout; it is passed on and stored as the second field of
            // the view's content description.
            String fare=seatList.get(i).get("fare");
            // Same rule as "available": the key must exist, and only "true" marks a ladies seat.
            boolean ladiesSeat= seatList.get(i).get("ladiesSeat").equals("true");
            // Length decides the view type: "2" means a long seat; any other value, such as "1",
            // gives a single-width seat. It must not be null, since each even-column case calls
            // len.equals.
            String len=seatList.get(i).get("length");
            String markupFareAbsolute=seatList.get(i).get("markupFareAbsolute");
            String markupFarePercentage=seatList.get(i).get("markupFarePercentage");
            // The name becomes the first field of the content description and, on a tap, the first
            // argument passed to the activity's toggleSeat.
            String name=seatList.get(i).get("name");
            String operatorServiceChargeAbsolute=seatList.get(i).get("operatorServiceChargeAbsolute");
            String operatorServiceChargePercent=seatList.get(i).get("operatorServiceChargePercent");
            String row=seatList.get(i).get("row");
            String serviceTaxAbsolute=seatList.get(i).get("serviceTaxAbsolute");
            String serviceTaxPercentage=seatList.get(i).get("serviceTaxPercentage");
            String width=seatList.get(i).get("width");
            String zindex=seatList.get(i).get("zIndex");



            // First character is availability, second is ladies: an available ladies seat gives
            // "11", an available ordinary seat "10", a booked ladies seat "01" and a booked
            // ordinary seat "00" — exactly the four statuses updateSeatView handles.
            String seatStatus=(available?"1":"0")+(ladiesSeat?"1":"0");

               // Column and row are joined with no separator: column "4" row "2" gives "42",
               // column "10" row "3" gives "103". A key that matches no case, for example row "5",
               // is skipped without error and that seat is not shown.
               switch (clmn+""+row)
               {
                   // Even-column cells can hold a long seat; such a seat covers both columns of
                   // the pair, so the single views of columns 0 and 1 in row 0 are hidden and the
                   // long view shown, and the seat data goes onto the long view.
                   case "00":
                       // Compared as a string, so "2" selects the long seat while "2.0" or " 2"
                       // would fall through to the single-width branch.
                       if(len.equals("2")) {
                           // INVISIBLE rather than GONE keeps the hidden views in their layout
                           // space, so the long view is drawn over a row that keeps its size.
                           column0Row0Normal.setVisibility(View.INVISIBLE);
                           column1Row0Normal.setVisibility(View.INVISIBLE);
                           column0Row0Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column0Row0Long,fare,name);
                       }
                       else
                       {
                           // A single-width seat shows only the column 0 view and hides the long
                           // view; the column 1 view of the same row is left untouched here and is
                           // set by its own "10" record.
                           column0Row0Normal.setVisibility(View.VISIBLE);
                           column0Row0Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column0Row0Normal,fare,name);
                       }
                       break;

                   // Row 1 of column 0 repeats the row 0 pattern with the row 1 views.
                   case "01":
                       if(len.equals("2")) {
                           column0Row1Normal.setVisibility(View.INVISIBLE);
                           column1Row1Normal.setVisibility(View.INVISIBLE);
                           column0Row1Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column0Row1Long,fare,name);
                       }
                       else
                       {
                           column0Row1Normal.setVisibility(View.VISIBLE);
                           column0Row1Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column0Row1Normal,fare,name);
                       }
                       break;
                   case "02":
                       if(len.equals("2")) {
                           column0Row2Normal.setVisibility(View.INVISIBLE);
                           column1Row2Normal.setVisibility(View.INVISIBLE);
                           column0Row2Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column0Row2Long,fare,name);
                       }
                       else
                       {
                           column0Row2Normal.setVisibility(View.VISIBLE);
                           column0Row2Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column0Row2Normal,fare,name);
                       }
                       break;
                   case "03":
                       if(len.equals("2")) {
                           column0Row3Normal.setVisibility(View.INVISIBLE);
                           column1Row3Normal.setVisibility(View.INVISIBLE);
                           column0Row3Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column0Row3Long,fare,name);
                       }
                       else
                       {
                           column0Row3Normal.setVisibility(View.VISIBLE);
                           column0Row3Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column0Row3Normal,fare,name);
                       }
                       break;
                   case "04":
                       if(len.equals("2")) {
                           column0Row4Normal.setVisibility(View.INVISIBLE);
                           column1Row4Normal.setVisibility(View.INVISIBLE);
                           column0Row4Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column0Row4Long,fare,name);
                       }
                       else
                       {
                           column0Row4Normal.setVisibility(View.VISIBLE);
                           column0Row4Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column0Row4Normal,fare,name);
                       }

                       break;

                   // Odd-column records only show their own single view; they neither hide nor
                   // show the long view of the even column beside them, and nothing here checks
                   // whether that cell is already covered by a long seat.
                   case "10":
                       column1Row0Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column1Row0Normal,fare,name);
                       break;
                   case "11":
                       column1Row1Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column1Row1Normal,fare,name);
                       break;
                   case "12":
                       column1Row2Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column1Row2Normal,fare,name);
                       break;
                   case "13":
                       column1Row3Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column1Row3Normal,fare,name);
                       break;
                   case "14":
                       column1Row4Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column1Row4Normal,fare,name);
                       break;


                   // Columns 2 and 3 repeat the column 0 and 1 pattern; for example a long seat at
                   // column "2" row "4" hides column2Row4Normal and column3Row4Normal and shows
                   // column2Row4Long.
                   case "20":
                       if(len.equals("2")) {
                           column2Row0Normal.setVisibility(View.INVISIBLE);
                           column3Row0Normal.setVisibility(View.INVISIBLE);
                           column2Row0Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column2Row0Long,fare,name);
                       }
                       else
                       {
                           column2Row0Normal.setVisibility(View.VISIBLE);
                           column2Row0Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column2Row0Normal,fare,name);
                       }
                       break;

                   case "21":
                       if(len.equals("2")) {
                           column2Row1Normal.setVisibility(View.INVISIBLE);
                           column3Row1Normal.setVisibility(View.INVISIBLE);
                           column2Row1Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column2Row1Long,fare,name);
                       }
                       else
                       {
                           column2Row1Normal.setVisibility(View.VISIBLE);
                           column2Row1Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column2Row1Normal,fare,name);
                       }
                       break;
                   case "22":
                       if(len.equals("2")) {
                           column2Row2Normal.setVisibility(View.INVISIBLE);
                           column3Row2Normal.setVisibility(View.INVISIBLE);
                           column2Row2Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column2Row2Long,fare,name);
                       }
                       else
                       {
                           column2Row2Normal.setVisibility(View.VISIBLE);
                           column2Row2Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column2Row2Normal,fare,name);
                       }
                       break;
                   case "23":
                       if(len.equals("2")) {
                           column2Row3Normal.setVisibility(View.INVISIBLE);
                           column3Row3Normal.setVisibility(View.INVISIBLE);
                           column2Row3Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column2Row3Long,fare,name);
                       }
                       else
                       {
                           column2Row3Normal.setVisibility(View.VISIBLE);
                           column2Row3Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column2Row3Normal,fare,name);
                       }
                       break;
                   case "24":
                       if(len.equals("2")) {
                           column2Row4Normal.setVisibility(View.INVISIBLE);
                           column3Row4Normal.setVisibility(View.INVISIBLE);
                           column2Row4Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column2Row4Long,fare,name);
                       }
                       else
                       {
                           column2Row4Normal.setVisibility(View.VISIBLE);
                           column2Row4Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column2Row4Normal,fare,name);
                       }
                       break;

                   // Column 3 cells are single-width only and are reached by keys "30"-"34".
                   case "30":
                       column3Row0Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column3Row0Normal,fare,name);
                       break;
                   case "31":
                       column3Row1Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column3Row1Normal,fare,name);
                       break;
                   case "32":
                       column3Row2Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column3Row2Normal,fare,name);
                       break;
                   case "33":
                       column3Row3Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column3Row3Normal,fare,name);
                       break;
                   case "34":
                       column3Row4Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column3Row4Normal,fare,name);
                       break;

                   // Columns 4 and 5 follow the same pattern with keys "40"-"44" for the even
                   // column.
                   case "40":
                       if(len.equals("2")) {
                           column4Row0Normal.setVisibility(View.INVISIBLE);
                           column5Row0Normal.setVisibility(View.INVISIBLE);
                           column4Row0Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column4Row0Long,fare,name);
                       }
                       else
                       {
                           column4Row0Normal.setVisibility(View.VISIBLE);
                           column4Row0Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column4Row0Normal,fare,name);
                       }
                       break;

                   case "41":
                       if(len.equals("2")) {
                           column4Row1Normal.setVisibility(View.INVISIBLE);
                           column5Row1Normal.setVisibility(View.INVISIBLE);
                           column4Row1Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column4Row1Long,fare,name);
                       }
                       else
                       {
                           column4Row1Normal.setVisibility(View.VISIBLE);
                           column4Row1Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column4Row1Normal,fare,name);
                       }
                       break;
                   case "42":
                       if(len.equals("2")) {
                           column4Row2Normal.setVisibility(View.INVISIBLE);
                           column5Row2Normal.setVisibility(View.INVISIBLE);
                           column4Row2Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column4Row2Long,fare,name);
                       }
                       else
                       {
                           column4Row2Normal.setVisibility(View.VISIBLE);
                           column4Row2Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column4Row2Normal,fare,name);
                       }
                       break;
                   case "43":
                       if(len.equals("2")) {
                           column4Row3Normal.setVisibility(View.INVISIBLE);
                           column5Row3Normal.setVisibility(View.INVISIBLE);
                           column4Row3Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column4Row3Long,fare,name);
                       }
                       else
                       {
                           column4Row3Normal.setVisibility(View.VISIBLE);
                           column4Row3Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column4Row3Normal,fare,name);
                       }
                       break;
                   case "44":
                       if(len.equals("2")) {
                           column4Row4Normal.setVisibility(View.INVISIBLE);
                           column5Row4Normal.setVisibility(View.INVISIBLE);
                           column4Row4Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column4Row4Long,fare,name);
                       }
                       else
                       {
                           column4Row4Normal.setVisibility(View.VISIBLE);
                           column4Row4Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column4Row4Normal,fare,name);
                       }
                       break;

                   // Column 5 cells are single-width only; keys "50"-"54".
                   case "50":
                       column5Row0Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column5Row0Normal,fare,name);
                       break;
                   case "51":
                       column5Row1Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column5Row1Normal,fare,name);
                       break;
                   case "52":
                       column5Row2Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column5Row2Normal,fare,name);
                       break;
                   case "53":
                       column5Row3Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column5Row3Normal,fare,name);
                       break;
                   case "54":
                       column5Row4Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column5Row4Normal,fare,name);
                       break;

                   // Columns 6 and 7 follow the same pattern with keys "60"-"64" for the even
                   // column.
                   case "60":
                       if(len.equals("2")) {
                           column6Row0Normal.setVisibility(View.INVISIBLE);
                           column7Row0Normal.setVisibility(View.INVISIBLE);
                           column6Row0Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column6Row0Long,fare,name);
                       }
                       else
                       {
                           column6Row0Normal.setVisibility(View.VISIBLE);
                           column6Row0Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column6Row0Normal,fare,name);
                       }
                       break;

                   case "61":
                       if(len.equals("2")) {
                           column6Row1Normal.setVisibility(View.INVISIBLE);
                           column7Row1Normal.setVisibility(View.INVISIBLE);
                           column6Row1Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column6Row1Long,fare,name);
                       }
                       else
                       {
                           column6Row1Normal.setVisibility(View.VISIBLE);
                           column6Row1Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column6Row1Normal,fare,name);
                       }
                       break;
                   case "62":
                       if(len.equals("2")) {
                           column6Row2Normal.setVisibility(View.INVISIBLE);
                           column7Row2Normal.setVisibility(View.INVISIBLE);
                           column6Row2Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column6Row2Long,fare,name);
                       }
                       else
                       {
                           column6Row2Normal.setVisibility(View.VISIBLE);
                           column6Row2Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column6Row2Normal,fare,name);
                       }
                       break;
                   case "63":
                       if(len.equals("2")) {
                           column6Row3Normal.setVisibility(View.INVISIBLE);
                           column7Row3Normal.setVisibility(View.INVISIBLE);
                           column6Row3Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column6Row3Long,fare,name);
                       }
                       else
                       {
                           column6Row3Normal.setVisibility(View.VISIBLE);
                           column6Row3Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column6Row3Normal,fare,name);
                       }
                       break;
                   case "64":
                       if(len.equals("2")) {
                           column6Row4Normal.setVisibility(View.INVISIBLE);
                           column7Row4Normal.setVisibility(View.INVISIBLE);
                           column6Row4Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column6Row4Long,fare,name);
                       }
                       else
                       {
                           column6Row4Normal.setVisibility(View.VISIBLE);
                           column6Row4Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column6Row4Normal,fare,name);
                       }
                       break;

                   // Column 7 cells are single-width only; keys "70"-"74".
                   case "70":
                       column7Row0Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column7Row0Normal,fare,name);
                       break;
                   case "71":
                       column7Row1Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column7Row1Normal,fare,name);
                       break;
                   case "72":
                       column7Row2Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column7Row2Normal,fare,name);
                       break;
                   case "73":
                       column7Row3Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column7Row3Normal,fare,name);
                       break;
                   case "74":
                       column7Row4Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column7Row4Normal,fare,name);
                       break;


                   // Columns 8 and 9 follow the same pattern with keys "80"-"84" for the even
                   // column.
                   case "80":
                       if(len.equals("2")) {
                           column8Row0Normal.setVisibility(View.INVISIBLE);
                           column9Row0Normal.setVisibility(View.INVISIBLE);
                           column8Row0Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column8Row0Long,fare,name);
                       }
                       else
                       {
                           column8Row0Normal.setVisibility(View.VISIBLE);
                           column8Row0Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column8Row0Normal,fare,name);
                       }
                       break;

                   case "81":
                       if(len.equals("2")) {
                           column8Row1Normal.setVisibility(View.INVISIBLE);
                           column9Row1Normal.setVisibility(View.INVISIBLE);
                           column8Row1Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column8Row1Long,fare,name);
                       }
                       else
                       {
                           column8Row1Normal.setVisibility(View.VISIBLE);
                           column8Row1Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column8Row1Normal,fare,name);
                       }
                       break;
                   case "82":
                       if(len.equals("2")) {
                           column8Row2Normal.setVisibility(View.INVISIBLE);
                           column9Row2Normal.setVisibility(View.INVISIBLE);
                           column8Row2Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column8Row2Long,fare,name);
                       }
                       else
                       {
                           column8Row2Normal.setVisibility(View.VISIBLE);
                           column8Row2Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column8Row2Normal,fare,name);
                       }
                       break;
                   case "83":
                       if(len.equals("2")) {
                           column8Row3Normal.setVisibility(View.INVISIBLE);
                           column9Row3Normal.setVisibility(View.INVISIBLE);
                           column8Row3Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column8Row3Long,fare,name);
                       }
                       else
                       {
                           column8Row3Normal.setVisibility(View.VISIBLE);
                           column8Row3Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column8Row3Normal,fare,name);
                       }
                       break;
                   case "84":
                       if(len.equals("2")) {
                           column8Row4Normal.setVisibility(View.INVISIBLE);
                           column9Row4Normal.setVisibility(View.INVISIBLE);
                           column8Row4Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column8Row4Long,fare,name);
                       }
                       else
                       {
                           column8Row4Normal.setVisibility(View.VISIBLE);
                           column8Row4Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column8Row4Normal,fare,name);
                       }
                       break;

                   // Column 9 cells are single-width only; keys "90"-"94".
                   case "90":
                       column9Row0Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column9Row0Normal,fare,name);
                       break;
                   case "91":
                       column9Row1Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column9Row1Normal,fare,name);
                       break;
                   case "92":
                       column9Row2Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column9Row2Normal,fare,name);
                       break;
                   case "93":
                       column9Row3Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column9Row3Normal,fare,name);
                       break;
                   case "94":
                       column9Row4Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column9Row4Normal,fare,name);
                       break;

                   // Column "10" makes keys three characters long: "100" is column "10" row "0",
                   // not column "1" row "00".
                   case "100":
                       if(len.equals("2")) {
                           column10Row0Normal.setVisibility(View.INVISIBLE);
                           column11Row0Normal.setVisibility(View.INVISIBLE);
                           column10Row0Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column10Row0Long,fare,name);
                       }
                       else
                       {
                           column10Row0Normal.setVisibility(View.VISIBLE);
                           column10Row0Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column10Row0Normal,fare,name);
                       }
                       break;

                   case "101":
                       if(len.equals("2")) {
                           column10Row1Normal.setVisibility(View.INVISIBLE);
                           column11Row1Normal.setVisibility(View.INVISIBLE);
                           column10Row1Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column10Row1Long,fare,name);
                       }
                       else
                       {
                           column10Row1Normal.setVisibility(View.VISIBLE);
                           column10Row1Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column10Row1Normal,fare,name);
                       }
                       break;
                   case "102":
                       if(len.equals("2")) {
                           column10Row2Normal.setVisibility(View.INVISIBLE);
                           column11Row2Normal.setVisibility(View.INVISIBLE);
                           column10Row2Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column10Row2Long,fare,name);
                       }
                       else
                       {
                           column10Row2Normal.setVisibility(View.VISIBLE);
                           column10Row2Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column10Row2Normal,fare,name);
                       }
                       break;
                   case "103":
                       if(len.equals("2")) {
                           column10Row3Normal.setVisibility(View.INVISIBLE);
                           column11Row3Normal.setVisibility(View.INVISIBLE);
                           column10Row3Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column10Row3Long,fare,name);
                       }
                       else
                       {
                           column10Row3Normal.setVisibility(View.VISIBLE);
                           column10Row3Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column10Row3Normal,fare,name);
                       }
                       break;
                   case "104":
                       if(len.equals("2")) {
                           column10Row4Normal.setVisibility(View.INVISIBLE);
                           column11Row4Normal.setVisibility(View.INVISIBLE);
                           column10Row4Long.setVisibility(View.VISIBLE);
                           updateSeatView(seatStatus,len,column10Row4Long,fare,name);
                       }
                       else
                       {
                           column10Row4Normal.setVisibility(View.VISIBLE);
                           column10Row4Long.setVisibility(View.INVISIBLE);
                           updateSeatView(seatStatus,len,column10Row4Normal,fare,name);
                       }
                       break;

                   // Keys "110"-"114" are read as column "11" with rows "0"-"4"; because the join
                   // has no separator, a single-digit row is assumed.
                   case "110":
                       column11Row0Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column11Row0Normal,fare,name);
                       break;
                   case "111":
                       column11Row1Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column11Row1Normal,fare,name);
                       break;
                   case "112":
                       column11Row2Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column11Row2Normal,fare,name);
                       break;
                   case "113":
                       column11Row3Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column11Row3Normal,fare,name);
                       break;
                   case "114":
                       column11Row4Normal.setVisibility(View.VISIBLE);
                       updateSeatView(seatStatus,len,column11Row4Normal,fare,name);
                       break;




               }





        }



    }

    /**
     * Sets a seat view's image from its length and status and stores the seat record in its
     * content description, which toggleSeat later reads back. The last parameter receives the seat
     * name from applySeatList.
     */
    public void updateSeatView(String seatStatus,String length,ImageView iv,String fare,String clmnrow)
    {

        // Writes five comma-separated fields: name, fare, length, status and a trailing "0" flag
        // meaning not selected, e.g. "U5,850,2,10,0". toggleSeat splits on commas by position, so
        // a name or fare containing a comma would shift every later field.
        iv.setContentDescription(clmnrow +","+fare+","+length+","+seatStatus+","+"0");
        // Length "2" selects the long drawables; any other length selects the single-width set,
        // matching the view chosen in applySeatList.
        if(length.equals("2"))
        {
            // Only the four statuses built in applySeatList are handled; any other string leaves
            // the image and enabled state as they were.
            switch (seatStatus)
            {
                case "00":
                    iv.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                    // A disabled view does not perform clicks, so a booked seat cannot reach
                    // toggleSeat.
                    iv.setEnabled(false);
                    break;
                case "01":
                    iv.setImageResource(R.drawable.seat_layout_screen_long_lad_bkd);
                    iv.setEnabled(false);
                    break;
                // Available seats only get an image; the enabled state is not set here, so it
                // stays whatever it was before.
                case "10":
                    iv.setImageResource(R.drawable.seat_layout_screen_long_avl);
                    break;
                case "11":
                    iv.setImageResource(R.drawable.seat_layout_screen_long_lad_avl);
                    break;
            }

        }
        else
        {
            // Same status mapping as the long branch, using the single-width drawables.
            switch (seatStatus)
            {
                case "00":
                    iv.setImageResource(R.drawable.seat_layout_screen_nor_bkd);
                    // Booked single-width seats are disabled in the same way as booked long seats.
                    iv.setEnabled(false);
                    break;
                case "01":
                    iv.setImageResource(R.drawable.seat_layout_screen_nor_lad_bkd);
                    iv.setEnabled(false);
                    break;
                case "10":
                    iv.setImageResource(R.drawable.seat_layout_screen_nor_avl);
                    break;
                case "11":
                    iv.setImageResource(R.drawable.seat_layout_screen_nor_lad_avl);
                    break;
            }
        }
    }


/**
 * Selects or releases one seat on a tap. The seat's state lives only in its content description:
 * the fifth field is "0" when free and "1" when selected by the user. Selecting checks the
 * activity's six-seat limit, shows the selected image and tells the activity; releasing restores
 * the available image (ladies or not) and tells the activity.
 */
public void toggleSeat(View view, int imageViewId) {


    // View.findViewById returns the view itself when its own id matches, and onSeatClick passes
    // the view's own id, so imageView is the tapped seat.
    ImageView imageView = view.findViewById(imageViewId);
    // The description must have five comma-separated fields, as written by updateSeatView or by
    // this method; fewer fields throw ArrayIndexOutOfBoundsException below.
    String[] selectedDescription = imageView.getContentDescription().toString().split(",");
    // Key of the first four fields, without the selection flag: "U5,850,2,10,0" gives
    // "U5,850,2,10"; the activity receives this key whether the seat is selected or released.
    String selectedKey = selectedDescription[0] + "," + selectedDescription[1] + "," + selectedDescription[2] + "," + selectedDescription[3];
      // clmn holds field 0, rw field 1, l field 2 (length), s field 3 (status) and b field 4
      // (selection flag), by position in the description.
      String clmn=selectedDescription[0];
        String rw=selectedDescription[1];
        String l=selectedDescription[2];
        String s=selectedDescription[3];
        String b=selectedDescription[4];
        // The key is stored without a flag so that appending ",1" or ",0" below rebuilds a full
        // five-field description.
        selectedSeatKey= selectedKey;



    // The cast needs the tapped view to be an ImageView, otherwise it throws ClassCastException.
    Drawable.ConstantState selectedSeatDrawableAvgLong = ((ImageView) view).getDrawable().getConstantState();
    Drawable.ConstantState normalAvgSeatLong=getResources().getDrawable(R.drawable.seat_layout_screen_long_avl).getConstantState();
    Drawable.ConstantState normalAvgSeatLadiesLong=getResources().getDrawable(R.drawable.seat_layout_screen_long_lad_avl).getConstantState();

    Drawable.ConstantState normalAvgSeat=getResources().getDrawable(R.drawable.seat_layout_screen_nor_avl).getConstantState();
    Drawable.ConstantState normalAvgSeatLadies=getResources().getDrawable(R.drawable.seat_layout_screen_nor_lad_avl).getConstantState();


    // contains is looser than the equals test in updateSeatView, but for lengths "1" and "2" both
    // pick the same branch.
    if (l.contains("2")) {
        // Flag "0" means the seat is not yet selected, so this tap tries to select it.
        if (b.equals("0"))
        {
            //clicked seat is not selected yet
            if (((BusTicketSeatSelection)getContext()).getSelectedSeatCount() >= 6)
            {
                //show warning toast
                helper.showToast(helper.getLocalizedString("crossedMaxSeatSelection",getActivity()),getActivity());
            }
            else
            {
                // The selected image replaces the available one; the status field is unchanged, so
                // a release can still tell whether to restore the ladies image.
                imageView.setImageResource(R.drawable.seat_layout_screen_long_std);
                ((BusTicketSeatSelection) getContext()).toggleSeat(clmn,rw,true,selectedKey);
                // Local counter only; the limit above reads the activity's count.
                selectedCount++;

                // Appends the new flag: "U5,850,2,10" becomes "U5,850,2,10,1", so the next tap on
                // this seat takes the release branch.
                selectedSeatKey+= "," + "1";
                imageView.setContentDescription(selectedSeatKey);
            }
        }
       else {
            // Status "11" is an available ladies seat and gets its ladies image back; every other
            // status gets the plain available image. Booked statuses are disabled by
            // updateSeatView, so in practice the other case is "10".
            if (s.equals("11")) {
                //if current seat is already selected. If is lady change to its actual DP from blue
                imageView.setImageResource(R.drawable.seat_layout_screen_long_lad_avl);
                // Mirrors the increment made on select.
                selectedCount--;
                // Flag "0" marks the seat free again, so the next tap selects it.
                selectedSeatKey+= "," + "0";
                ((BusTicketSeatSelection) getContext()).toggleSeat(clmn,rw,false,selectedKey);
                imageView.setContentDescription(selectedSeatKey);

            }
            else{
                // Plain available long seat: restores the standard available long image.
                imageView.setImageResource(R.drawable.seat_layout_screen_long_avl);
                selectedCount--;
                selectedSeatKey+= "," + "0";
                ((BusTicketSeatSelection) getContext()).toggleSeat(clmn,rw,false,selectedKey);
                imageView.setContentDescription(selectedSeatKey);

            }

        }
    }else {
        // Single-width seats follow the same select and release steps with the single-width
        // drawables.
        if (b.equals("0"))
        {
            //clicked seat is not selected yet
            if (((BusTicketSeatSelection)getContext()).getSelectedSeatCount() >= 6)
            {
                //show warning toast
                helper.showToast(helper.getLocalizedString("crossedMaxSeatSelection",getActivity()),getActivity());
            }
            else
            {
                 // Selected single-width image; as with long seats, the status field keeps the
                 // ladies information for the release.
                 imageView.setImageResource(R.drawable.seat_layout_screen_nor_std);

                ((BusTicketSeatSelection) getContext()).toggleSeat(clmn,rw,true,selectedKey);
                // Counted only after the activity has been told, matching the long-seat branch.
                selectedCount++;

                // Example: "U7,600,1,11" becomes "U7,600,1,11,1" as the new description.
                selectedSeatKey+= "," + "1";
                imageView.setContentDescription(selectedSeatKey);
            }


        }
        else {
            //Check if added seat is a ladie's seat or not

            if (s.equals("11")) {

                //if current seat is already selected. If is lady change to its actual DP from blue
                 imageView.setImageResource(R.drawable.seat_layout_screen_nor_lad_avl);


                // Released single-width ladies seat.
                selectedCount--;

                ((BusTicketSeatSelection) getContext()).toggleSeat(clmn,rw,false,selectedKey);
                // The activity already received selectedKey before the flag is appended, so the
                // order of these steps does not change what it is given.
                selectedSeatKey+= "," + "0";
                imageView.setContentDescription(selectedSeatKey);
            }
            else{
                // Plain available single-width image for any status other than "11".
                imageView.setImageResource(R.drawable.seat_layout_screen_nor_avl);
                 selectedCount--;
                  ((BusTicketSeatSelection) getContext()).toggleSeat(clmn,rw,false,selectedKey);
                selectedSeatKey+= "," + "0";
                imageView.setContentDescription(selectedSeatKey);

            }


        }
    }

}
    /**
     * Builds the upper-deck view: inflates the layout, looks up every column layout and seat view,
     * then applies the deck's seat list. Every findViewById must come before applySeatList, since
     * that method dereferences the fields directly.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.bus_seats_upper_deck, container, false);

        // The cast requires the app's Application class to be GlobalClass; getActivity() is
        // non-null while the view is being created.
        globalApp =(GlobalClass) getActivity().getApplicationContext();
        column0Layout = view.findViewById(R.id.Ucolumn0);

        // Each row needs three lookups: the even column's single and long views and the odd
        // column's single view; ids carry a "U" prefix for this deck.
        column0Row4Normal = view.findViewById(R.id.Ucol0row4nor);
        column0Row4Long = view.findViewById(R.id.Ucol0row4long);
        column1Row4Normal = view.findViewById(R.id.Ucol1row4nor);

        column0Row3Normal = view.findViewById(R.id.Ucol0row3nor);
        column0Row3Long = view.findViewById(R.id.Ucol0row3long);
        column1Row3Normal = view.findViewById(R.id.Ucol1row3nor);

        column0Row2Normal = view.findViewById(R.id.Ucol0row2nor);
        column0Row2Long = view.findViewById(R.id.Ucol0row2long);
        column1Row2Normal = view.findViewById(R.id.Ucol1row2nor);

        column0Row1Normal = view.findViewById(R.id.Ucol0row1nor);
        column0Row1Long = view.findViewById(R.id.Ucol0row1long);
        column1Row1Normal = view.findViewById(R.id.Ucol1row1nor);

        // Row 0 is looked up last, but the order of the lookups does not matter as long as all
        // come before applySeatList.
        column0Row0Normal = view.findViewById(R.id.Ucol0row0nor);
        column0Row0Long = view.findViewById(R.id.Ucol0row0long);
        column1Row0Normal = view.findViewById(R.id.Ucol1row0nor);

        //----------------------------------------------------------------------------------------------------------

        column2Layout = view.findViewById(R.id.Ucolumn2);

        // Columns 2 and 3 use the same three-views-per-row scheme with ids Ucol2/Ucol3.
        column2Row4Normal = view.findViewById(R.id.Ucol2row4nor);
        column2Row4Long = view.findViewById(R.id.Ucol2row4long);
        column3Row4Normal = view.findViewById(R.id.Ucol3row4nor);

        column2Row3Normal = view.findViewById(R.id.Ucol2row3nor);
        column2Row3Long = view.findViewById(R.id.Ucol2row3long);
        column3Row3Normal = view.findViewById(R.id.Ucol3row3nor);

        column2Row2Normal = view.findViewById(R.id.Ucol2row2nor);
        column2Row2Long = view.findViewById(R.id.Ucol2row2long);
        column3Row2Normal = view.findViewById(R.id.Ucol3row2nor);

        column2Row1Normal = view.findViewById(R.id.Ucol2row1nor);
        column2Row1Long = view.findViewById(R.id.Ucol2row1long);
        column3Row1Normal = view.findViewById(R.id.Ucol3row1nor);

        column2Row0Normal = view.findViewById(R.id.Ucol2row0nor);
        column2Row0Long = view.findViewById(R.id.Ucol2row0long);
        column3Row0Normal = view.findViewById(R.id.Ucol3row0nor);

        //---------------------------------------------------------------------------------------------------------------------------------

        column4Layout=view.findViewById(R.id.Ucolumn4);

        // Columns 4 and 5 follow the same scheme.
        column4Row4Normal = view.findViewById(R.id.Ucol4row4nor);
        column4Row4Long = view.findViewById(R.id.Ucol4row4long);
        column5Row4Normal = view.findViewById(R.id.Ucol5row4nor);

        column4Row3Normal = view.findViewById(R.id.Ucol4row3nor);
        column4Row3Long = view.findViewById(R.id.Ucol4row3long);
        column5Row3Normal = view.findViewById(R.id.Ucol5row3nor);

        column4Row2Normal = view.findViewById(R.id.Ucol4row2nor);
        column4Row2Long = view.findViewById(R.id.Ucol4row2long);
        column5Row2Normal = view.findViewById(R.id.Ucol5row2nor);

        column4Row1Normal = view.findViewById(R.id.Ucol4row1nor);
        column4Row1Long = view.findViewById(R.id.Ucol4row1long);
        column5Row1Normal = view.findViewById(R.id.Ucol5row1nor);

        column4Row0Normal = view.findViewById(R.id.Ucol4row0nor);
        column4Row0Long = view.findViewById(R.id.Ucol4row0long);
        column5Row0Normal = view.findViewById(R.id.Ucol5row0nor);

        //------------------------------------------------------------------------------------------------------------------------------------

        column6Layout=view.findViewById(R.id.Ucolumn6);

        // Columns 6 and 7 follow the same scheme.
        column6Row4Normal = view.findViewById(R.id.Ucol6row4nor);
        column6Row4Long = view.findViewById(R.id.Ucol6row4long);
        column7Row4Normal = view.findViewById(R.id.Ucol7row4nor);

        column6Row3Normal = view.findViewById(R.id.Ucol6row3nor);
        column6Row3Long = view.findViewById(R.id.Ucol6row3long);
        column7Row3Normal = view.findViewById(R.id.Ucol7row3nor);

        column6Row2Normal = view.findViewById(R.id.Ucol6row2nor);
        column6Row2Long = view.findViewById(R.id.Ucol6row2long);
        column7Row2Normal = view.findViewById(R.id.Ucol7row2nor);

        column6Row1Normal = view.findViewById(R.id.Ucol6row1nor);
        column6Row1Long = view.findViewById(R.id.Ucol6row1long);
        column7Row1Normal = view.findViewById(R.id.Ucol7row1nor);

        column6Row0Normal = view.findViewById(R.id.Ucol6row0nor);
        column6Row0Long = view.findViewById(R.id.Ucol6row0long);
        column7Row0Normal = view.findViewById(R.id.Ucol7row0nor);


        //------------------------------------------------------------------------------------------------------------------------------------

        column8Layout=view.findViewById(R.id.Ucolumn8);

        // Columns 8 and 9 follow the same scheme.
        column8Row4Normal = view.findViewById(R.id.Ucol8row4nor);
        column8Row4Long = view.findViewById(R.id.Ucol8row4long);
        column9Row4Normal = view.findViewById(R.id.Ucol9row4nor);

        column8Row3Normal = view.findViewById(R.id.Ucol8row3nor);
        column8Row3Long = view.findViewById(R.id.Ucol8row3long);
        column9Row3Normal = view.findViewById(R.id.Ucol9row3nor);

        column8Row2Normal = view.findViewById(R.id.Ucol8row2nor);
        column8Row2Long = view.findViewById(R.id.Ucol8row2long);
        column9Row2Normal = view.findViewById(R.id.Ucol9row2nor);

        column8Row1Normal = view.findViewById(R.id.Ucol8row1nor);
        column8Row1Long = view.findViewById(R.id.Ucol8row1long);
        column9Row1Normal = view.findViewById(R.id.Ucol9row1nor);

        column8Row0Normal = view.findViewById(R.id.Ucol8row0nor);
        column8Row0Long = view.findViewById(R.id.Ucol8row0long);
        column9Row0Normal = view.findViewById(R.id.Ucol9row0nor);


        //------------------------------------------------------------------------------------------------------------------------------------

        column10Layout=view.findViewById(R.id.Ucolumn10);

        // Columns 10 and 11 complete the twelve-column grid.
        column10Row4Normal = view.findViewById(R.id.Ucol10row4nor);
        column10Row4Long = view.findViewById(R.id.Ucol10row4long);
        column11Row4Normal = view.findViewById(R.id.Ucol11row4nor);

        column10Row3Normal = view.findViewById(R.id.Ucol10row3nor);
        column10Row3Long = view.findViewById(R.id.Ucol10row3long);
        column11Row3Normal = view.findViewById(R.id.Ucol11row3nor);

        column10Row2Normal = view.findViewById(R.id.Ucol10row2nor);
        column10Row2Long = view.findViewById(R.id.Ucol10row2long);
        column11Row2Normal = view.findViewById(R.id.Ucol11row2nor);

        column10Row1Normal = view.findViewById(R.id.Ucol10row1nor);
        column10Row1Long = view.findViewById(R.id.Ucol10row1long);
        column11Row1Normal = view.findViewById(R.id.Ucol11row1nor);

        column10Row0Normal = view.findViewById(R.id.Ucol10row0nor);
        column10Row0Long = view.findViewById(R.id.Ucol10row0long);
        column11Row0Normal = view.findViewById(R.id.Ucol11row0nor);




        seatList=new ArrayList<>();
        // The field now refers to the list held by GlobalClass; a null return would make
        // applySeatList throw on size().
        seatList=globalApp.getUpperDeckSeatList();

        // Runs once per view creation, so a recreated view is redrawn from the current list, while
        // selections exist only in the old views' descriptions.
        applySeatList(seatList);
        // The returned view is the one whose children the fields refer to.
        return view;
    }

    /**
     * Click entry point for a seat view; it passes the view and its own id, which toggleSeat
     * resolves back to the same view.
     */
    public void onSeatClick(View view) {
        // Booked seats are disabled and do not deliver clicks, so only available seats arrive
        // here.
        toggleSeat(view,view.getId());

    }
}
