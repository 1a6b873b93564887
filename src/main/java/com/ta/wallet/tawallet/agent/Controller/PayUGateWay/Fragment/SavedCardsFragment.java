/*
 * Shows the user's stored cards in a swipeable pager, keeps the host activity's pay-now button in
 * step with the card in view, and deletes a card through a server request. onCreate reads the card
 * list and value-added services from the fragment arguments and picks a gateway name. onCreateView
 * builds the pager, indicator and listeners and runs the first pay-now check. The delete button
 * leads through a confirmation dialog to removeCard and removeCardDetails, which append elements
 * to the host PayUBaseActivity's request document and post it. Only the response callback changes
 * storedCards, which was handed to the pager adapter, and then notifies that adapter.
 */
package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.payu.india.Model.CardStatus;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.paymentparamhelper.PaymentParams;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Activity.PayUBaseActivity;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Adapter.MainPagerAdapter;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Adapter.SavedCardsPagerAdapter;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.CirclePageIndicator;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Model.CardStoreDetails;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.PageTransformer;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Registered as the delete button's click listener in onCreateView.
 */
public class SavedCardsFragment extends Fragment implements View.OnClickListener{

    /**
     * Application object cast in onCreate; supplies the gateway type id and the machine, mobile
     * and session values written into the delete request.
     */
    GlobalClass globalApp;

    private View rootView;
    private ViewPager viewPager;
    private SavedCardsPagerAdapter pagerAdapter;
    /**
     * Cards from the "MyStoredCards" argument, indexed by pager position; a card is removed from
     * it only after a successful delete response.
     */
    private ArrayList<CardStoreDetails> storedCards;
    private TextView titleTextView;
    private ImageButton deleteButton;
    private CirclePageIndicator indicator;
    private HashMap<String, CardStatus> valueAddedServices;
    /**
     * Created in onCreateView; its getIssuer result for a card's first six characters decides
     * whether pay-now can be enabled without a valid CVV.
     */
    private com.payu.india.Payu.PayuUtils binChecker;
    private PaymentParams paymentParams;
    private PayuHashes payuHashes;
    private PayuConfig payuConfig;
    private HashMap<String, String> payuParams;

    WalletDialogHelper walletDialogHelper = new WalletDialogHelper();

    /**
     * Gateway name chosen in onCreate from the gateway type id and sent as PG_Type when a card is
     * deleted.
     */
    String pgType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is cast, so the app's Application class must be GlobalClass or
        // this throws ClassCastException.
        globalApp= (GlobalClass)getActivity().getApplicationContext();
        // getArguments() returns null when no arguments were set, so the fragment must be created
        // with a bundle holding both keys read below.
        Bundle bundle = getArguments();
        storedCards = bundle.getParcelableArrayList("MyStoredCards");
        valueAddedServices = (HashMap<String, CardStatus>) bundle.getSerializable("Value Added Services");

        // Ids are compared ignoring case; an id other than "1", "2" or "0" leaves pgType at its
        // initial value.
        if(globalApp.getPgTypeId().equalsIgnoreCase("1")){
            pgType = "PayU";
        }else if(globalApp.getPgTypeId().equalsIgnoreCase("2")){
            pgType = "RazorPay";
        } else if(globalApp.getPgTypeId().equalsIgnoreCase("0")){
            pgType = "CCAvenue";
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try
        {
            // Any exception from here to the title lookup is printed and swallowed, and the code
            // after the catch still runs with whatever fields were set by then.
            rootView = inflater.inflate(R.layout.fragment_saved_cards, container, false);
            // The hashes, payment params and config come from the host activity's payuBundle, so
            // this fragment must be hosted by a PayUBaseActivity or the cast throws.
            payuArgs = ((PayUBaseActivity) getActivity()).payuBundle;
            payuHashes = payuArgs.getParcelable("payu_hashes");
            paymentParams = payuArgs.getParcelable("payment_params");
            payuConfig = payuArgs.getParcelable("payuConfig");
            binChecker = new com.payu.india.Payu.PayuUtils();


        // The adapter receives the card list; onPageSelected later asks it for the cached page
        // fragment at the current position.
        pagerAdapter = new SavedCardsPagerAdapter(getChildFragmentManager(), storedCards, valueAddedServices, payuParams);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager_saved_card);
        viewPager.setAdapter(pagerAdapter);
            viewPager.setClipToPadding(false);
        deleteButton = (ImageButton) rootView.findViewById(R.id.button_delete);
        deleteButton.setOnClickListener(this);
        titleTextView = (TextView) rootView.findViewById(R.id.edit_text_title);
        }
        catch (Exception e){e.printStackTrace();}
        // The first argument asks the pager to draw its pages in reverse order while
        // PageTransformer is applied.
        viewPager.setPageTransformer(true, new PageTransformer());
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // Indicator sizes are given in pixels, so the 3 dp radius is scaled by density: at a
        // density of 2.0 the radius is 6 px.
        final float density = getResources().getDisplayMetrics().density;
        // Colours are ARGB: an opaque white background, light-grey page dots and a dark-grey
        // filled dot.
        indicator.setBackgroundColor(0xFFFFFFFF);
        indicator.setRadius(3 * density);
        indicator.setPageColor(0xFFC6C5C6);
        indicator.setFillColor(0xFF363535);
        // Of the three overrides only onPageSelected has a body. It takes the position of the newly
        // shown card and re-evaluates pay-now for it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // R.id.pager is the host activity's main pager; pay-now is touched only while its
                // current tab is titled "Saved Cards", so swipes made while another tab shows
                // change nothing.
                ViewPager vp = (ViewPager) getActivity().findViewById(R.id.pager);
                MainPagerAdapter adapter = (MainPagerAdapter) vp.getAdapter();
                if (adapter != null) {
                    try {
                        if (adapter.getPageTitle(vp.getCurrentItem()).toString().equals("Saved Cards")) { // update the pay now button for the swiped card
                            // The first six characters of the selected card go to getIssuer; a
                            // card number shorter than six characters throws here and is caught
                            // below.
                            String binArray = storedCards.get(position).getCardNumber().substring(0, 6);
                            String binStatus = binChecker.getIssuer(binArray);

                            // When getIssuer returns "SMAE", pay-now is enabled outright; for any
                            // other result it follows the CVV check of the card's page.
                            if (binStatus.equals("SMAE")) {
                                getActivity().findViewById(R.id.button_pay_now).setEnabled(true);

                            } else {
                                SavedCardsPagerAdapter sca = ((SavedCardsPagerAdapter) viewPager.getAdapter());
                                // A null cached page counts as an invalid CVV, so pay-now is
                                // disabled until that page exists and reports a valid CVV.
                                SavedCardFragment scf = sca.getCachedFragment(viewPager.getCurrentItem()); // get the fragment of the current card.
                                getActivity().findViewById(R.id.button_pay_now).setEnabled((scf != null && scf.isCvvValid()));
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });

        // if there are no stored cards, hide the pager and its controls.
        if (storedCards.size() == 0) {
            deleteButton.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            titleTextView.setText("You have no Stored Cards");
        }


        // onPageSelected is not called for the page already showing when the listener is added, so
        // the first card is checked here.
        ViewPager vp = (ViewPager) getActivity().findViewById(R.id.pager);
        MainPagerAdapter adapter = (MainPagerAdapter) vp.getAdapter();
        if (adapter != null) {
            try {
                // checking the bin of the first card when the saved cards page is shown.
                if (adapter.getPageTitle(vp.getCurrentItem()).toString().equals("Saved Cards") &&
                        viewPager.getCurrentItem() == 0 && storedCards.size() != 0) {
                    String binArray = storedCards.get(0).getCardNumber().substring(0, 6);
                    String binStatus = binChecker.getIssuer(binArray);

                    // Unlike onPageSelected, this path only ever enables pay-now; for any other
                    // issuer the button keeps its current state.
                    if (binStatus.equals("SMAE")) {
                        getActivity().findViewById(R.id.button_pay_now).setEnabled(true);
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        return  rootView;
    }
    /**
     * Host activity's bundle, read once in onCreateView to fill the hashes, params and config
     * fields.
     */
    private Bundle payuArgs;

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.button_delete) {

            // The position is captured when the dialog opens and used as the index into
            // storedCards when the user confirms.
            final int position =  viewPager.getCurrentItem();

            new AlertDialog.Builder(getActivity())
                    .setTitle("Delete")
                    .setMessage("Are you sure you want to delete this card?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Only the positive button starts the delete; the negative button just
                            // lets the dialog close.
                            removeCard(storedCards.get(position));
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }

    }

    private void removeCard(CardStoreDetails cardStoreDetails) {

        // The card id sent here is the value the response handler later uses to find the entry to
        // drop from storedCards.
        removeCardDetails(cardStoreDetails.getCardId(),cardStoreDetails.getCardToken(),cardStoreDetails.getIssuerToken(),cardStoreDetails.getNetworkToken());
    }

    /**
     * Builds a Remove_Card_Details request on the activity's document and posts it. The local card
     * list changes only when processType is 0.
     */
    public void removeCardDetails(final String CardId,final String Card_Token,final String Issuer_Token,final String Network_Token){
        // The document and requestElement belong to the activity, so the request type is
        // overwritten on the activity's element and every child below is appended to that element.
        final Document fullyFormedDoc = ((PayUBaseActivity)getActivity()).getFullyFormedDoc();
        ((PayUBaseActivity)getActivity()).requestElement.setAttribute("type","Remove_Card_Details");

        // The session identity values from globalApp are appended first, then the gateway name,
        // then the card's three tokens and finally its id.
        Element Machine_Id = fullyFormedDoc.createElement("Machine_Id");
        Machine_Id.appendChild(fullyFormedDoc.createTextNode(globalApp.getMachineId()));
        ((PayUBaseActivity)getActivity()).requestElement.appendChild(Machine_Id);

        Element Mobile_num = fullyFormedDoc.createElement("Mobile_num");
        Mobile_num.appendChild(fullyFormedDoc.createTextNode(globalApp.getMobileNumber()));
        ((PayUBaseActivity)getActivity()).requestElement.appendChild(Mobile_num);

        Element Session_Id = fullyFormedDoc.createElement("Session_Id");
        Session_Id.appendChild(fullyFormedDoc.createTextNode(globalApp.getSessionId()));
        ((PayUBaseActivity)getActivity()).requestElement.appendChild(Session_Id);

        Element PG = fullyFormedDoc.createElement("PG_Type");
        PG.appendChild(fullyFormedDoc.createTextNode(pgType));
        ((PayUBaseActivity)getActivity()).requestElement.appendChild(PG);

        Element card_token = fullyFormedDoc.createElement("card_token");
        card_token.appendChild(fullyFormedDoc.createTextNode(Card_Token));
        ((PayUBaseActivity)getActivity()).requestElement.appendChild(card_token);

        Element issuer_token = fullyFormedDoc.createElement("issuer_token");
        issuer_token.appendChild(fullyFormedDoc.createTextNode(Issuer_Token));
        ((PayUBaseActivity)getActivity()).requestElement.appendChild(issuer_token);

        Element network_token = fullyFormedDoc.createElement("network_token");
        network_token.appendChild(fullyFormedDoc.createTextNode(Network_Token));
        ((PayUBaseActivity)getActivity()).requestElement.appendChild(network_token);

        Element CardID = fullyFormedDoc.createElement("CardID");
        CardID.appendChild(fullyFormedDoc.createTextNode(CardId));
        ((PayUBaseActivity)getActivity()).requestElement.appendChild(CardID);

        // The activity turns the document into a request string and then into the final request;
        // VolleyCallBackRequest gets both strings and the activity.
        final String formedSenderRequest = ((PayUBaseActivity)getActivity()).formNormalRequest(fullyFormedDoc);

        String formedFinalRequest = ((PayUBaseActivity)getActivity()).formFinalRequest(formedSenderRequest);

        VolleyCallBackRequest networkPost = new VolleyCallBackRequest(formedFinalRequest, formedSenderRequest, getActivity());

        // The card list, pager and pay-now button change only inside this callback, after the
        // server has answered.
        networkPost.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try
                {

                    // The response is parsed before processType is checked, so an unparsable body
                    // skips both branches through the catch.
                    JSONObject finalResposneData = new JSONObject(response);
                    // processType 0 is handled as success; any other value shows the response's
                    // Message field in a toast and leaves the list untouched.
                    if (processType==0) {

                        ((EditText)rootView.findViewById(R.id.edit_text_cvv)).getText().clear();
                        ((CheckBox)rootView.findViewById(R.id.check_box_save_card_enable_one_click_payment)).setChecked(false);

                        // The card removed from the list is the one whose id was sent in the
                        // request. The CVV field and the one-click checkbox under this view are
                        // cleared first.
                        for (int i = 0; i < storedCards.size(); i++) {
                            // TextUtils.equals also treats two nulls as equal; only the first
                            // matching entry is removed, thanks to the break.
                            if (TextUtils.equals(CardId, storedCards.get(i).getCardId())) {
                                storedCards.remove(i);
                                break;
                            }
                        }
                        // The adapter is told the list changed so the pager drops the removed
                        // page.
                        viewPager.getAdapter().notifyDataSetChanged();

                        if (storedCards.size() == 0) {
                            deleteButton.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                            indicator.setVisibility(View.GONE);
                            titleTextView.setText("You have no Stored Cards");
                            // With no cards left, pay-now is disabled here as well, in addition to
                            // the same hiding done in onCreateView.
                            getActivity().findViewById(R.id.button_pay_now).setEnabled(false);
                        }
                    } else {

                        // getString throws if Message is absent, which lands in the catch and
                        // shows the generic toast instead.
                        response = finalResposneData.getString("Message");
                        Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // getActivity() returns null once the fragment is detached, which can happen
                    // before the response arrives, so the toast is shown only while attached.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Unable to update saved cards", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

}
