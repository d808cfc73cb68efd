/*
 * Base class for the Robolectric UI tests. It starts the local fund stub, builds MainActivity and
 * offers helpers that find views in whichever fragment fills android.R.id.content, tap them, and
 * pump the main looper until the screen settles. view, text and click all go through top(), so
 * they act on the fragment shown at the moment of the call. openProvinces, openForm and awaitForm
 * chain taps and waits to reach a screen, and submit reads the expected captcha straight from the
 * stub. launch, or a subclass assigning activity, must run before any helper.
 */
package com.solvano.creditcat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.creditcat.base.BaseFragment;
import com.solvano.creditcat.reserved.cities.CitiesFragment;
import com.solvano.creditcat.reserved.query.ReservedContract;
import com.solvano.creditcat.reserved.query.ReservedQueryFragment;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import fundserver.FundServer;

/**
 * Drives MainActivity against the stub server as a user would: taps, typing and back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The controller is kept so that a test can drive the activity's lifecycle later, for example
     * destroying it and launching again.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startStub() throws Exception {
        // This runs once per concrete test class. FundServer.start returns early once its server
        // exists, so later classes reuse the same stub and its static state.
        FundServer.start();
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Runs the main looper until condition holds, failing after ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The loop runs 500 rounds of 20 ms of looper time plus a 20 ms real sleep, which gives
        // the ten seconds of real waiting before failing.
        for (int i = 0; i < 500; i++) {
            // Advancing the paused main looper's clock runs posted and delayed UI work. The real
            // sleep below gives work on other threads, such as the stub's HTTP handling, time to
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is tested only after idling, so even a condition that is already true
            // runs the looper once. click relies on this.
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected Fragment top() {
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F awaitTop(final Class<F> type) {
        // isVisible is also required, so that a fragment that is added but not yet shown does not
        // count as arrived.
        waitUntil(() -> type.isInstance(top()) && top().isVisible());
        return (F) top();
    }

    protected View view(int id) {
        return top().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(int id) {
        // performClick runs the listener at once. One looper round then lets posted work run, but
        // replies from the network still need their own waitUntil.
        view(id).performClick();
        waitUntil(() -> true);
    }

    /** Taps the visible list row whose tv_city_name reads name. */
    protected void clickRow(String name) {
        // Only rows that are currently laid out are searched, so a name that is scrolled out of
        // view fails.
        ListView list = (ListView) view(R.id.lv_city);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_city_name);
            if (row.getText().toString().equals(name)) {
                // This clicks the name's TextView itself. That runs only that view's own click
                // listener, not the ListView's item-click callback.
                row.performClick();
                return;
            }
        }
        fail("no row " + name);
    }

    /** From the main screen to the province list, loaded. */
    protected ListView openProvinces() {
        click(R.id.tv_reserved_entry);
        awaitTop(CitiesFragment.class);
        final ListView list = (ListView) view(R.id.lv_city);
        // Rows appear only after the province reply has filled the adapter, so a non-empty child
        // count means the list has loaded.
        waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /** From the main screen to a municipality's form, with its own fresh captcha shown. */
    protected void openForm(String province) {
        openProvinces();
        // This goes straight to a form only for provinces that have no city level, such as 北京. 广东,
        // in CitiesTest, opens a city list first.
        clickRow(province);
        awaitForm();
    }

    protected void awaitForm() {
        final Fragment form = awaitTop(ReservedQueryFragment.class);
        // The token the form was opened with comes from its arguments. The wait below needs a
        // different token object, so the form must have fetched its own. If there is no argument,
        // first is null and any token passes.
        final Object first = form.getArguments().getSerializable("token");
        waitUntil(() -> token() != first && row(2).findViewById(R.id.iv_verify_code).getVisibility() == View.VISIBLE);
    }

    protected ReservedContract.ReservedPresenter presenter() {
        // The casts hold only while the form screen is on top.
        return (ReservedContract.ReservedPresenter) ((BaseFragment) top()).getPresenter();
    }

    protected Object token() {
        return presenter().getToken();
    }

    /** The form's row i, scrolled into view: label, input, captcha group. */
    protected ViewGroup row(int i) {
        ListView list = (ListView) view(R.id.lv_reserved_inputs);
        // A ListView has child views only for the rows on screen. A row outside them is scrolled
        // to the top with setSelection, and one looper round lays it out.
        if (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition()) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The child index is the position minus the first visible position: if position 1 is
        // first, row(2) is child 1. Views are recycled, so a row must be fetched again after any
        // scroll.
        return (ViewGroup) list.getChildAt(i - list.getFirstVisiblePosition());
    }

    protected EditText input(int i) {
        return (EditText) row(i).getChildAt(1);
    }

    /** Fills the form, the captcha with its right answer unless rightCaptcha is false, and submits. */
    protected void submit(String account, String password, boolean rightCaptcha) {
        // The answer is read before typing, by the current token id. captchaOf gives null once a
        // submission has spent that token.
        String captcha = FundServer.captchaOf(presenter().getToken().getTokenId());
        input(0).setText(account);
        input(1).setText(password);
        // Answers are four digits, so the wrong case, for example "x4821" for "4821", can never
        // match.
        input(2).setText(rightCaptcha ? captcha : "x" + captcha);
        click(R.id.btn_next_step);
    }
}
