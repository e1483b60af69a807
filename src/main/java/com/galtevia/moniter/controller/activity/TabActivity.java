/*
 * Hosts the main screen's three tab fragments in one container and switches between them from the
 * bottom radio group. showTab adds a tab's fragment the first time under a fixed tag, then
 * attaches and detaches it on later switches, so each fragment keeps its state. currentTab stops
 * the same tab from being switched to twice. The activity also starts MoniterService, tells the
 * service when this screen resumes, gives TabMineFragment its context, and passes the photo
 * picker's results on to that fragment.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galtevia.moniter.MoniterService;
import com.galtevia.moniter.R;
import com.galtevia.moniter.controller.fragment.TabHomeFragment;
import com.galtevia.moniter.controller.fragment.TabMapFragment;
import com.galtevia.moniter.controller.fragment.TabMineFragment;

import unnamed.ServiceHolder;

/**
 * The main screen after login: three tabs (devices and groups, map, profile) over a bottom bar.
 * It starts MoniterService, which logout stops again.
 */
public class TabActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The map and profile tags come from their fragment classes.
     */
    private static final String HOME_TAG = "TabHomeFragment";

    private RadioGroup tabBar;
    /**
     * Starts at -1 so the first showTab call in onCreate always runs.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        tabBar = findViewById(R.id.tab_bar);
        tabBar.setOnCheckedChangeListener(this);
        startService(new Intent(this, MoniterService.class));
        int checked = tabBar.getCheckedRadioButtonId();
        // After a restore another button may already be checked, and its tab is shown; any other
        // id maps to 0. For example, tab_mine checked gives 2.
        showTab(checked == R.id.tab_map ? 1 : checked == R.id.tab_mine ? 2 : 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity tracker leaves this screen out, so the service hears about the return to
        // the foreground from here.
        MoniterService service = ServiceHolder.get();
        // The service is told only when ServiceHolder holds one; otherwise nothing happens.
        if (service != null) {
            service.onForeground();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The profile tab needs its context before its view is made, also after a restore.
        if (fragment instanceof TabMineFragment) {
            ((TabMineFragment) fragment).setContext(this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.tab_home) {
            showTab(0);
        } else if (checkedId == R.id.tab_map) {
            showTab(1);
        } else if (checkedId == R.id.tab_mine) {
            showTab(2);
        }
    }

    private void showTab(int index) {
        // A repeated request for the tab already shown returns early and commits nothing.
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        String[] tags = {HOME_TAG, TabMapFragment.TAG, TabMineFragment.TAG};
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tags.length; i++) {
            Fragment fragment = manager.findFragmentByTag(tags[i]);
            // Only the chosen tab is added or attached. The others are detached, which drops their
            // views but keeps the fragments in the manager under their tags.
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.tab_content, createTab(i), tags[i]);
                } else {
                    transaction.attach(fragment);
                }
            } else if (fragment != null) {
                transaction.detach(fragment);
            }
        }
        // commit schedules the transaction on the main thread instead of running it at once.
        transaction.commit();
        int[] buttons = {R.id.tab_home, R.id.tab_map, R.id.tab_mine};
        for (int i = 0; i < buttons.length; i++) {
            RadioButton button = findViewById(buttons[i]);
            // The text color marks the selected tab: primary for the chosen one, gray for the
            // rest.
            button.setTextColor(i == index ? ContextCompat.getColor(this, R.color.colorPrimary) : Color.GRAY);
        }
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 1:
                return new TabMapFragment();
            case 2:
                TabMineFragment mineFragment = new TabMineFragment();
                // The context is set before the fragment is added, and onAttachFragment sets it
                // again.
                mineFragment.setContext(this);
                return mineFragment;
            default:
                return new TabHomeFragment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The profile tab's photo picker starts the gallery (11) and the camera (12) from this
        // activity, so their answers arrive here and are handed on; 13 is its crop step.
        if (requestCode == 11 || requestCode == 12 || requestCode == 13) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TabMineFragment.TAG);
            // The fragment is null when the profile tab has never been shown.
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
