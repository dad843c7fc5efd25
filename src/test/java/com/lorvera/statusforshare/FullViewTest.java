/*
 * Opens the Life tab in English on the main screen, taps its third status and checks the full view
 * against R.array.E_life: the opened page, swiping with the outline flash, share and copy of the
 * shown status. A last case builds FullViewActivity with no intent for each language, after
 * putting one distinct entry in each AppConfig array, to check which array is shown.
 */
package com.lorvera.statusforshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullViewTest {

    private String[] life;
    private FullViewActivity full;
    private JazzyViewPager pager;

    /** Opens the third status of the Life tab from the main screen. */
    @Before
    public void openTheThirdLifeStatus() {
        // English makes the Life fragment store E_life, which the assertions compare against.
        AppConfig.language = 1;
        ListStatusActivity main = MainScreenTest.launch();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        // Idling lets the fragment replacement for the selected tab run before a row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 is the third status, so the full view should open at position 2.
        MainScreenTest.tapRow(main, 2);
        Intent open = shadowOf(main).getNextStartedActivity();
        full = Robolectric.buildActivity(FullViewActivity.class, open).setup().get();
        pager = (JazzyViewPager) full.findViewById(R.id.pager);
        life = MainScreenTest.array(R.array.E_life);
    }

    private PulseOutlineView page(int position) {
        return (PulseOutlineView) pager.findViewWithTag(position);
    }

    private String pageText(int position) {
        return ((TextView) page(position).getChildAt(0)).getText().toString();
    }

    @Test
    public void theTappedStatusOpensFullScreen() {
        assertEquals(2, pager.getCurrentItem());
        assertEquals(life[2], pageText(2));
    }

    @Test
    public void swipingShowsTheNextAndPreviousStatusAndFlashesTheOutline() {
        pager.setCurrentItem(3);
        assertEquals(life[3], pageText(3));
        // Selecting page 3 runs onPageSelected, which starts that page's flash.
        assertTrue(page(3).isRunning());

        // One second later the flash is expected to have ended.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(page(3).isRunning());
        pager.setCurrentItem(2);
        pager.setCurrentItem(1);
        assertEquals(life[1], pageText(1));
        assertTrue(page(1).isRunning());
    }

    @Test
    public void shareAndCopySendTheStatusOnScreen() {
        pager.setCurrentItem(3);
        full.findViewById(R.id.share).performClick();
        Intent share = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(life[3], share.getStringExtra(Intent.EXTRA_TEXT));

        full.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) full.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(life[3], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Status Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theListShownFollowsTheLanguage() {
        // One distinct entry per array, so the text on page 0 shows which array the language
        // chose.
        AppConfig.eStatusArray = new String[]{"english"};
        AppConfig.statusArray = new String[]{"hindi"};
        AppConfig.mStatusArray = new String[]{"marathi"};
        int[] languages = {1, 2, 3};
        String[] shown = {"english", "hindi", "marathi"};
        for (int i = 0; i < languages.length; i++) {
            AppConfig.language = languages[i];
            // With no intent the "position" extra defaults to 0.
            full = Robolectric.buildActivity(FullViewActivity.class).setup().get();
            pager = (JazzyViewPager) full.findViewById(R.id.pager);
            assertEquals(shown[i], pageText(0));
        }
    }
}
