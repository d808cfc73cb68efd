/*
 * Tests the province and city pickers: the order and letter headers of the province list, the side
 * bar's letter index and pinned header, a one-item list, a refused list, the path from province to
 * city to form, and a municipality going straight to its form. Two tests change the stub's static
 * state, data and notice, and restore it in finally. The stub is started once and shared by every
 * test that runs after them in the same JVM.
 */
package com.solvano.creditcat.reserved.cities;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.solvano.creditcat.AppTest;
import com.solvano.creditcat.R;
import com.solvano.creditcat.data.model.resp.RespCities;
import com.solvano.creditcat.reserved.query.ReservedQueryFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import fundserver.FundServer;

public class CitiesTest extends AppTest {

    @Test
    public void provincesSortedWithLetterHeadersSideBarAndPinnedHeader() {
        // A finger on the side bar puts the window in touch mode, where setSelection scrolls.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        launch();
        ListView list = openProvinces();
        ListAdapter adapter = list.getAdapter();
        List<String> codes = new ArrayList<>();
        List<String> headers = new ArrayList<>();
        // getView with a null convertView builds a fresh row for every position, including those
        // off screen, so all twelve items are checked and not only the rows laid out.
        for (int i = 0; i < adapter.getCount(); i++) {
            codes.add(((RespCities) adapter.getItem(i)).getProvinceCode());
            TextView tag = adapter.getView(i, null, list).findViewById(R.id.tv_tag);
            if (tag.getVisibility() == View.VISIBLE) headers.add(tag.getText().toString());
        }
        assertEquals("[AH, BJ, CQ, FJ, GD, GX, HB, HN, JS, SC, SH, ZJ]", codes.toString());
        // A header shows only on the first item of each letter. The twelve codes share nine first
        // letters: GD and GX give one G, HB and HN one H, SC and SH one S.
        assertEquals("[A, B, C, F, G, H, J, S, Z]", headers.toString());

        // The side bar holds the nine letters top to bottom: "G" is the fifth.
        View sideBar = view(R.id.sidebar);
        // 4.5/9 of the height is the middle of the fifth of nine equal bands. With a height of 900
        // px, y is 450, inside the band from 400 to 500.
        float y = sideBar.getHeight() * 4.5f / 9;
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("G", text(R.id.sidedialog));
        assertEquals(View.VISIBLE, view(R.id.sidedialog).getVisibility());
        // G's first province, GD, sits at index 4 after AH, BJ, CQ and FJ, so the list must scroll
        // there.
        waitUntil(() -> list.getFirstVisiblePosition() == 4);
        // The pinned header follows the letter of the first visible item.
        assertEquals("G", text(R.id.flag_text));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(View.GONE, view(R.id.sidedialog).getVisibility());
    }

    @Test
    public void singleProvinceListPinsItsLetter() {
        // data.add replaces the "provinces" member. Restoring the same array object in finally
        // gives later tests the full list back.
        JsonArray all = FundServer.data.getAsJsonArray("provinces");
        JsonArray one = new JsonArray();
        one.add(all.get(0));
        FundServer.data.add("provinces", one);
        try {
            launch();
            openProvinces();
            // The test expects the first entry of the loaded data to have a Z code. A single item
            // must still pin its letter.
            assertEquals("Z", text(R.id.flag_text));
        } finally {
            FundServer.data.add("provinces", all);
        }
    }

    @Test
    public void refusedProvinceListShowsItsDescription() {
        // When notice is set, the stub answers /cities with statusCode "1" and the notice as its
        // description, instead of the list.
        FundServer.notice = "系统维护中，请稍后再试";
        try {
            launch();
            click(R.id.tv_reserved_entry);
            waitUntil(() -> "系统维护中，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            // getCount reads the adapter, so this checks that no item was loaded at all, not just
            // that none is laid out.
            assertEquals(0, ((ListView) view(R.id.lv_city)).getCount());
        } finally {
            FundServer.notice = null;
        }
    }

    @Test
    public void provinceOpensItsCitiesAndCityOpensItsForm() {
        launch();
        openProvinces();
        clickRow("广东");
        awaitTop(CitiesLevelFragment.class);
        assertEquals("选择城市", text(R.id.title_text));
        ListView cities = (ListView) view(R.id.lv_city);
        // 广东 is expected to hold exactly two cities. The province name appears as a tag on the
        // first row only, acting as a group header.
        waitUntil(() -> cities.getChildCount() == 2);
        assertEquals("广东", ((TextView) cities.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());
        assertEquals(View.GONE, cities.getChildAt(1).findViewById(R.id.tv_tag).getVisibility());
        clickRow("深圳公积金");
        awaitForm();
        assertEquals("深圳公积金", text(R.id.tv_address));
    }

    @Test
    public void municipalityOpensItsFormDirectly() {
        launch();
        openForm("北京");
        assertEquals("北京公积金", text(R.id.tv_address));
        // The main screen, the province list and the form make three entries. The municipality
        // adds no city level in between.
        assertEquals(3, activity.getFragmentManager().getBackStackEntryCount());
    }
}
