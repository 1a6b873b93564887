/*
 * Lists recent and saved payee VPAs, each with a fund-transfer button. A tap passes that row's VPA
 * and name to UPIPSPFundTransfer.callVerifyVpa, so the adapter only works when its context is that
 * activity. Rows are filled from the BeneVpa list by position and carry no other state.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.upi.transport.model.BeneVpa;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.AppUtils;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPSPFundTransfer;

import java.util.ArrayList;

public class UpiPspRecentandSavedVPAsAdapter extends RecyclerView.Adapter<UpiPspRecentandSavedVPAsAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Payees shown by position; the list size sets the item count.
     */
    ArrayList<BeneVpa> benfList;
    AppUtils pop = new AppUtils();

    /**
     * Stores the caller's list itself, so later changes to it show only after the adapter is
     * notified.
     */
    public UpiPspRecentandSavedVPAsAdapter(Context context, ArrayList<BeneVpa> itemname) {
        mContext = context;
        this.benfList = itemname;
    }

    /**
     * Caches the row's views once per inflated row. Bind uses the name, VPA, transfer button and
     * no-data label.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout iconFront;
        private final ImageView iconProfile;

        private final CustomTextView iconText;
        private final CustomTextView vpaName;
        private final View divider;
        private final CustomTextView UPICodeName;
        private final CustomAppCompatButton btnFundTransfer;
        private final CustomTextViewBold tvNoDataFound;


        public ViewHolder(View view) {

            super(view);
            iconFront = view.findViewById(R.id.icon_front);
            iconProfile = view.findViewById(R.id.icon_profile);
            iconText = view.findViewById(R.id.icon_text);
            vpaName = view.findViewById(R.id.vpa_name);
            divider = view.findViewById(R.id.divider);
            UPICodeName = view.findViewById(R.id.UPICodeName);
            btnFundTransfer = view.findViewById(R.id.btnFundTransfer);
            tvNoDataFound = view.findViewById(R.id.tvNoDataFound);

        }

    }

    /**
     * Inflated without attaching, as RecyclerView adds the row to the parent.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.psp_recent_saved_vpa_adapter, parent, false);


        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
            // Puts the payee name above the VPA string and hides the no-data label.
            if (benfList!=null&&benfList.size()>0) {
                // Get element from your dataset at this position and replace the
                // contents o that view
                final String vpaId = benfList.get(position).getVpa();
                final String vpaName = benfList.get(position).getName();
                holder.tvNoDataFound.setVisibility(View.GONE);
                holder.vpaName.setText(vpaName);
                holder.UPICodeName.setText(vpaId);

                // The VPA and name are captured when the row is bound, not read again at click
                // time. Because the listener is reset on each bind, a recycled row always
                // transfers to its current payee.
                holder.btnFundTransfer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((UPIPSPFundTransfer) mContext).callVerifyVpa(vpaId, vpaName);
                    }
                });
            } else {
                // Shows the no-data label when the list is null or empty.
                holder.tvNoDataFound.setVisibility(View.VISIBLE);
            }


    }

    /**
     * Row count follows the list size.
     */
    @Override
    public int getItemCount() {
        return benfList.size();

    }
}
