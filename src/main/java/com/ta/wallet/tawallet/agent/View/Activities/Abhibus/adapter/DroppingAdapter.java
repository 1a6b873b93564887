/*
 * Shows dropping points as single-choice rows with a radio button and the place prefix and name.
 * Unlike the boarding list, it hides the landmark view of the shared row layout. The adapter keeps
 * the chosen index. A tap on a row or on its radio button stores that index, rebinds all rows so
 * only that one is checked, and hands the chosen point to the hosting context through
 * DroppingPointListener.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BoardingDroppingPointsModel;

import java.util.ArrayList;

public class DroppingAdapter extends RecyclerView.Adapter<DroppingAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<BoardingDroppingPointsModel> points;
    private final DroppingPointListener listener;
    /**
     * -1 means no dropping point is chosen yet, so no radio button is checked after the first
     * bind.
     */
    public int selectedPosition = -1;

    public DroppingAdapter(Context context, ArrayList<BoardingDroppingPointsModel> points) {
        this.context = context;
        this.points = points;
        // The context doubles as the listener; a context without DroppingPointListener makes the
        // constructor throw.
        if (context instanceof DroppingPointListener)
            listener = (DroppingPointListener) context;
        else
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTextViewPlace.setText(points.get(position).getPlacePrefix() + " " +
                points.get(position).getPlaceName());
        // The landmark is hidden on every bind, so recycled rows of the shared layout stay
        // consistent.
        holder.mTextViewLandMark.setVisibility(View.GONE);
        // Every bind writes the checked state, so a recycled row never keeps an old check.
        holder.mRadioButton.setChecked(position == selectedPosition);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.boarding_dropping_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    public interface DroppingPointListener {

        void onDropSelected(BoardingDroppingPointsModel points);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.radioButton)
        RadioButton mRadioButton;
        @BindView(R.id.textViewPlace)
        TextView mTextViewPlace;
        @BindView(R.id.textViewLandMark)
        TextView mTextViewLandMark;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A tap while an update is pending has no valid position and is ignored, so
                    // the list is never indexed with -1.
                    if (position == RecyclerView.NO_POSITION) return;
                    getOuterAdapter().selectedPosition = position;
                    // notifyDataSetChanged rebinds every row, which unchecks the radio button of
                    // the previous choice.
                    notifyDataSetChanged();
                    DroppingAdapter.this.listener.onDropSelected(DroppingAdapter
                            .this.points.get(selectedPosition));
                }
            };
            view.setOnClickListener(listener);
            // The radio button gets the same listener, so tapping the button itself also selects
            // the row.
            mRadioButton.setOnClickListener(listener);
        }

        final DroppingAdapter getOuterAdapter() {
            return DroppingAdapter.this;
        }
    }
}
