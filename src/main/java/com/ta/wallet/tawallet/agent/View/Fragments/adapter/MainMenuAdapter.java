/*
 * Shows main-menu tiles in a RecyclerView and decides what each tap opens. Each item is bound in
 * one of three ways: utility cards and bill-payment services load an image from a URL with Glide,
 * while plain menu items use a drawable resource. Utility-card and plain-menu taps go back to the
 * host through OnItemClickListener, which the host context must implement. Bill-payment taps start
 * an activity directly, choosing between two integrations, BA and YB, from JSON kept in the
 * application's static data. The Prepaid service reads its own list, and other services go through
 * getIntegrationType.
 */
package com.ta.wallet.tawallet.agent.View.Fragments.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities.YesBankSearchServicesActivity;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities.BillAvenueMNPPrepaidRecharge;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities.BillAvenueServicesSearch;
import com.ta.wallet.tawallet.agent.View.Activities.Recharge;
import com.ta.wallet.tawallet.agent.View.Fragments.model.MainMenuItems;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onUtilityCardClick(String class_name);

        void onMainMenuItemClick(String className);
    }

    /**
     * Backing list; the constructor replaces this empty default with the caller's list.
     */
    ArrayList<MainMenuItems> items = new ArrayList<>();
    Context context;
    OnItemClickListener listener;
    GlobalClass appState;

    /**
     * The context serves as the host listener and, in the bill-payment branch, as the launcher of
     * activities. A context that does not implement OnItemClickListener makes construction throw.
     */
    public MainMenuAdapter(Context context, ArrayList<MainMenuItems> items) {
        this.context = context;
        appState = (GlobalClass) context.getApplicationContext();
        this.items = items;

        if (context instanceof OnItemClickListener) {
            listener = ((OnItemClickListener) context);
        } else {
            throw new RuntimeException(context + "must implement MainMenuAdapter.onItemClickListener");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_mneu_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The flags are strings compared case-insensitively to "true", and a null flag counts as
        // false. The utility-card flag is checked first, so an item marked as both is treated as a
        // utility card.
        if (items.get(position).getIsFromUtilityCards() != null && items.get(position).getIsFromUtilityCards().equalsIgnoreCase("true")) {

            // A half-size thumbnail loads first, then cross-fades to the full image. The
            // placeholder shows until loading finishes, and DiskCacheStrategy.ALL keeps both the
            // source and the resized data on disk.
            Glide.with(context)
                    .load(items.get(position).getImageUrl())
                    .thumbnail(0.5f)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.taconnect)
                    .into(holder.imageView);
            holder.textView.setText(items.get(position).getClass_names());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception thrown by the host's handler is caught and shown to the user
                    // as a "Coming Soon" toast.
                    try {
                        listener.onUtilityCardClick(items.get(position).getClass_names());
                    } catch (Exception e) {
                        Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            });
        } else if (items.get(position).getIsFromBillAvenue() != null && items.get(position).getIsFromBillAvenue().equalsIgnoreCase("true")) {

            Glide.with(context)
                    .load(items.get(position).getImageUrl())
                    .thumbnail(0.5f)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.taconnect)
                    .into(holder.imageView);
            holder.textView.setText(items.get(position).getServiceName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Prepaid takes its own route through getPrepaid rather than
                        // getIntegrationType, and every failure on this route falls back to the
                        // plain Recharge screen.
                        if (items.get(position).getServiceKey().equalsIgnoreCase("Prepaid")) {
                            try {
                                String data = appState.getStaticData().getPrepaid();
                                // A string of length 0 or 1 is treated as having no integration
                                // data.
                                if (data.length() <= 1) {
                                    startRechargeActivity(context);
                                } else {
                                    JSONArray array = new JSONArray(data);
                                    try {
                                        String integrationType = "";
                                        // Only the first entry's Integration value decides. For
                                        // [{"Integration":"YB"},{"Integration":"BA"}]
                                        // YesBankSearchServicesActivity opens, and the reverse
                                        // order opens BillAvenueMNPPrepaidRecharge. Any other
                                        // value, or a parse or cast failure, opens Recharge.
                                        integrationType = (String) ((JSONObject) array.get(0)).get("Integration");
                                        if (integrationType.equalsIgnoreCase("BA")) {
                                            Intent intent = new Intent(context, BillAvenueMNPPrepaidRecharge.class);
                                            intent.putExtra("SERVICE_KEY", items.get(position).getServiceKey());
                                            intent.putExtra("PageTitle", items.get(position).getServiceName());
                                            context.startActivity(intent);
                                        } else if (integrationType.equalsIgnoreCase("YB")) {
                                            Intent intent = new Intent(context, YesBankSearchServicesActivity.class);
                                            intent.putExtra("SERVICE_KEY", items.get(position).getServiceKey());
                                            intent.putExtra("PageTitle", items.get(position).getServiceName());
                                            intent.putExtra("Integration", "YB");
                                            context.startActivity(intent);
                                        } else {
                                            startRechargeActivity(context);
                                        }

                                    } catch (Exception e) {
                                        startRechargeActivity(context);
                                    }
                                }
                            } catch (Exception e) {
                                startRechargeActivity(context);
                            }
                        } else {
                            // getIntegrationType is evaluated again for the BA check, so the
                            // static data is read and parsed up to twice per tap.
                            if (getIntegrationType(items.get(position).getServiceKey()).equalsIgnoreCase("YB")) {
                                Intent intent = new Intent(context, YesBankSearchServicesActivity.class);
                                intent.putExtra("SERVICE_KEY", items.get(position).getServiceKey());
                                intent.putExtra("PageTitle", items.get(position).getServiceName());
                                intent.putExtra("Integration", "YB");
                                context.startActivity(intent);
                            } else if (getIntegrationType(items.get(position).getServiceKey()).equalsIgnoreCase("BA")) {
                                Intent intent = new Intent(context, BillAvenueServicesSearch.class);
                                intent.putExtra("SERVICE_KEY", items.get(position).getServiceKey());
                                intent.putExtra("PageTitle", items.get(position).getServiceName());
                                intent.putExtra("Integration", "BA");
                                context.startActivity(intent);
                            } else {
                                ((MainActivity) context).CustomToast(((MainActivity) context).appUtils.getFormattedString("servicenotavailable", context, items.get(position).getServiceName()), R.drawable.alertsign, Toast.LENGTH_LONG, -1, Gravity.CENTER, Color.RED);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Plain items use a local drawable and names, and report class_names to the host
            // rather than starting anything here.
            holder.imageView.setImageResource(items.get(position).getResources());
            holder.textView.setText(items.get(position).getNames());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onMainMenuItemClick(items.get(position).getClass_names());
                }
            });
        }
    }

    /**
     * Fallback target for the Prepaid route whenever integration data is absent, unknown or
     * unreadable.
     */
    private void startRechargeActivity(Context context) {
        context.startActivity(new Intent(context, Recharge.class));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Reads the JSON array stored in the customer details under serviceKey and collects each
     * entry's Integration value. YB wins over BA whatever the order, so
     * [{"Integration":"BA"},{"Integration":"YB"}] yields "YB". An array with neither code, data of
     * length 0 or 1, or an exception outside the loop yields "".
     */
    public String getIntegrationType(String serviceKey) {
        String integrationType = "";
        ArrayList<String> integrations = new ArrayList<String>();
        try {
            String data = "";
            data = appState.getStaticData().getCustomerDetails().getString(serviceKey);
            if (data.length() > 1) {
                JSONArray array = new JSONArray(data);
                try {
                    // A JSONException part-way through keeps the values collected so far. A
                    // non-string Integration instead throws ClassCastException, which only the
                    // outer catch handles, so the result is "".
                    for (int i = 0; i < array.length(); i++) {
                        integrations.add((String) ((JSONObject) array.get(i)).get("Integration"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (integrations.contains("YB")) {
                    integrationType = "YB";
                } else if (integrations.contains("BA")) {
                    integrationType = "BA";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return integrationType;
    }

    /**
     * Holds one tile's image and label; ButterKnife.bind fills both fields by id when the holder
     * is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView4)
        ImageView imageView;
        @BindView(R.id.textView3)
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
