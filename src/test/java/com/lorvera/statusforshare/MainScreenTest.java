/*
 * Robolectric tests for the main status screen, ListStatusActivity. Each test launches the screen
 * and reads status text from its RecyclerView rows, or drives it through touches, tabs, drawer
 * picks and options-menu picks. It then checks the Intent the screen started or the toast it
 * showed. The static helpers are package-visible, and StatusListTest reuses pickInDrawer. Expected
 * text always comes from the app's own string arrays, so the assertions follow the bundled data.
 */
package com.lorvera.statusforshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Tests change these static fields: anyOtherLanguageIsMarathi sets language to 0, and a
     * Marathi pick leaves it at 3. Resetting them before each test gives every test the same
     * starting screen. With language 1, the screen shows the E_ arrays.
     */
    @Before
    public void startInEnglish() {
        AppConfig.language = 1;
        AppConfig.navigationSource = 0;
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs the posted layout work, so getChildAt in row() and tapRow() finds laid-out rows instead
     * of null.
     */
    static ListStatusActivity launch() {
        ListStatusActivity main = Robolectric.buildActivity(ListStatusActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static String[] array(int id) {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(id);
    }

    /**
     * getChildAt counts the list's attached child views, not adapter positions. Index 1 is the
     * second row only while the list is scrolled to the top, as it is right after launch.
     */
    static String row(Activity screen, int index) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.card_recycler_view);
        return ((TextView) list.getChildAt(index).findViewById(R.id.status_text)).getText().toString();
    }

    /** A finger down and up at (x, y) of the main screen's status list. */
    static void tap(Activity screen, float x, float y) {
        // The events go to the RecyclerView itself, not to a row, so the list's own touch handling
        // decides which row, if any, lies under the point.
        View list = screen.findViewById(R.id.card_recycler_view);
        long now = SystemClock.uptimeMillis();
        // The UP comes 50 ms after the DOWN at the same point, so the pair reads as a tap rather
        // than a drag or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void tapRow(Activity screen, int index) {
        View row = ((RecyclerView) screen.findViewById(R.id.card_recycler_view)).getChildAt(index);
        // getLeft and getTop are relative to the parent, which is the list. A row with top 100 and
        // height 80 is therefore tapped at y = 140 in the list's coordinates.
        tap(screen, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    static Intent pickInDrawer(Activity screen, int item) {
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The item is performed as if it had been chosen in the drawer. The helper returns the
        // next Intent the screen started, or null if the pick started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void eachTabShowsItsCategory() {
        ListStatusActivity main = launch();
        assertEquals(array(R.array.E_newyear)[0], row(main, 0));
        int[] categories = {R.array.E_newyear, R.array.E_indian, R.array.E_life, R.array.e_love};
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        // Tab 0 starts out selected, so the loop walks backwards from 3. That way every select()
        // is a real change of tab, and tab 0 is reached last from tab 1.
        for (int tab = 3; tab >= 0; tab--) {
            tabs.getTabAt(tab).select();
            // Idling lets the refreshed adapter lay out its rows before row 1 is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(array(categories[tab])[1], row(main, 1));
        }
    }

    @Test
    public void aLanguagePickedInTheDrawerShowsTheListsInIt() {
        // The Hindi pick must relaunch the screen with exactly FLAG_ACTIVITY_CLEAR_TOP. The
        // relaunch is rebuilt here from that Intent and must then show the newyear arrays.
        Intent again = pickInDrawer(launch(), R.id.Hindi);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, again.getFlags());
        ListStatusActivity hindi = Robolectric.buildActivity(ListStatusActivity.class, again).setup().get();
        assertEquals(array(R.array.newyear)[0], row(hindi, 0));

        StatusActivity list = Robolectric.buildActivity(StatusActivity.class, new Intent().putExtra("quotesType", 1)).setup().get();
        // The drawer of a StatusActivity also switches language. A Marathi pick there leads to the
        // m_ arrays and leaves AppConfig.language at 3.
        ListStatusActivity marathi = Robolectric.buildActivity(ListStatusActivity.class, pickInDrawer(list, R.id.Marathi)).setup().get();
        assertEquals(array(R.array.m_newyear)[0], row(marathi, 0));
        assertEquals(3, AppConfig.language);
    }

    @Test
    public void anyOtherLanguageIsMarathi() {
        // The value 0 is outside the values the drawer sets in these tests, and the screen falls
        // back to the Marathi arrays for it.
        AppConfig.language = 0;
        assertEquals(array(R.array.m_newyear)[0], row(launch(), 0));
    }

    @Test
    public void aTapOnAStatusOpensItFullScreen() {
        ListStatusActivity main = launch();
        tapRow(main, 1);
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(FullViewActivity.class.getName(), full.getComponent().getClassName());
        // The -1 default makes the assertion fail if the position extra is missing. Otherwise the
        // extra must equal the tapped row, 1.
        assertEquals(1, full.getIntExtra("position", -1));
    }

    @Test
    public void aTapBetweenRowsOpensNothing() {
        ListStatusActivity main = launch();
        View list = main.findViewById(R.id.card_recycler_view);
        RecyclerView rows = (RecyclerView) list;
        View last = rows.getChildAt(rows.getChildCount() - 1);
        // The point is x = 2, two pixels below the last visible row, so it lies inside the list
        // but on no row. A tap there must start no activity.
        tap(main, 2, last.getBottom() + 2);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shareRateAndMoreAppsFromTheDrawerAndTheMenu() {
        ListStatusActivity main = launch();
        // getNextStartedActivity removes the Intent it returns, so each later pick is checked
        // against only its own Intent. The drawer and the options menu use the same ids for share,
        // rate and more apps.
        Intent share = pickInDrawer(main, R.id.shareapp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(AppConfig.shareMessage + AppConfig.appLink, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(AppConfig.appLink, pickInDrawer(main, R.id.rateus).getDataString());
        assertEquals(AppConfig.moreAppsUrl, pickInDrawer(main, R.id.moreapp).getDataString());

        shadowOf(main).clickMenuItem(R.id.shareapp);
        assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(main).clickMenuItem(R.id.rateus);
        assertEquals(AppConfig.appLink, shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.moreapp);
        assertEquals(AppConfig.moreAppsUrl, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aLinkThatNoAppOpensShowsAToast() {
        ListStatusActivity main = launch();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an Intent that
        // no activity resolves. The screen must catch that exception and show this toast,
        // including its leading space.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.moreapp);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapOnAMoreAppsItemOpensItsLink() {
        ListStatusActivity main = launch();
        ((RecyclerView) main.findViewById(R.id.more_apps)).getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(array(R.array.more_app_links)[1], open.getDataString());
    }
}
