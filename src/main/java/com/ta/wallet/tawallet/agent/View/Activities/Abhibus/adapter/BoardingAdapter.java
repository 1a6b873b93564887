/*
 * Shows boarding points as single-choice rows, each with a radio button, the place prefix and
 * name, and a landmark. The adapter keeps the index of the chosen row in selectedPosition. A tap
 * on a row or on its radio button stores that index and redraws the whole list so only that row is
 * checked. It then passes the chosen point to the hosting context, which must implement
 * BoardingPointListener.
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

public class BoardingAdapter extends RecyclerView.Adapter<BoardingAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<BoardingDroppingPointsModel> points;
    private final BoardingPointListener listener;
    /**
     * Index of the chosen row, or -1 while nothing is chosen, so no row starts checked. It is
     * public, so callers can read or preset it; onBindViewHolder compares each position against
     * it.
     */
    public int selectedPosition = -1;

    public BoardingAdapter(Context context, ArrayList<BoardingDroppingPointsModel> points) {
        this.context = context;
        this.points = points;
        // The listener is the context itself, so the constructor throws a RuntimeException for any
        // context that does not implement BoardingPointListener.
        if (context instanceof BoardingPointListener)
            listener = (BoardingPointListener) context;
        else
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTextViewPlace.setText(points.get(position).getPlacePrefix() + " " +
                points.get(position).getPlaceName());
        holder.mTextViewLandMark.setText(points.get(position).getLandmark());
        // The checked state is set on every bind, false included, because rows are recycled. A
        // reused view would otherwise keep the check from the row it showed before.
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

    public interface BoardingPointListener {

        void onPointSelected(BoardingDroppingPointsModel points);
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
                    // NO_POSITION means the row is no longer tied to an item, for example while an
                    // update is pending, so the tap is dropped.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    getOuterAdapter().selectedPosition = position;
                    // Every row is rebound so the previous check is cleared; for example, tapping
                    // row 2 after row 0 unchecks row 0 and checks row 2.
                    notifyDataSetChanged();
                    BoardingAdapter.this.listener.onPointSelected(BoardingAdapter.this.points.get(selectedPosition));
                }
            };
            view.setOnClickListener(listener);
            // The radio button gets the same listener because it handles its own clicks, which
            // would otherwise not reach the row view.
            mRadioButton.setOnClickListener(listener);
        }

        final BoardingAdapter getOuterAdapter() {
            return BoardingAdapter.this;
        }
    }
}
