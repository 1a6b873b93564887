/*
 * Opens the gift card section: a header, an italic sub-header, a description and a grid of two
 * options, each of which launches another activity. findViews looks up the views and
 * intializeEditableFields fills the texts in the current language. activityLoaded loads the grid
 * labels from the giftCardArray resource before init builds the grid, so init needs cardLabels set
 * first. A grid tap turns its position into a class name in this package and starts that activity
 * by reflection. The toolbar home button either finishes or goes to MainActivity.
 */
package com.ta.wallet.tawallet.agent.View.Activities.GiftCard;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

public class GiftCardMainActivity extends AgentBaseActivity {
    String[] cardLabels;
    LinearLayout topLayout;
    ImageView headerImage;
    CustomTextView detailsText;
    CustomTextViewBold subHeader;
    GridView utilityGrid;
    public int[] cardImages = {R.drawable.giftcard1, R.drawable.giftcard1};
    /**
     * Indexed by grid position, so its order must match the giftCardArray labels and the two icons
     * given in init. Position 0 opens EgiftCardActivity and position 1 opens
     * PhysicalGiftCardActivity.
     */
    String[] cardClassNames = {"EgiftCardActivity", "PhysicalGiftCardActivity"};

    private void init() {
        // The grid adapter gets the two icons passed here, not cardImages.
        utilityGrid.setAdapter(new GiftCardGridAdapter(this,cardLabels, new int[]{R.drawable.ic_send_e_card, R.drawable.ic_send_physical_gift_card}));
        utilityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String className = cardClassNames[position];
                Class classToOpen = null;
                try {
                    // Activities are resolved by their simple name within this package
                    classToOpen = Class.forName("com.ta.wallet.tawallet.agent.View.Activities.GiftCard." + className);
                } catch (ClassNotFoundException ignored) {
                }
                Intent intent = new Intent(GiftCardMainActivity.this, classToOpen);
                startActivity(intent);
            }
        });
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("giftcardmaintitle");
    }

    @Override
    public int getView() {
        return R.layout.activity_gift_card_main;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        topLayout = findViewById(R.id.top_ll);
        headerImage = findViewById(R.id.imageView1);
        subHeader = findViewById(R.id.sub_header);
        detailsText = findViewById(R.id.details_giftcard);
        utilityGrid = findViewById(R.id.utility_grid);
    }

    @Override
    public void intializeEditableFields() {
        detailsText.setText(getAppropriateLangText("giftcarddescripton"));
        SpannableString content = new SpannableString(getAppropriateLangText("giftcardsubdesc"));
        // The span runs from 0 to the string's length, so the whole sub-header text is italic.
        content.setSpan(new StyleSpan(Typeface.ITALIC), 0, content.length(), 0);
        subHeader.setText(content);
    }

    @Override
    public  boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // When this activity is the task root, finishing would leave no screen behind it, so home
        // goes to MainActivity through launchAsRootActivity instead. Otherwise home simply
        // finishes. The method returns true for every item, home or not.
        if (id == android.R.id.home) {
           if (isTaskRoot()) {
                launchAsRootActivity(MainActivity.class);
            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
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
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    public void activityLoaded() {
        cardLabels = new String[]{};
        cardLabels = getResources().getStringArray(R.array.giftCardArray);
        init();
    }
}
