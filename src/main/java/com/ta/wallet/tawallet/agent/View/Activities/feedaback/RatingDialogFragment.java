/*
 * ButterKnife fills the @BindView fields and wires onSubmitClick when onCreateView binds the
 * inflated layout; before that every field is null. Submitting only switches which part is
 * visible.
 */
package com.ta.wallet.tawallet.agent.View.Activities.feedaback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Asks for a star rating and a comment; after submit the form is replaced by the thanks text.
 */
public class RatingDialogFragment extends DialogFragment {

    @BindView(R.id.lblHowHappy)
    TextView lblHowHappy;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.lblWeHearFeedback)
    TextView lblWeHearFeedback;
    @BindView(R.id.txtComments)
    EditText txtComments;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.layoutForm)
    LinearLayout layoutForm;
    @BindView(R.id.lblThanksFeedback)
    TextView txtThanks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rating_dialog, container, false);
        // Must run before the next line, because txtThanks stays null until bound.
        ButterKnife.bind(this, view);
        // Hidden on every view creation, so a recreated view shows the form again.
        txtThanks.setVisibility(View.GONE);
        return view;
    }

    @OnClick(R.id.btnSubmit)
    void onSubmitClick() {
        // GONE hides the whole form, rating bar and comment included, and frees its space for the
        // thanks text.
        layoutForm.setVisibility(View.GONE);
        txtThanks.setVisibility(View.VISIBLE);
    }
}
