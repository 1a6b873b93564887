/*
 * Binds each ticket to a row of the view_upi_tickets_adapter layout in a RecyclerView and supports
 * text search through UpiViewTicketsFilter. The constructor takes the hosting context, which must
 * also implement ItemOnCLickListener. getFilter builds the filter once around the list held at
 * that time, and the filter later replaces mUpiViewTicketsModel with its results and calls
 * notifyDataSetChanged. Each row shows labelled ticket fields and has two buttons: one shows a
 * short toast, the other calls pop.showHistory on the hosting AgentBaseActivity with the ticket's
 * grievance ID.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;

public class UpiViewTicketsListAdapter extends RecyclerView.Adapter<UpiViewTicketsListAdapter.ViewHolder> implements Filterable {
    UpiViewTicketsFilter filter;
    GlobalClass gv;
    /**
     * Rows currently shown. It is public because UpiViewTicketsFilter.publishResults assigns it,
     * so after a search it holds the filtered list rather than the one passed in.
     */
    public ArrayList<UpiViewTicketsModel> mUpiViewTicketsModel;
    private final Context mContext;

    ItemOnCLickListener mListener;
    /**
     * Callback contract that the hosting context must satisfy; the constructor enforces it.
     */
    public interface ItemOnCLickListener{
        void ItemOnClicked(String data, String Data1, String Data2);
    }

    public UpiViewTicketsListAdapter(Context context, ArrayList<UpiViewTicketsModel> sampleModels) {
        mContext = context;
        mUpiViewTicketsModel = sampleModels;

        // Rejects any context that does not implement ItemOnCLickListener by throwing at
        // construction time rather than at first use.
        if (context instanceof ItemOnCLickListener) {
            mListener = (ItemOnCLickListener) context;
        } else throw new RuntimeException(context + " must implement ItemOnCLickListener");
    }

    @Override
    public Filter getFilter() {
        // Created on the first call and reused afterwards. The filter therefore keeps the list
        // held at that moment as its search source, even after later searches replace
        // mUpiViewTicketsModel.
        if(filter == null){
            filter = new UpiViewTicketsFilter(this, mUpiViewTicketsModel);
        }
        return filter;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each text is a fixed label plus the field passed through MaterialColors.toTitleCase;
        // position indexes the current, possibly filtered, list.
        holder.name.setText("Name: " + MaterialColors.toTitleCase(mUpiViewTicketsModel.get(position).getCitezenName()));
        holder.grievanceid.setText("Grievance ID: " + MaterialColors.toTitleCase(mUpiViewTicketsModel.get(position).getGrievanceID()));
        holder.inserteddate.setText("Date: " + MaterialColors.toTitleCase(mUpiViewTicketsModel.get(position).getInsertedDate()));
        holder.tvtime.setText("Time: " + MaterialColors.toTitleCase(mUpiViewTicketsModel.get(position).getTime()));
        holder.description.setText("Description: " + MaterialColors.toTitleCase(mUpiViewTicketsModel.get(position).getGrievanceDescription()));
        holder.hod.setText("Status: " + MaterialColors.toTitleCase(mUpiViewTicketsModel.get(position).getGrievanceStatus()));

        // Final so the history click handler below can capture it; the value is taken at bind time
        // for this position.
        final String grievanceId= mUpiViewTicketsModel.get(position).getGrievanceID();
        String status= mUpiViewTicketsModel.get(position).getGrievanceStatus();
        String citizenName= mUpiViewTicketsModel.get(position).getInsertedDate();
        String mobile= mUpiViewTicketsModel.get(position).getGrievanceDescription();
        String wallet= mUpiViewTicketsModel.get(position).getTime();
        String vpa_id= mUpiViewTicketsModel.get(position).getSLAStatus();

        // Listeners are set on every bind, replacing those left from the ticket this recycled row
        // showed before.
        holder.tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getAdapterContext(), "Clicked-->", Toast.LENGTH_SHORT).show();
            }
        });

        holder.btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an AgentBaseActivity. The cast sits inside the try, so a
                // failure from it or from showHistory is caught and logged.
                String aGrievanceId = grievanceId;
                try {
                    ((AgentBaseActivity) getAdapterContext()).pop.showHistory(getAdapterContext(), aGrievanceId);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_upi_tickets_adapter, parent, false);
        return new ViewHolder(view);
    }

    private Context getAdapterContext(){
        return mContext;
    }

    @Override
    public int getItemCount() {
        // Counts the current list, so after a search only matching tickets are laid out.
        return mUpiViewTicketsModel.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView grievanceid, name, description, hod, inserteddate, tvtime;
        Button tvView, btnHistory;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Looks up the row's views once per holder, so binding only has to set text and
            // listeners.
            grievanceid = itemView.findViewById(R.id.grievanceid);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            hod = itemView.findViewById(R.id.hod);
            inserteddate = itemView.findViewById(R.id.inserteddate);
            tvtime = itemView.findViewById(R.id.tvtime);
            tvView = itemView.findViewById(R.id.tvView);
            btnHistory = itemView.findViewById(R.id.btnHistory);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                }
            });
        }
    }
    }
