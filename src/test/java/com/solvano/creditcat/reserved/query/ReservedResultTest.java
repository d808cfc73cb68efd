/*
 * Tests the result screen: back navigation, delete with a confirmation dialog, update reopening
 * the stored city's form, a result kept across a destroyed and rebuilt activity with masked
 * amounts, and a stored city the stub no longer serves. A result comes either from a real
 * submission in 北京 or from store(), which writes straight into ReservedStore before launch. In
 * both cases the main screen's entry is expected to open the result screen instead of the province
 * list.
 */
package com.solvano.creditcat.reserved.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.solvano.creditcat.AppTest;
import com.solvano.creditcat.R;
import com.solvano.creditcat.data.GsonProvider;
import com.solvano.creditcat.reserved.MainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReservedResultTest extends AppTest {

    /** Stores a result as a submission in the given city would have. */
    private static void store(String cityCode, String cityName) {
        ReservedStore.CityInfo city = new ReservedStore.CityInfo();
        city.cityCode = cityCode;
        city.cityName = cityName;
        ReservedStore.getInstance().saveCityInfo(city);
        // Gson parses leniently here, so the unquoted names and single-quoted strings are
        // accepted. A cityName containing a quote would break this JSON.
        ReservedStore.getInstance().saveResult(GsonProvider.getInstance().getGson().fromJson(
                "{cityName:'" + cityName + "',queryDate:'2026.12.01',personalAmount:820,companyAmount:980,totalAmount:30140.75}",
                ReservedResult.class));
    }

    private void submitInBeijing() {
        openForm("北京");
        submit("bj2024001", "135790", true);
        awaitTop(ReservedResultFragment.class);
    }

    @Test
    public void backAndTitleBackGoToTheMainScreen() {
        launch();
        submitInBeijing();
        activity.onBackPressed();
        awaitTop(MainFragment.class);
        // Back from the result screen returns to the main screen and leaves only its entry. The
        // form and province list are not returned to.
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());

        click(R.id.tv_reserved_entry);
        awaitTop(ReservedResultFragment.class);
        click(R.id.title_back);
        awaitTop(MainFragment.class);
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void deleteAsksThenClearsOnConfirmAndKeepsOnCancel() {
        store("440100", "广州");
        launch();
        click(R.id.tv_reserved_entry);
        awaitTop(ReservedResultFragment.class);

        click(R.id.tv_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button2 is the AlertDialog's negative button and button1 its positive one.
        dialog.findViewById(android.R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ReservedStore.getInstance().hasResult());

        click(R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        awaitTop(MainFragment.class);
        assertFalse(ReservedStore.getInstance().hasResult());
        // Confirming clears both the result and the city info.
        assertNull(ReservedStore.getInstance().getCityInfo());
        // With nothing stored, the entry leads to the province list again.
        openProvinces();
    }

    @Test
    public void updateOpensTheStoredCitysFormAgain() {
        launch();
        submitInBeijing();
        click(R.id.btn_reserved_update);
        awaitForm();
        assertEquals("北京公积金", text(R.id.tv_address));
        // The main screen, the result screen and the form make three entries.
        assertEquals(3, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void storedResultOutlivesTheAppAndOpensMasked() {
        launch();
        submitInBeijing();
        // The activity is destroyed and a new one is built. The result must still be found and is
        // then shown masked.
        controller.pause().stop().destroy();
        launch();
        click(R.id.tv_reserved_entry);
        awaitTop(ReservedResultFragment.class);
        assertEquals("＊＊＊", text(R.id.tv_contribute_amount));
        assertEquals("＊＊＊", text(R.id.tv_all_amount));
        assertEquals("为了您的信息安全，敏感信息已隐藏", text(R.id.tv_result_status));
        assertEquals("北京公积金", text(R.id.tv_attribution));
        assertEquals("再次查看", text(R.id.btn_reserved_update));
        click(R.id.btn_reserved_update);
        awaitForm();
        assertEquals("北京公积金", text(R.id.tv_address));
    }

    @Test
    public void storedCityNoLongerServedShowsTheRefusal() {
        // 999999 is in no province of the stub's data, so its /query and /token calls answer with
        // the unsupported-city message.
        store("999999", "旧城");
        launch();
        click(R.id.tv_reserved_entry);
        awaitTop(ReservedResultFragment.class);
        click(R.id.btn_reserved_update);
        waitUntil(() -> "暂不支持该城市的公积金查询".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal is expected to leave the result screen on top.
        assertTrue(top() instanceof ReservedResultFragment);
    }
}
