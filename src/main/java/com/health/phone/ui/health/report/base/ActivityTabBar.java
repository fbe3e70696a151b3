package com.health.phone.ui.health.report.base;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.health.phone.base.activity.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Host of a report: a title bar, the day/week/month/year tab buttons and the fragment of the
 * chosen tab. Subclasses override bindView (calling super first), set their title and hand their
 * four fragments to setFragments, in tab order. A fragment is added when its tab is first shown.
 */
public class ActivityTabBar extends BaseTitleActivity implements View.OnClickListener {

    private Button[] tabs;
    private final List<Fragment> fragments = new ArrayList<>();
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore, the fragment manager re-adds the old fragments to frame_layout, but
        // fragments and current start empty. Removing the old ones keeps them from sitting under
        // the ones setFragments adds.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored.getId() == ResourceIds.frame_layout) {
                    transaction.remove(restored);
                }
            }
            // Committed now, so the removal is done before bindView and setFragments add anything.
            transaction.commitNow();
        }
        bindView();
    }

    /**
     * Subclasses call super first, since this sets the content view and the tabs they use.
     */
    public void bindView() {
        setContentView(LayoutRes.activity_tab_bar);
        tabs = new Button[]{findViewById(ResourceIds.btn_day), findViewById(ResourceIds.btn_week),
                findViewById(ResourceIds.btn_month), findViewById(ResourceIds.btn_year)};
        for (Button tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    /**
     * The list is copied, and the first tab is shown.
     */
    public void setFragments(List<Fragment> list) {
        fragments.clear();
        fragments.addAll(list);
        showTab(0);
    }

    /** Shows the fragment of tab index (adding it the first time) and marks its button. */
    public void showTab(int index) {
        // A tap on the current tab or an out-of-range index does nothing. Before setFragments the
        // list is empty, so every tap is ignored.
        if (index == current || index < 0 || index >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // current is -1 until the first tab is shown, so there is nothing to hide then.
        if (current >= 0) {
            transaction.hide(fragments.get(current));
        }
        Fragment fragment = fragments.get(index);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(ResourceIds.frame_layout, fragment);
        }
        // Committed now, so isAdded is already true on the next call and the fragment is shown
        // rather than added twice.
        transaction.commitNow();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        // The button index is the fragment index, so the fragments must be in day, week, month,
        // year order.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                showTab(i);
            }
        }
    }
}
