/*
 * Lists the user's saved VPAs, each with a delete button. A tap opens a warning dialog, and only
 * on confirm is the row's BeneVpa handed to DeleteSavedVPA.triggerDeleteVpa. The context therefore
 * has to be a BaseActivity, which supplies the dialog texts, and a DeleteSavedVPA, which receives
 * the deletion. The adapter never changes the list itself.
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
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.AppUtils;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.DeleteSavedVPA;

import java.util.ArrayList;

public class UpiPspDeleteVPAsAdapter extends RecyclerView.Adapter<UpiPspDeleteVPAsAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * List of saved VPAs shown by position; its size is the item count.
     */
    ArrayList<BeneVpa> benfList;
    AppUtils pop = new AppUtils();

    /**
     * Keeps the caller's list rather than a copy of it, so the screen must notify the adapter
     * after changing it.
     */
    public UpiPspDeleteVPAsAdapter(Context context, ArrayList<BeneVpa> itemname) {
        mContext = context;
        this.benfList = itemname;
    }

    /**
     * Caches the row's views once per inflated row. Only the name, VPA, delete button and no-data
     * label are touched on bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout iconFront;
        private final ImageView iconProfile;

        private final CustomTextView iconText;
        private final CustomTextView vpaName;
        private final View divider;
        private final CustomTextView UPICodeName;
        private final CustomAppCompatButton btnDeleteVpa;
        private final CustomTextViewBold tvNoDataFound;


        public ViewHolder(View view) {

            super(view);
            iconFront = view.findViewById(R.id.icon_front);
            iconProfile = view.findViewById(R.id.icon_profile);
            iconText = view.findViewById(R.id.icon_text);
            vpaName = view.findViewById(R.id.vpa_name);
            divider = view.findViewById(R.id.divider);
            UPICodeName = view.findViewById(R.id.UPICodeName);
            btnDeleteVpa = view.findViewById(R.id.btnDeleteVpa);
            tvNoDataFound = view.findViewById(R.id.tvNoDataFound);

        }

    }

    /**
     * Inflated with attachToRoot false so that RecyclerView can attach the row itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.psp_delete_vpa_adapter, parent, false);


        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);

        return viewHolder;
    }

    /**
     * Shows the payee name above the VPA string, hides the no-data label and wires the delete
     * button. The listener is replaced on every bind, so a recycled row acts on its current item.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (benfList != null && benfList.size() > 0) {
            // Get element from your dataset at this position and replace the
            // contents o that view
            final String vpaId = benfList.get(position).getVpa();
            final String vpaName = benfList.get(position).getName();
            holder.tvNoDataFound.setVisibility(View.GONE);
            holder.vpaName.setText(vpaName);
            holder.UPICodeName.setText(vpaId);

            holder.btnDeleteVpa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh dialog is built on each tap. Its title, message and button texts are
                    // localized through BaseActivity.getAppropriateLangText by key.
                    SweetAlertDialog pdialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                    pdialog.setTitleText(((BaseActivity)mContext).getAppropriateLangText("areYouSure"));
                    pdialog.setContentText(((BaseActivity)mContext).getAppropriateLangText("youWantDeleteVpa"));
                    pdialog.setCancelText(((BaseActivity)mContext).getAppropriateLangText("noCancel"));
                    pdialog.setConfirmText(((BaseActivity)mContext).getAppropriateLangText("yesDoIt"));
                    pdialog.showCancelButton(true);
                            pdialog.setCancelClickListener(null);
                    pdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The dialog is closed before the activity starts the deletion. The
                            // BeneVpa is read from the list at confirm time, using the position
                            // captured when the row was bound.
                            sweetAlertDialog.dismiss();
                            ((DeleteSavedVPA)mContext).triggerDeleteVpa(benfList.get(position));

                        }
                    });
                    pdialog.show();

                }
            });

        } else {
            holder.tvNoDataFound.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Row count follows the list size, so an empty list yields no rows at all.
     */
    @Override
    public int getItemCount() {
        return benfList.size();

    }
}
