/*
 * Shows a grid of FASTag options and opens the activity chosen by the tapped cell. The base
 * activity drives setup: findViews locates the grid, and activityLoaded loads the labels from a
 * string-array resource and then wires the adapter, so the grid exists before init uses it. Icons,
 * labels and classNames are parallel arrays indexed by grid position. When this is the only
 * activity in its task, both the back key and the toolbar home button start MainActivity as a new
 * root; otherwise they just finish.
 */
package com.ta.wallet.tawallet.agent.View.Activities.FASTag;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ImageTextGridAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

public class FASTagActivity extends AgentBaseActivity {
    int[] icons = {R.drawable.fastag, R.drawable.fastag};
    String[] labels;
    /**
     * Simple class names resolved in this package at click time: position 0 opens BuyFASTag and
     * position 1 opens MyFASTags.
     */
    String[] classNames = {"BuyFASTag", "MyFASTags"};

    GridView utilityGrid;


    @Override
    public int getView() {
        return R.layout.activity_fastag;
    }


    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public void intializeEditableFields() {

    }

    //////////////////////////////////////////////////////////////////////
    ////////////////////////////Initialize Private Methods////////////////
    /////////////////////////////////////////////////////////////////////
    private void findViewByIds() {
        utilityGrid = (GridView) findViewById(R.id.utility_grid);
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("fastag");
    }

    @Override
    public void activityLoaded() {
        labels = new String[0];
        labels = getResources().getStringArray(R.array.fastagArray);
        init();
    }

    private void init() {

        utilityGrid.setAdapter(new ImageTextGridAdapter(this, labels, icons));
        utilityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                String className = classNames[position];
                Class<?> mClass = null;
                try {
                    // If the lookup throws, the exception is ignored and mClass is still null when
                    // the Intent is built.
                    mClass = Class.forName("com.ta.wallet.tawallet.agent.View.Activities.FASTag." + className);
                } catch (ClassNotFoundException e) {
                }

                Intent intent = new Intent(FASTagActivity.this, mClass);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;

    }

    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            launchAsRootActivity(MainActivity.class);
        } else {
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, so the menu event is consumed even when it is not home.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (isTaskRoot()) {
                    launchAsRootActivity(MainActivity.class);
                } else {
                    finish();
                }

        }
        return true;
    }
}
