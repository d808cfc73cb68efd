/*
 * Main screen with a title bar and one entry. The entry opens either the stored result or the
 * province list, whichever applies at the moment of the click.
 */
package com.solvano.creditcat.reserved;

import android.os.Bundle;
import android.view.View;

import com.solvano.creditcat.R;
import com.solvano.creditcat.base.BaseFragment;
import com.solvano.creditcat.reserved.cities.CitiesFragment;
import com.solvano.creditcat.reserved.query.ReservedResultFragment;
import com.solvano.creditcat.reserved.query.ReservedStore;

/**
 * The main screen. Its entry opens the stored result, masked, or else the province list.
 */
public class MainFragment extends BaseFragment {

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBuilder().setTitle(getString(R.string.app_name)).show();
        view.findViewById(R.id.tv_reserved_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on each click, so a result stored after the screen appeared is used on
                // the next tap.
                if (ReservedStore.getInstance().hasResult()) {
                    // The result screen is given the stored object, not a fresh query.
                    startFragment(ReservedResultFragment.newInstance(true, ReservedStore.getInstance().getResult()));
                } else {
                    startFragment(CitiesFragment.newInstance());
                }
            }
        });
    }
}
