/*
 * Activity that stacks the app's screens as fragments over its content area, opening the main
 * screen first and letting the top screen handle back before popping or closing.
 */
package com.solvano.creditcat;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.solvano.creditcat.base.BaseFragment;
import com.solvano.creditcat.reserved.MainFragment;

/**
 * Hosts the screens, starting on the main screen. Back goes to the top screen first.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, since the fragment manager restores the stack itself and a second
        // main screen would be added.
        if (savedInstanceState == null) {
            BaseFragment.startFragment(getFragmentManager(), MainFragment.newInstance());
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getFragmentManager();
        Fragment top = manager.findFragmentById(android.R.id.content);
        if (top instanceof BaseFragment && ((BaseFragment) top).onBackPressed()) return;
        // The main screen is itself a back-stack entry, so with one entry left back finishes the
        // activity instead of popping to an empty view.
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            finish();
        }
    }
}
