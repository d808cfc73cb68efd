/*
 * Tests the form screen opened for 北京. It checks the labels, hint and password masking of the
 * three rows, and that submit is enabled only while every input has text. It also covers the
 * captcha refresh on tap, typing on a short screen, changing city, the agreement page, a
 * successful submission stored in ReservedStore, and the failure paths, after which a new captcha
 * is needed. Each test reaches the form through the shared stub and AppTest's helpers.
 */
package com.solvano.creditcat.reserved.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.creditcat.AppTest;
import com.solvano.creditcat.R;
import com.solvano.creditcat.reserved.cities.CitiesFragment;
import com.solvano.creditcat.web.WebPageLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReservedQueryTest extends AppTest {

    @Test
    public void formRowsCaptchaAndSubmitFollowingTheInputs() {
        launch();
        openForm("北京");
        String[] labels = {"账号", "密码", "验证码"};
        for (int i = 0; i < 3; i++) {
            assertEquals(labels[i], ((TextView) row(i).findViewById(R.id.tv_tag)).getText().toString());
        }
        assertEquals("请输入公积金账号", input(0).getHint().toString());
        assertTrue(input(1).getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(input(0).getTransformationMethod() instanceof PasswordTransformationMethod);
        // Only the captcha row shows its verify group.
        assertEquals(View.GONE, row(0).findViewById(R.id.fl_verify_group).getVisibility());
        ImageView captcha = row(2).findViewById(R.id.iv_verify_code);
        // The drawable comes from the PNG the stub encodes in randomCodeBase64.
        assertNotNull(captcha.getDrawable());

        View submit = view(R.id.btn_next_step);
        assertFalse(submit.isEnabled());
        input(0).setText("bj2024001");
        input(1).setText("135790");
        assertFalse(submit.isEnabled());
        // "1234" need not be the right answer, since nothing is submitted here. Any text in all
        // three inputs enables the button.
        input(2).setText("1234");
        assertTrue(submit.isEnabled());
        input(1).setText("");
        assertFalse(submit.isEnabled());

        Object before = token();
        captcha.performClick();
        // The progress bar shows at once, before the new token arrives. The wait then needs a
        // different token object and the image visible again.
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.pb_verify_code).getVisibility());
        waitUntil(() -> token() != before && captcha.getVisibility() == View.VISIBLE);
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void formScrolledOnAShortScreenSubmitsEveryRow() {
        // Two of the three rows fit, so typing the captcha scrolls the account row off.
        launch();
        openForm("北京");
        // submit fetches each input through row(), which scrolls, so the account row is typed into
        // before it leaves the screen. Reaching the result proves all three values arrived,
        // because the stub refuses unless captcha, account and password all match.
        submit("bj2024001", "135790", true);
        awaitTop(ReservedResultFragment.class);
    }

    @Test
    public void changeCityGoesBackToProvinces() {
        launch();
        openForm("北京");
        click(R.id.change_city);
        awaitTop(CitiesFragment.class);
        // The count drops from 3 to 2 and the province list is on top, so the form's entry is
        // removed rather than a new list being added.
        assertEquals(2, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void agreementOpensItsPageForTheTypedAccount() {
        launch();
        openForm("北京");
        input(0).setText("bj2024001");
        ((ViewGroup) view(R.id.tcb_contract)).getChildAt(1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The intent the app started is captured and run on its own as WebPageLauncher.
        WebPageLauncher launched = Robolectric.buildActivity(WebPageLauncher.class, page).setup().get();
        assertEquals("公积金服务协议", launched.getTitle().toString());
        WebView web = (WebView) ((ViewGroup) launched.findViewById(android.R.id.content)).getChildAt(0);
        // The loaded URL has to carry the account typed in row 0 as userName.
        assertEquals("http://127.0.0.1:8765/web/#/fundAgreement?userName=bj2024001", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void rightAnswersStoreTheResultAndShowIt() {
        launch();
        openForm("北京");
        submit("bj2024001", "135790", true);
        awaitTop(ReservedResultFragment.class);
        assertEquals("查询时间：" + new SimpleDateFormat("yyyy.MM.dd").format(new Date()), text(R.id.tv_reserved_query_date));
        assertEquals("2521.0", text(R.id.tv_contribute_amount));
        assertEquals("48215.25", text(R.id.tv_all_amount));
        assertEquals("北京公积金", text(R.id.tv_attribution));
        // A delta of 0 requires the stored total to equal exactly what the stub returned for this
        // account.
        assertEquals(48215.25, ReservedStore.getInstance().getResult().getTotalAmount(), 0);
        assertEquals("110100", ReservedStore.getInstance().getCityInfo().cityCode);
    }

    @Test
    public void wrongCaptchaOrPasswordShowsTheMessageAndNeedsANewCaptcha() {
        launch();
        openForm("北京");
        View submit = view(R.id.btn_next_step);
        submit("bj2024001", "135790", false);
        waitUntil(() -> "验证码错误，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        // The stub removes a token on any submission, right or wrong. The spent captcha cannot be
        // reused, so submit stays disabled until a new one is fetched.
        assertFalse(submit.isEnabled());
        View refresh = row(2).findViewById(R.id.tv_verify_code);
        assertEquals(View.VISIBLE, refresh.getVisibility());

        Object spent = token();
        refresh.performClick();
        // The three inputs keep their text, so submit is enabled again as soon as the fresh token
        // arrives.
        waitUntil(() -> token() != spent && submit.isEnabled());
        submit("bj2024001", "000000", true);
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(submit.isEnabled());
        assertTrue(top() instanceof ReservedQueryFragment);
        // A wrong password keeps the form on top and stores nothing.
        assertFalse(ReservedStore.getInstance().hasResult());
    }
}
