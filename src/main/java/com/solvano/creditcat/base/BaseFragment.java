/*
 * Base for screens shown in MainActivity's content area. Each screen inflates its layout and gets
 * its title bar in onCreateView, then runs loadData once the activity is created. Its presenter is
 * made in onCreate and ended in onDestroy, so it outlives view recreation. startFragment and
 * switchFragment push screens, naming each back-stack entry after the fragment's class, which
 * switchFragment later searches. Loading, messages and load failures are the BaseView side that
 * presenters call.
 */
package com.solvano.creditcat.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvano.creditcat.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A screen of MainActivity: inflates getLayoutId, binds it with ButterKnife, keeps one presenter
 * from createPresenter, and shows loading as a dialog and messages as toasts.
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    /**
     * Null when createPresenter is not overridden, and onDestroy checks for that.
     */
    private BasePresenter mPresenter;
    private Unbinder mUnbinder;
    private Dialog mLoadingDialog;
    private TitleBuilder mTitleBuilder;

    public abstract int getLayoutId();

    protected BasePresenter createPresenter() {
        return null;
    }

    public BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Returns null, not an exception, when there is no presenter or it is not of type.
     */
    public <P> P findPresenter(Class<P> type) {
        return type.isInstance(mPresenter) ? type.cast(mPresenter) : null;
    }

    /**
     * Runs once the screen's view is set up.
     */
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here rather than with the view, so one presenter serves the fragment across view
        // recreation.
        mPresenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Every layout must contain title_back, since the TitleBuilder constructor sets a listener
        // on it.
        mTitleBuilder = new TitleBuilder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so loadData can use bound views and the title bar.
        loadData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // For an AbsPresenter this cancels its calls in flight.
        if (mPresenter != null) mPresenter.onDestroy();
    }

    public TitleBuilder getTitleBuilder() {
        return mTitleBuilder;
    }

    public Activity getAttachedActivity() {
        return getActivity();
    }

    /**
     * Hides the top screen and adds fragment above it on the back stack.
     */
    public void startFragment(Fragment fragment) {
        startFragment(getFragmentManager(), fragment);
    }

    public static void startFragment(FragmentManager manager, Fragment fragment) {
        Fragment top = manager.findFragmentById(android.R.id.content);
        android.app.FragmentTransaction transaction = manager.beginTransaction();
        // The hidden screen keeps its view, and popping this entry reverses the hide, showing it
        // as it was left.
        if (top != null) transaction.hide(top);
        // The entry is named after the fragment's class, and switchFragment finds screens by this
        // name.
        transaction.add(android.R.id.content, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    /**
     * With ActivityInfo.LAUNCH_SINGLE_TASK the back stack is first popped past the screen of
     * fragment's class, if one is there.
     */
    public void switchFragment(Fragment fragment, int launchMode) {
        FragmentManager manager = getFragmentManager();
        // Searches from the top entry down. Example: with the stack Main, Cities, Query and a
        // Cities fragment, index goes from 2 to 1, the pops run while the count exceeds 1, leaving
        // Main, and a fresh Cities is added on top.
        int index = manager.getBackStackEntryCount() - 1;
        if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // When no entry matches, index ends at -1 and nothing is popped, so the screen is
            // simply added.
            while (index >= 0 && !fragment.getClass().getName().equals(manager.getBackStackEntryAt(index).getName())) {
                index--;
            }
            // One entry at a time, so that each screen shown on the way still has its view.
            while (index >= 0 && manager.getBackStackEntryCount() > index) {
                manager.popBackStackImmediate();
            }
        }
        // Any other launch mode just pushes the fragment, even if a screen of its class is already
        // stacked.
        startFragment(manager, fragment);
    }

    /**
     * Returns true when the screen handled back itself.
     */
    public boolean onBackPressed() {
        // MainActivity pops or finishes only when this returns false.
        return false;
    }

    public void hideKeyboard() {
        // Does nothing when no view in the activity has focus.
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void showLoading() {
        // One dialog is made per fragment and reused by later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(getActivity(), R.style.LoadingDialog);
            mLoadingDialog.setContentView(new ProgressBar(getActivity()));
            // Not cancelable, so back cannot dismiss it; only hideLoading does.
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadFailed() {
        hideLoading();
    }

    /**
     * The title bar that each screen's layout includes; back defaults to the activity's back.
     */
    public class TitleBuilder {
        private final View mBar;
        private final TextView mBack;

        /**
         * Inner, not static, so the default listener can reach its fragment's getActivity.
         */
        TitleBuilder(View root) {
            mBar = root.findViewById(R.id.title_bar);
            mBack = (TextView) root.findViewById(R.id.title_back);
            setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        /**
         * Looks up title_text on each call, so the bar must contain it.
         */
        public TitleBuilder setTitle(String title) {
            ((TextView) mBar.findViewById(R.id.title_text)).setText(title);
            return this;
        }

        public TitleBuilder show() {
            mBar.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * Also makes the whole bar visible, so showBack alone is enough.
         */
        public TitleBuilder showBack() {
            mBack.setVisibility(View.VISIBLE);
            return show();
        }

        public TitleBuilder setOnBackClickListener(View.OnClickListener listener) {
            mBack.setOnClickListener(listener);
            return this;
        }
    }
}
