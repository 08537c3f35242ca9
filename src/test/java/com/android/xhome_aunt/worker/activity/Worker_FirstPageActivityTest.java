/*
 * Starts the home screen the way the launcher would, and checks how a city pick comes back to it.
 * The first test resolves the package's launch intent to show that it names
 * Worker_FirstPageActivity, then checks that its two entries start the clean list and the personal
 * centre and that a first back press only toasts. The second test opens the city picker from home,
 * reads the cities the server returns into the grid, and picks the second one. It then replays the
 * picker's result into home, which must show the city, store it in PrefsHelper and set the static
 * currentCity.
 */
package com.android.xhome_aunt.worker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.TestSupport;
import com.android.xhomelibrary.common.CacheKeys;
import com.android.xhomelibrary.common.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Worker_FirstPageActivityTest {

    @Test
    public void launcherFromManifestShowsHomeOpensItsEntriesAndFirstBackOnlyWarns() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.android.xhome_aunt");
        assertEquals(Worker_FirstPageActivity.class.getName(), launch.getComponent().getClassName());
        Worker_FirstPageActivity home = Robolectric.buildActivity(Worker_FirstPageActivity.class, launch).setup().get();
        assertEquals("临时保洁", ((TextView) home.findViewById(R.id.tv_temporary_clean)).getText().toString());
        home.findViewById(R.id.tv_temporary_clean).performClick();
        assertEquals(Worker_Temporary_CleanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.iv_my).performClick();
        assertEquals(Worker_PersonalActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A single back press shows the toast and keeps home open; only a second press would exit.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", TestSupport.lastToast());
        assertFalse(home.isFinishing());
        // Keys other than back return false, leaving them to default handling.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void citiesFromTheStandInPickedThroughSelectCityShowOnHomeAndAreKept() {
        // Called so that the city request made by the picker reaches the server TestSupport
        // provides.
        TestSupport.server();
        Worker_FirstPageActivity home = Robolectric.buildActivity(Worker_FirstPageActivity.class).setup().get();
        home.findViewById(R.id.tv_city).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        Worker_SelectCityActivity select = Robolectric.buildActivity(Worker_SelectCityActivity.class, pick).setup().get();
        GridView grid = (GridView) select.findViewById(R.id.gv_city);
        // The grid adapter is set once the city list answer arrives.
        TestSupport.await(() -> grid.getAdapter() != null);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            shown.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_city)).getText().toString());
        }
        assertEquals(Arrays.asList("北京市", "上海市", "杭州市", "深圳市"), shown);

        // A null view with position 1 selects the second entry; the picker's result is then read
        // from its shadow and fed back to home.
        grid.performItemClick(null, 1, 1);
        shadowOf(home).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // The picker shows names ending in 市, while home and the stored value keep the shorter
        // form: 上海市 is kept as 上海.
        assertEquals("上海", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("上海", PrefsHelper.getInstance().getString(CacheKeys.currentCityKey, ""));
        assertEquals("上海", Worker_FirstPageActivity.currentCity);
    }
}
