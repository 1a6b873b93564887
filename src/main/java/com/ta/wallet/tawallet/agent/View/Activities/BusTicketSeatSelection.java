/*
 * Runs the bus seat-picking screen. activityLoaded reads the seat layout list from gv, splits it
 * into lower-deck and upper-deck lists by each seat's "zIndex" value, and stores both lists back
 * in gv. It then builds a ViewPager with a lower-deck page, adding an upper-deck page only when
 * that list is non-empty. Seat taps go to onClickSeat, which forwards each one to the fragment on
 * the current page. toggleSeat keeps the selected count, the id list and the comma-separated seat
 * and fare texts in step. Proceeding needs at least one seat, and copies the ids and both texts
 * into gv before opening RedbusBoardingActivityNew.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.RedbusCitySearch.RedbusBoardingActivityNew;
import com.ta.wallet.tawallet.agent.View.Fragments.BoardingPointFragment;
import com.ta.wallet.tawallet.agent.View.Fragments.BusLowerDeckSeatFragment;
import com.ta.wallet.tawallet.agent.View.Fragments.UpperDeckSeatsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BusTicketSeatSelection extends AgentBaseActivity {

    CustomTextView selectedSeatsView,
            selectedFareView,
            availableLabel,
            bookedLabel,
            selectedLabel,
            ladiesLabel,
            selectedSeatsLabel,
            totalFareLabel;
    public ViewPager seatPager;
    CustomAppCompatButton proceedButton;
    String selectedSeatsText, selectedFareText;
    private TabLayout tabLayout;
    /**
     * Number of seats currently selected. toggleSeat raises and lowers it, and btnProceedtoBusPay
     * blocks proceeding while it is 0.
     */
    int selectedCount = 0;
    float totalFare = 0;

    /**
     * Untyped list of selected seat ids, kept in selection order. toggleSeat appends ids and
     * removes them by value.
     */
    ArrayList selectedSeatIds = new ArrayList();
    ArrayList<HashMap<String, String>> lowerDeckSeats,
            upperDeckSeats, allSeats;
    /**
     * Created along with the activity and only ever dismissed, in onPause.
     */
    BoardingPointFragment loadingDialog = new BoardingPointFragment(this);

    @Override
    public int getView() {
        return R.layout.bus_tickets_seat_selection;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("chooseyourseat");
    }


    /**
     * The lower deck is always page 0, and the upper deck can only be page 1. With no upper-deck
     * seats the tabs are hidden and the pager has a single page. This reads the upper list from
     * gv, so splitSeatsByDeck must run first.
     */
    private void setupViewPager(ViewPager viewPager) {
        tabLayout = (TabLayout) findViewById(R.id.tabs_for_Bus_seat_layout);
        DeckPagerAdapter adapter = new DeckPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new BusLowerDeckSeatFragment(), getAppropriateLangText("lowerDeck")
        );
        if (gv.getUpperDeckSeatList().size() > 0) {
            adapter.addFragment(new UpperDeckSeatsFragment(), getAppropriateLangText("upperDeck"));
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void activityLoaded() {
        // The order is required. The split fills gv's deck lists, which setupViewPager reads.
        // setupViewPager also assigns tabLayout, which the next line uses.
        allSeats = gv.getSeatLayoutList();
        splitSeatsByDeck(allSeats);
        setupViewPager(seatPager);
        tabLayout.setupWithViewPager(seatPager);
        selectedSeatsText = selectedSeatsView.getText().toString();
        selectedFareText = selectedFareView.getText().toString();
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnProceedtoBusPay(v);
            }
        });
    }

    public void btnProceedtoBusPay(View view) {
        if (selectedCount == 0) {
            pop.showErrorMessage(this, getAppropriateLangText("noSeatSelected"),
                    getAppropriateLangText("selectAtleastOnseSeat"));
        } else {

            gv.setSelectedSeatIds(selectedSeatIds);
            gv.setSelectedSeatsText(selectedSeatsView.getText().toString());
            gv.setSelectedSeatsFare(selectedFareView.getText().toString());

            Intent intent = new Intent(this, RedbusBoardingActivityNew.class);
            startActivity(intent);

        }

    }

    /**
     * A seat with zIndex "0" goes to the lower deck, and any other value goes to the upper deck. A
     * seat map without a "zIndex" key yields null, and calling equals on it throws
     * NullPointerException. Each map is added by reference, not copied. Both lists are rebuilt
     * from scratch on every call.
     */
    public void splitSeatsByDeck(ArrayList<HashMap<String, String>> allSeats) {
        String keyValue;
        HashMap<String, String> data;
        lowerDeckSeats = new ArrayList<>();
        upperDeckSeats = new ArrayList<>();
        for (int i = 0; i < allSeats.size(); i++) {
            HashMap currentElement = allSeats.get(i);

            keyValue = (String) currentElement.get("zIndex");
            data = new HashMap<String, String>();
            currentElement = allSeats.get(i);
            data = currentElement;

            if (keyValue.equals("0")) {
                lowerDeckSeats.add(data);
            } else {
                upperDeckSeats.add(data);
            }
        }
        gv.setLowerDeckSeatList(lowerDeckSeats);
        gv.setUpperDeckSeatList(upperDeckSeats);
    }

    @Override
    public void intializeEditableFields() {

        availableLabel.setText(getAppropriateLangText("available"));
        bookedLabel.setText(getAppropriateLangText("booked"));
        selectedLabel.setText(getAppropriateLangText("selected"));
        ladiesLabel.setText(getAppropriateLangText("ladies"));
        selectedSeatsLabel.setText(getAppropriateLangText("selected_seat"));
        totalFareLabel.setText(getAppropriateLangText("total_fare"));
        proceedButton.setText(getAppropriateLangText("proceed"));
    }

    /**
     * Page 0 is always the lower-deck fragment and any other page the upper-deck one, matching the
     * order set in setupViewPager. instantiateItem is used to get the fragment the adapter holds
     * for the current position.
     */
    public void onClickSeat(View view) {
        if (seatPager.getCurrentItem() == 0) {
            BusLowerDeckSeatFragment currentLowerFragmnet = (BusLowerDeckSeatFragment)
                    seatPager.getAdapter().instantiateItem(seatPager, seatPager.getCurrentItem());
            currentLowerFragmnet.onSeatClick(view);
        } else {
            UpperDeckSeatsFragment currentUpperFragmnet = (UpperDeckSeatsFragment)
                    seatPager.getAdapter().instantiateItem(seatPager, seatPager.getCurrentItem());
            currentUpperFragmnet.onSeatClick(view);
        }
    }

    /**
     * The count and id list change at once on the calling thread, while the text views are updated
     * on the UI thread. The total is re-read from the fare view's text, not from totalFare. For
     * example, with "450.00" shown, selecting a "300" seat shows "750.00", and deselecting it
     * shows "450.00" again. An empty fare view counts as 0.
     */
    public void toggleSeat(final String seatSelectedText, final String seatSelectedFare,
                           boolean selected, String seatId) {
        if (selected) {
            selectedCount = selectedCount + 1;
            // The count was raised first, so this index equals the list size while count and list
            // stay in step, and the id is appended.
            selectedSeatIds.add(selectedCount - 1, seatId);
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectedSeatsView.setText(pop.appendCsv(seatSelectedText,
                            selectedSeatsView.getText().toString()));

                    if (selectedFareView.getText().toString().isEmpty()) {
                        totalFare = 0;
                    } else {
                        totalFare = Float.parseFloat(selectedFareView.getText().toString());
                    }

                    totalFare = totalFare + Float.parseFloat(seatSelectedFare);

                    // Locale.US keeps a period as the decimal mark, so Float.parseFloat can read
                    // this text back on the next toggle.
                    selectedFareView.setText(String.format(Locale.US, "%.2f", totalFare));
                }
            });
        } else {
            selectedCount = selectedCount - 1;
            // remove(Object) drops the first equal id. If the id is not present, the list is
            // unchanged while the count still drops.
            selectedSeatIds.remove(seatId);
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectedSeatsView.setText(WalletDialogHelper.removeFromCsv(seatSelectedText,
                            selectedSeatsView.getText().toString()));

                    if (selectedFareView.getText().toString().isEmpty()) {
                        totalFare = 0;
                    } else {
                        totalFare = Float.parseFloat(selectedFareView.getText().toString());
                    }

                    totalFare = totalFare - Float.parseFloat(seatSelectedFare);

                    selectedFareView.setText(String.format(Locale.US, "%.2f", totalFare));
                }
            });
        }
    }

    @Override
    public void findViews() {
        selectedSeatsView = (CustomTextView) findViewById(R.id.writeTheSelectedSeats);
        selectedFareView = (CustomTextView) findViewById(R.id.writeTheSelectedSeatsFare);
        availableLabel = (CustomTextView) findViewById(R.id.availableText);
        bookedLabel = (CustomTextView) findViewById(R.id.bookedText);
        selectedLabel = (CustomTextView) findViewById(R.id.selectedText);
        ladiesLabel = (CustomTextView) findViewById(R.id.ladiesText);
        selectedSeatsLabel = (CustomTextView) findViewById(R.id.tv_lbl_selected_seats);
        totalFareLabel = (CustomTextView) findViewById(R.id.txt_label_total_fare);
        seatPager = (ViewPager) findViewById(R.id.viewpager_for_bus_seat_layout);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.proceedToBusPay);
    }

    /**
     * Dismissing the dialog may throw when it is not showing, so any exception is swallowed. The
     * toast is cancelled, the base class is told of the pause, and sa is dismissed when it exists.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                //ignored
            }
        }
        pop.cancelToast();
        AgentBaseActivity.view_paused();
        if (sa != null)
            sa.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null)
            sa.dismiss();
    }

    /**
     * Exposes the live selection count held in selectedCount.
     */
    public int getSelectedSeatCount() {
        return selectedCount;
    }

    /**
     * Holds the pages and their tab titles in two parallel lists, so index i in one always matches
     * index i in the other. Every addFragment call must come before setAdapter, because getCount
     * reports the list size.
     */
    class DeckPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> pageTitles = new ArrayList<>();

        public DeckPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            pageTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }
}
