package com.health.phone.ui.mine.activity;

import app.resources.LayoutRes;
import app.resources.StringResources;

import android.os.Bundle;

import com.health.phone.base.activity.BaseTitleActivity;

/**
 * The data-share screen: its title over the layout activity_data_share, which shows that nothing
 * is shared yet (the tree holds no sharing logic).
 */
public class DataShareActivity extends BaseTitleActivity {

    /**
     * Only the layout and title are set; this screen keeps no state and has no listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_data_share);
        setTitle(getString(StringResources.share_data));
    }
}
