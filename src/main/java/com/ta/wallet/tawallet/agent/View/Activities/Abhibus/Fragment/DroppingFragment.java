/*
 * Shows a bus trip's dropping points in a vertical list. newInstance stores a DroppingInfo as a
 * parcelable argument, onCreate reads it back, and onCreateView binds the RecyclerView and fills
 * it. Each point string is split on '^' into a BoardingDroppingPointsModel for DroppingAdapter.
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
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter.DroppingAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BoardingDroppingPointsModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.DroppingInfo;

import java.util.ArrayList;

public class DroppingFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private DroppingInfo droppingInfo;
    private Context context;

    /**
     * Wraps the DroppingInfo under the "dropping" key. onCreate reads it back under the same key.
     */
    public static DroppingFragment newInstance(DroppingInfo info) {
        DroppingFragment fragment = new DroppingFragment();
        Bundle args = new Bundle();
        args.putParcelable("dropping", info);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps the split fields to the model constructor in the order 1, 0, 2, with the fourth value
     * always "". For example, "a^b^c" becomes (b, a, c, ""). Points with fewer than three fields
     * throw inside the inner try and are skipped. A null info is caught by the outer try and
     * leaves the list unset.
     */
    private void populateDroppingPoints(DroppingInfo info) {
        try {
            ArrayList<String> points = info.getPoints();
            ArrayList<BoardingDroppingPointsModel> models = new ArrayList<>();

            for (int i = 0; i < points.size(); ++i) {
                try {
                    // Each point is a '^'-separated record.
                    String[] parts = points.get(i).split("\\^");
                    models.add(new BoardingDroppingPointsModel(parts[1] != null ? parts[1] : "", parts[0] != null ? parts[0] : "", parts[2] != null ? parts[2] : "", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            DroppingAdapter adapter = new DroppingAdapter(this.context, models);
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
            this.droppingInfo = (DroppingInfo) this.getArguments().getParcelable("dropping");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dropping, container, false);
        ButterKnife.bind(this, view);
        // Must follow ButterKnife.bind, because populateDroppingPoints uses the recyclerView
        // field.
        this.populateDroppingPoints(droppingInfo);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
