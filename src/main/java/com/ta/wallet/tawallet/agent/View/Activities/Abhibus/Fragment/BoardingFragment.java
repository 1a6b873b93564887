/*
 * Shows a bus trip's boarding points in a vertical list. newInstance stores a BoardingInfo as a
 * parcelable argument, onCreate reads it back, and onCreateView binds the RecyclerView and fills
 * it. Each point string is split on '^' into a BoardingDroppingPointsModel for BoardingAdapter.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter.BoardingAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BoardingDroppingPointsModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BoardingInfo;

import java.util.ArrayList;

public class BoardingFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private BoardingInfo boardingInfo;
    private Context context;

    /**
     * Wraps the BoardingInfo under the "boarding" key. onCreate reads it back under the same key.
     */
    public static BoardingFragment newInstance(BoardingInfo info) {
        BoardingFragment fragment = new BoardingFragment();
        Bundle args = new Bundle();
        args.putParcelable("boarding", info);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps the split fields to the model constructor in the order 0, 2, 1, 3. For example,
     * "a^b^c^d" becomes (a, c, b, d). A point with fewer than four fields throws inside the inner
     * try and is skipped. String.split also drops trailing empty fields, so "a^b^c^" yields three
     * fields and is skipped too. A null info is caught by the outer try and leaves the list unset.
     */
    private void populateBoardingPoints(BoardingInfo info) {
        try {
            info.getDetails();
            ArrayList<String> points = info.getPoints();
            ArrayList<BoardingDroppingPointsModel> models = new ArrayList<>();

            for (int i = 0; i < points.size(); ++i) {
                try {
                    // Each point is a '^'-separated record.
                    String[] parts = points.get(i).split("\\^");
                    models.add(new BoardingDroppingPointsModel(parts[0] != null ? parts[0] : "", parts[2] != null ? parts[2] : "", parts[1] != null ? parts[1] : "", parts[3] != null ? parts[3] : ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            BoardingAdapter adapter = new BoardingAdapter(this.context, models);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            // The value 1 is DividerItemDecoration.VERTICAL, matching the vertical
            // LinearLayoutManager.
            this.recyclerView.addItemDecoration(new DividerItemDecoration(this.context, 1));
            this.recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context attachedContext) {
        super.onAttach(attachedContext);
        this.context = attachedContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.boardingInfo = (BoardingInfo) this.getArguments().getParcelable("boarding");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boarding, container, false);
        ButterKnife.bind(this, view);
        // Must follow ButterKnife.bind, because populateBoardingPoints uses the recyclerView
        // field.
        this.populateBoardingPoints(boardingInfo);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
