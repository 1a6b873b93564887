/*
 * Shows a help screen with eight questions whose answers can each be opened and closed on their
 * own. findViews binds the hero image, the eight arrow icons, the eight answer texts and the
 * toolbar. activityLoaded then gives each icon a tap listener that flips its own boolean flag,
 * swaps the arrow drawable and shows or removes the matching answer. The lifecycle overrides pass
 * pause, resume and stop on to base-class helpers and dismiss sa when it is set.
 */
package com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class NCMCHelpAndFAQs extends AgentBaseActivity {

    ImageView heroImage;
    /**
     * Icons and texts pair up by their digit: the listener on answerNIcon only ever changes
     * answerNText, so adding a question means adding one icon, one text and one flag with the same
     * number.
     */
    ImageView answer1Icon, answer2Icon, answer3Icon, answer4Icon, answer5Icon, answer6Icon, answer7Icon, answer8Icon;
    TextView answer1Text, answer2Text, answer3Text, answer4Text, answer5Text, answer6Text, answer7Text, answer8Text;

    /**
     * Each flag starts false, so the first tap on any icon opens its answer; the flag is the only
     * record of state, so it must stay in step with the icon drawable and the text's visibility.
     */
    boolean answer1Expanded = false, answer2Expanded = false, answer3Expanded= false, answer4Expanded = false,
            answer5Expanded = false, answer6Expanded =  false, answer7Expanded =  false, answer8Expanded = false;
    @Override
    public void activityLoaded() {

        answer1Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example for answer 3: the first tap finds false, sets it true, shows the up
                // arrow and makes the text VISIBLE; a second tap finds true and restores the down
                // arrow and GONE.
                if(answer1Expanded == false){
                    answer1Expanded = true;
                    answer1Icon.setImageResource(R.drawable.ic_arrowupcircle);
                    answer1Text.setVisibility(View.VISIBLE);
                }else{
                    answer1Expanded = false;
                    answer1Icon.setImageResource(R.drawable.ic_arrowdowncircle);
                    // GONE, unlike INVISIBLE, frees the text's space, so the questions below move
                    // up when an answer closes.
                    answer1Text.setVisibility(View.GONE);
                }
            }
        });

        answer2Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(answer2Expanded == false){
                    answer2Expanded = true;
                    answer2Icon.setImageResource(R.drawable.ic_arrowupcircle);
                    answer2Text.setVisibility(View.VISIBLE);
                }else{
                    answer2Expanded = false;
                    answer2Icon.setImageResource(R.drawable.ic_arrowdowncircle);
                    answer2Text.setVisibility(View.GONE);
                }
            }
        });

        answer3Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(answer3Expanded == false){
                    answer3Expanded = true;
                    answer3Icon.setImageResource(R.drawable.ic_arrowupcircle);
                    answer3Text.setVisibility(View.VISIBLE);
                }else{
                    answer3Expanded = false;
                    answer3Icon.setImageResource(R.drawable.ic_arrowdowncircle);
                    answer3Text.setVisibility(View.GONE);
                }
            }
        });

        answer4Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(answer4Expanded == false){
                    answer4Expanded = true;
                    answer4Icon.setImageResource(R.drawable.ic_arrowupcircle);
                    answer4Text.setVisibility(View.VISIBLE);
                }else{
                    answer4Expanded = false;
                    answer4Icon.setImageResource(R.drawable.ic_arrowdowncircle);
                    answer4Text.setVisibility(View.GONE);
                }
            }
        });


        // Answers 5 to 8 repeat the same toggle, each bound only to its own flag, icon and text,
        // so opening one never closes another.
        answer5Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(answer5Expanded == false){
                    answer5Expanded = true;
                    answer5Icon.setImageResource(R.drawable.ic_arrowupcircle);
                    answer5Text.setVisibility(View.VISIBLE);
                }else{
                    answer5Expanded = false;
                    answer5Icon.setImageResource(R.drawable.ic_arrowdowncircle);
                    answer5Text.setVisibility(View.GONE);
                }
            }
        });


        answer6Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(answer6Expanded == false){
                    answer6Expanded = true;
                    answer6Icon.setImageResource(R.drawable.ic_arrowupcircle);
                    answer6Text.setVisibility(View.VISIBLE);
                }else{
                    answer6Expanded = false;
                    answer6Icon.setImageResource(R.drawable.ic_arrowdowncircle);
                    answer6Text.setVisibility(View.GONE);
                }
            }
        });

        answer7Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(answer7Expanded == false){
                    answer7Expanded = true;
                    answer7Icon.setImageResource(R.drawable.ic_arrowupcircle);
                    answer7Text.setVisibility(View.VISIBLE);
                }else{
                    answer7Expanded = false;
                    answer7Icon.setImageResource(R.drawable.ic_arrowdowncircle);
                    answer7Text.setVisibility(View.GONE);
                }
            }
        });

        answer8Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(answer8Expanded == false){
                    answer8Expanded = true;
                    answer8Icon.setImageResource(R.drawable.ic_arrowupcircle);
                    answer8Text.setVisibility(View.VISIBLE);
                }else{
                    answer8Expanded = false;
                    answer8Icon.setImageResource(R.drawable.ic_arrowdowncircle);
                    answer8Text.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Layout whose ids findViews looks up; every id used there must exist in this layout or the
     * lookup returns null.
     */
    @Override
    public int getView() {
        return R.layout.activity_ncmchelp_and_faqs;
    }


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

        // Sets the hero picture in code from a drawable resource rather than leaving it to the
        // layout.
        heroImage.setImageDrawable(getResources().getDrawable(R.drawable.faq_help_hero_image));
    }

    @Override
    public String pageTitle() {
        // Title text is looked up by the key helpFAQ through the base-class helper, not
        // hard-coded.
        return getAppropriateLangText("helpFAQ");
    }


    @Override
    public void findViews() {
        heroImage = findViewById(R.id.image_hero);
        answer1Icon = findViewById(R.id.answr1_img);
        answer2Icon = findViewById(R.id.answr2_img);
        answer3Icon = findViewById(R.id.answr3_img);
        answer4Icon = findViewById(R.id.answr4_img);
        answer5Icon = findViewById(R.id.answr5_img);
        answer6Icon = findViewById(R.id.answr6_img);
        answer7Icon = findViewById(R.id.answr7_img);
        answer8Icon = findViewById(R.id.answr8_img);

        answer1Text = findViewById(R.id.answr1_tv);
        answer2Text = findViewById(R.id.answr2_tv);
        answer3Text = findViewById(R.id.answr3_tv);
        answer4Text = findViewById(R.id.answr4_tv);
        answer5Text = findViewById(R.id.answr5_tv);
        answer6Text = findViewById(R.id.answr6_tv);
        answer7Text = findViewById(R.id.answr7_tv);
        answer8Text = findViewById(R.id.answr8_tv);

        // The toolbar must be set as the support action bar before getSupportActionBar can return
        // it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // Enabling the up button is what gives the toolbar a navigation icon, so this step must
        // come before the tint below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // SRC_ATOP keeps the icon's shape and alpha but paints its visible pixels black.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
    }
    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, while view_resumed in onResume runs after
        // super.onResume.
        view_paused();
        super.onPause();
        // sa is dismissed on pause and again on stop; the null check lets both paths run when it
        // was never set or was already cleared.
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
}
