/*
 * Lists blocked payers, each with an unblock button; the row shows the payer's customer id above
 * its VPA. A tap asks for confirmation in a warning dialog, and on confirm starts
 * UPIPspblockNunblockuser with the row's VPA and a block flag of "U". The context must be an
 * AgentBaseActivity, both for the localized dialog texts and because it is used to start that
 * activity. The adapter does not remove the row itself.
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

import com.calbedor.upi.transport.model.Collectbeneblock;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.AppUtils;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPspblockNunblockuser;

import java.util.ArrayList;

public class UpiPspUnblockUserAdapter extends RecyclerView.Adapter<UpiPspUnblockUserAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Blocked entries shown by position; the list size sets the item count.
     */
    ArrayList<Collectbeneblock> mCollectbeneblock;

    AppUtils pop = new AppUtils();

    /**
     * Keeps the caller's list itself; changes to it appear after the adapter is notified.
     */
    public UpiPspUnblockUserAdapter(Context context, ArrayList<Collectbeneblock> itemname) {
        mContext = context;
        mCollectbeneblock = itemname;
    }

    /**
     * Caches the row's views, including llmainLayout, which wraps the row's content and is hidden
     * in the no-data case.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout iconFront;
        private final LinearLayout llmainLayout;
        private final ImageView iconProfile;

        private final CustomTextView iconText;
        private final CustomTextView vpaName;
        private final View divider;
        private final CustomTextView UPICodeName;
        private final CustomAppCompatButton btnunBlockUser;
        private final CustomTextViewBold tvNoDataFound;


        public ViewHolder(View view) {

            super(view);
            iconFront = view.findViewById(R.id.icon_front);
            llmainLayout = view.findViewById(R.id.llmainLayout);
            iconProfile = view.findViewById(R.id.icon_profile);
            iconText = view.findViewById(R.id.icon_text);
            vpaName = view.findViewById(R.id.vpa_name);
            divider = view.findViewById(R.id.divider);
            UPICodeName = view.findViewById(R.id.UPICodeName);
            btnunBlockUser = view.findViewById(R.id.btnunBlockUser);
            tvNoDataFound = view.findViewById(R.id.tvNoDataFound);

        }

    }

    /**
     * Inflated with attachToRoot false, since RecyclerView attaches the row.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.psp_unblock_user_adapter, parent, false);


        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Fills the row from the entry at this position: the customer id goes in the name field
        // and the VPA below it.
        if (mCollectbeneblock != null && mCollectbeneblock.size() > 0) {
            // Get element from your dataset at this position and replace the
            // contents o that view
            final String vpaId = mCollectbeneblock.get(position).getVpa();
            // The customer id, not a display name, is what fills the name slot.
            final String vpaName = mCollectbeneblock.get(position).getCustomerid();
            holder.tvNoDataFound.setVisibility(View.GONE);
            holder.vpaName.setText(vpaName);
            holder.UPICodeName.setText(vpaId);

            // Each tap builds a new warning dialog. Its texts come from
            // AgentBaseActivity.getAppropriateLangText by key.
            holder.btnunBlockUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SweetAlertDialog pdialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                    pdialog.setTitleText(((AgentBaseActivity) mContext).getAppropriateLangText("areYouSure"));
                    pdialog.setContentText(((AgentBaseActivity) mContext).getAppropriateLangText("upiunblockusercontent"));
                    pdialog.setCancelText(((AgentBaseActivity) mContext).getAppropriateLangText("noCancel"));
                    pdialog.setConfirmText(((AgentBaseActivity) mContext).getAppropriateLangText("yesDoIt"));
                    pdialog.showCancelButton(true);
                    pdialog.setCancelClickListener(null);
                    pdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The dialog is closed before the next screen starts, so it is not
                            // left on top of that screen.
                            sweetAlertDialog.dismiss();
                            Intent intent = new Intent(mContext, UPIPspblockNunblockuser.class);
                            // The VPA is read from the list at confirm time, using the position
                            // captured at bind. The "block" extra is the fixed value "U" for every
                            // row.
                            intent.putExtra("vpa",mCollectbeneblock.get(position).getVpa());
                            intent.putExtra("block","U");
                            mContext.startActivity(intent);

                        }
                    });
                    pdialog.show();

                }
            });

        } else {
            // Hides the row content and shows only the no-data label when the list is null or
            // empty.
            holder.llmainLayout.setVisibility(View.GONE);
            holder.tvNoDataFound.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Row count follows the list size.
     */
    @Override
    public int getItemCount() {
        return mCollectbeneblock.size();

    }
}
