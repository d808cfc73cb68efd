package com.solvano.creditcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solvano.creditcat.reserved.MainFragment;
import com.solvano.creditcat.reserved.cities.CitiesFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the launcher entry opens MainActivity on the main screen, whose entry opens the
 * province list. `mvn test -Dtest=StartTest` starts the app this way.
 */
public class StartTest extends AppTest {
    @Test
    public void launcherOpensMainScreenWhoseEntryLeadsToProvinces() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solvano.creditcat");
        // The launcher class comes from the manifest. asSubclass throws if that launcher is not a
        // MainActivity.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        activity = (MainActivity) Robolectric.buildActivity(launcher.asSubclass(MainActivity.class), launch).setup().get();

        awaitTop(MainFragment.class);
        assertEquals("信用猫", text(R.id.title_text));
        openProvinces();
        assertTrue(top() instanceof CitiesFragment);
        assertEquals("选择省份", text(R.id.title_text));
    }
}
