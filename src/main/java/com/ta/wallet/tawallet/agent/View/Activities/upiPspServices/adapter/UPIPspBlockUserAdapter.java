/*
 * Lists beneficiary VPAs, each row showing a name, the VPA and a block button. Pressing the button
 * opens a warning dialog whose texts come from the hosting AgentBaseActivity's language lookup.
 * Confirming dismisses the dialog and starts UPIPspblockNunblockuser with the row's VPA under
 * "vpa" and "B" under "block". The context is stored without a check, so it must be an
 * AgentBaseActivity by the time a button is pressed.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.upi.transport.model.BeneVpa;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.AppUtils;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPspblockNunblockuser;

import java.util.ArrayList;

public class UPIPspBlockUserAdapter extends RecyclerView.Adapter<UPIPspBlockUserAdapter.ViewHolder> {

    AppUtils appUtils = new AppUtils();
    /**
     * Read at bind time and again when a confirm is pressed; getItemCount calls size on it
     * directly, so it must not be null.
     */
    ArrayList<BeneVpa> benfList;
    private final Context mContext;
    public UPIPspBlockUserAdapter( Context context, ArrayList<BeneVpa> benfList) {
        this.mContext = context;
        this.benfList = benfList;
    }

    @Override
    public UPIPspBlockUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.psp_block_user_adapter, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(UPIPspBlockUserAdapter.ViewHolder holder, final int position) {
        if (benfList != null && benfList.size() > 0) {
            // Final so the click handler can capture it, though the confirm step reads the VPA
            // again from the list at this position.
            final String vpa = benfList.get(position).getVpa();
            String name = benfList.get(position).getName();
            holder.getNoDataView().setVisibility(View.GONE);

            holder.getVpaNameView().setText(name);
            holder.getUpiCodeNameView().setText(vpa);

            // A fresh listener is attached on each bind, replacing the one left from the holder's
            // previous row.
            holder.getBlockButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ask for confirmation before opening the block screen
                    SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                    // mContext is cast to AgentBaseActivity for each text lookup, by the keys
                    // areYouSure, upiblockusercontent, noCancel and yesDoIt; any other context
                    // type throws ClassCastException on tap.
                    pDialog.setTitleText(((AgentBaseActivity) mContext).getAppropriateLangText("areYouSure"))
                            .setContentText(((AgentBaseActivity) mContext).getAppropriateLangText("upiblockusercontent"))
                            .setCancelText(((AgentBaseActivity) mContext).getAppropriateLangText("noCancel"))
                            .setConfirmText(((AgentBaseActivity) mContext).getAppropriateLangText("yesDoIt"))
                            .showCancelButton(true)
                            .setCancelClickListener(null)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    Intent intent = new Intent(mContext, UPIPspblockNunblockuser.class);
                                    // Read from the list when the user confirms, using the
                                    // position captured at bind; if the list changed in between,
                                    // the VPA sent can differ from the one shown.
                                    intent.putExtra("vpa", benfList.get(position).getVpa());
                                    // The target screen receives "B" under the block key alongside
                                    // the VPA.
                                    intent.putExtra("block", "B");

                                    // Started from the stored context, which the AgentBaseActivity
                                    // cast above already requires to be an activity.
                                    mContext.startActivity(intent);
                                }
                            })

                            .show();


                }
            });
        } else {
            // Shown instead of the row content when the list is null or empty.
            holder.getNoDataView().setVisibility(View.VISIBLE);
            holder.getMainLayout().setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return benfList.size();
    }



    /**
     * Finds the row's views once per inflated layout; only the name, VPA, button, main layout and
     * no-data views are exposed through getters.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout iconFront;
        private final LinearLayout llmainLayout;
        private final ImageView iconProfile;
        private final CustomTextView iconText;
        private final CustomTextView vpaName;
        private final View divider;
        private final CustomTextView UPICodeName;
        private final CustomAppCompatButton btnBlockUser;
        private final CustomTextViewBold tvNoDataFound;
        public ViewHolder(View itemView) {
            super(itemView);
            iconFront = itemView.findViewById(R.id.icon_front);
            llmainLayout = itemView.findViewById(R.id.llmainLayout);
            iconProfile = itemView.findViewById(R.id.icon_profile);
            iconText = itemView.findViewById(R.id.icon_text);
            vpaName = itemView.findViewById(R.id.vpa_name);
            divider = itemView.findViewById(R.id.divider);
            UPICodeName = itemView.findViewById(R.id.UPICodeName);
            btnBlockUser = itemView.findViewById(R.id.btnBlockUser);
            tvNoDataFound = itemView.findViewById(R.id.tvNoDataFound);

        }

        public CustomTextView getUpiCodeNameView() {
            return UPICodeName;
        }
        public CustomAppCompatButton getBlockButton() { return btnBlockUser; }
        public LinearLayout getMainLayout() {
            return llmainLayout;
        }
        public CustomTextViewBold getNoDataView() {
            return tvNoDataFound;
        }

        public CustomTextView getVpaNameView() {
            return vpaName;
        }

    }
}
