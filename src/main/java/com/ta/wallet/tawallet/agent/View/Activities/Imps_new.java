/*
 * Shows a grid menu of transfer options, pairing a string-array resource of labels with parallel
 * arrays of icons and activity class names. A tap looks up the activity by name at the tapped
 * position and starts it by reflection. If that class cannot be found, only the third entry falls
 * back to ActivityNavigator with code 52, and other entries do nothing.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ImageTextGridAdapter;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;

public class Imps_new extends AgentBaseActivity {

    GridView gridView;
    String[] labels ;

    /**
     * Order must match the labels resource and activityNames, because all three are indexed by the
     * same grid position.
     */
    int[] icons = {
            R.drawable.tobank,
            R.drawable.tomobile,
            R.drawable.retrievemmid,
            R.drawable.blank_3
    };

    /**
     * Simple class names, resolved at runtime within this activities package.
     */
    String[] activityNames ={
            "PtoAActivity",
            "PtoPActivity",
            "RetrieveMMID",
            "ValidateMMID"
    };

    @Override
    public int getView() {
        return R.layout.imps_page;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("impsName");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    private void findViewByIds() {
        gridView = (GridView)findViewById(R.id. imps_grid);

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {

        labels = new String[0];
        // The resource array replaces the empty placeholder before the adapter is built from it.
        labels = getResources().getStringArray(R.array.ImpsArray);

        ImageTextGridAdapter gridAdapter = new ImageTextGridAdapter(Imps_new.this, labels, icons);

        gridView.setAdapter(gridAdapter);

    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String pkg = activityNames[position];

            Intent i;
            try {
                // Class.forName needs the fully qualified name, so the simple name is added to
                // this package prefix.
                Class<?> c = Class.forName("com.ta.wallet.tawallet.agent.View.Activities." + pkg);
                i = new Intent(Imps_new.this, c);
                startActivity(i);
            } catch (ClassNotFoundException e) {
                // Position 2 is the retrieve-MMID entry, and it is opened through the navigator
                // when its class is not found.
                if (position == 2) { //retrieve mmid
                    new ActivityNavigator().navigateTo(52, Imps_new.this);
                }
            }


            }
        });
    }
}
