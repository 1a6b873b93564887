/*
 * Bottom sheet that lists the saved bus passengers from GlobalClass and passes the Done, Delete
 * and Cancel taps to a listener. onCreateView parses the saved passengers' string form with Gson
 * into a list and shows it in a RecyclerView through SavedPassengerAdapter, starting from
 * selectedIndex. The listener, context and GlobalClass are set in two places. The two-argument
 * constructor sets them from the given context. onAttach sets them again, preferring a parent
 * fragment over the host context. The sheet does not read the selection or dismiss itself; the
 * listener handles what follows each tap.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.adapter.SavedPassengerAdapter;
import com.ta.wallet.tawallet.agent.Model.SavedBusPassengerModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SavedPassengersFragment extends BottomSheetDialogFragment {

    private LinearLayout headerLayout;
    private AppCompatTextView titleView, doneButton, deleteButton, cancelButton;
    public Context context;
    /**
     * Set only by the two-argument constructor. When the no-argument constructor is used, it stays
     * at int's default of 0 and the adapter gets that.
     */
    public int selectedIndex;
    ArrayList<SavedBusPassengerModel> passengers;
    GlobalClass globalClass;
    private RecyclerView recyclerView;
    private SavedPassengersListener listener;

    public SavedPassengersFragment() {
    }

    /**
     * This overwrites whatever the two-argument constructor set. The parent fragment, if present,
     * takes priority, and the chosen object must implement SavedPassengersListener or the cast
     * throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        globalClass = (GlobalClass) context.getApplicationContext();
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            listener = (SavedPassengersListener) parentFragment;
        } else {
            listener = (SavedPassengersListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.saved_passengerslist_bus, container, false);
        headerLayout = (LinearLayout)contentView.findViewById(R.id.llbottomsheet);
        titleView = (AppCompatTextView) contentView.findViewById(R.id.tv_select_passenger);
        cancelButton = (AppCompatTextView) contentView.findViewById(R.id.btn_cancel);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view_for_savedPassengerDetails);
        deleteButton = (AppCompatTextView) contentView.findViewById(R.id.btn_delete);
        doneButton = (AppCompatTextView) contentView.findViewById(R.id.btn_done);

        // The Gson instance is built with serializeNulls enabled and is used here only to read the
        // saved list.
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        Gson gson = builder.create();

        // The anonymous TypeToken subclass keeps the generic element type, which type erasure
        // would otherwise lose, so Gson builds SavedBusPassengerModel items rather than plain
        // maps.
        Type saveBusPassengerType = new TypeToken<ArrayList<SavedBusPassengerModel>>() {
        }.getType();
        // globalClass is assigned in onAttach, so the view can be built whichever constructor
        // created the instance.
        passengers = gson.fromJson(globalClass.getSavedBusPassengers().toString(), saveBusPassengerType);
        // The adapter gets the parsed list and the starting selection. Neither is read back from
        // it in this class.
        SavedPassengerAdapter adapter = new SavedPassengerAdapter(context, passengers, selectedIndex);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        // All three buttons only notify the listener; this class does not dismiss the sheet.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPassengersDone();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPassengersDeleted();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectionCancelled();
            }
        });
        return contentView;
    }

    public void onDetach() {
        listener = null;
        context = null;
        super.onDetach();
    }

    /**
     * Android recreates fragments through the no-argument constructor. After recreation,
     * selectedIndex falls back to 0 and onAttach supplies the context and listener. This
     * constructor throws RuntimeException if the context does not implement
     * SavedPassengersListener.
     */
    public SavedPassengersFragment(int selectedIndex, Context context) {
        this.selectedIndex = selectedIndex;
        this.context = context;
        globalClass = (GlobalClass) context.getApplicationContext();

        if (context instanceof SavedPassengersListener) {
            listener = (SavedPassengersListener) context;
        } else {
            throw new RuntimeException(context + "must implement OnDoneSelectedListner");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * The dialog uses this style instead of the default bottom-sheet theme.
     */
    @Override
    public int getTheme() {
        return R.style.BaseBottomSheetDialog;
    }

    public interface SavedPassengersListener {
        void onPassengersDone();

        void onPassengersDeleted();

        void onSelectionCancelled();
    }
}
