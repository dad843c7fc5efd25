/*
 * Robolectric tests for the paged status list StatusActivity, the single-status viewer
 * StatusViewActivity that it opens for a result, and QuoteDatabase's counts. A list is built from
 * an Intent carrying quotesType and AuthorId. view() taps a row, takes the Intent started for a
 * result and builds the viewer from it. The viewer's result only reaches the list when a test
 * passes it back by hand. Tests rely on the bundled data: 25 statuses in all, 17 for author "1",
 * and no favourites at the start. They also rely on the static AppConfig fields being reset before
 * each test.
 */
package com.lorvera.statusforshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatusListTest {

    @Before
    public void resetNavigation() {
        // These statics decide the language and where Back leads. Some tests set navigationSource
        // to 1 or 2, so both are reset before each test.
        AppConfig.language = 1;
        AppConfig.navigationSource = 0;
    }

    /**
     * In these tests, quotesType 1 lists all statuses, 2 lists favourites and 3 lists the statuses
     * of AuthorId. A null authorId is stored as a null extra.
     */
    static StatusActivity list(int quotesType, String authorId) {
        Intent intent = new Intent().putExtra("quotesType", quotesType).putExtra("AuthorId", authorId);
        return Robolectric.buildActivity(StatusActivity.class, intent).setup().get();
    }

    static String pageText(Activity list) {
        return ((TextView) list.findViewById(R.id.textPageCount)).getText().toString();
    }

    static ListView rows(Activity list) {
        return (ListView) list.findViewById(R.id.list);
    }

    /**
     * Expects View visibility constants. Hidden buttons are INVISIBLE rather than GONE, so they
     * keep their place in the layout.
     */
    static void assertButtons(Activity list, int previous, int next) {
        assertEquals(previous, list.findViewById(R.id.pagePrevButton).getVisibility());
        assertEquals(next, list.findViewById(R.id.pageNextButton).getVisibility());
    }

    /** Taps the row and opens the viewer on it, as the list starts it. */
    static StatusViewActivity view(Activity list, int row) {
        // The row index is a position within the current page, and the row id is passed equal to
        // it. The list starts the viewer with startActivityForResult, so its Intent comes from
        // getNextStartedActivityForResult.
        rows(list).performItemClick(null, row, row);
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(StatusViewActivity.class, open).setup().get();
    }

    static String shown(Activity viewer) {
        // Joins the status text and its "n / total" index with " | ", so one assertion can check
        // both.
        return ((TextView) viewer.findViewById(R.id.text)).getText() + " | "
                + ((TextView) viewer.findViewById(R.id.textQuoteIndx)).getText();
    }

    @Test
    public void allStatusesComeFifteenToAPage() {
        // At 15 per page, 25 statuses give two pages, the second holding 25 - 15 = 10 rows.
        // Previous is hidden on the first page and Next on the last.
        StatusActivity list = list(1, null);
        assertEquals("Page 1 of 2", pageText(list));
        assertEquals(15, rows(list).getAdapter().getCount());
        assertButtons(list, View.INVISIBLE, View.VISIBLE);

        list.findViewById(R.id.pageNextButton).performClick();
        assertEquals("Page 2 of 2", pageText(list));
        assertEquals(10, rows(list).getAdapter().getCount());
        assertButtons(list, View.VISIBLE, View.INVISIBLE);

        list.findViewById(R.id.pagePrevButton).performClick();
        assertEquals("Page 1 of 2", pageText(list));
    }

    @Test
    public void thePageTextOpensQuickNavigationAndAPickLoadsThatPage() {
        // Author "1" has 17 statuses, which makes two pages, the second holding 17 - 15 = 2 rows.
        StatusActivity list = list(3, "1");
        assertEquals("Page 1 of 2", pageText(list));
        list.findViewById(R.id.textPageCount).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Quick Navigation To:", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        // The dialog lists pages from index 0, so item 1 loads page 2.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals("Page 2 of 2", pageText(list));
        assertEquals(2, rows(list).getAdapter().getCount());
        assertButtons(list, View.VISIBLE, View.INVISIBLE);
    }

    @Test
    public void aTappedRowOpensInTheViewerWhichStepsAcrossPages() {
        StatusActivity list = list(1, null);
        // Row 14 on page 1 is status 14 + 1 = 15 of 25.
        StatusViewActivity viewer = view(list, 14);
        assertEquals(list.quotes.get(14).get("qu_text") + " | 15 / 25", shown(viewer));

        // Next moves to status 16, which lies on page 2. The list only learns of this through the
        // viewer's result, handed back by hand below.
        viewer.findViewById(R.id.nextButton).performClick();
        assertTrue(shown(viewer).endsWith(" | 16 / 25"));
        Intent result = shadowOf(viewer).getResultIntent();
        shadowOf(list).receiveResult(shadowOf(list).peekNextStartedActivity(), Activity.RESULT_OK, result);
        // After the result, the list holds page 2, and its entry 0 is the status the viewer shows:
        // 15 + 0 + 1 = 16.
        assertEquals("Page 2 of 2", pageText(list));
        assertEquals(list.quotes.get(0).get("qu_text") + " | 16 / 25", shown(viewer));

        // Previous crosses back over the page boundary to status 15.
        viewer.findViewById(R.id.PrevioustButton).performClick();
        assertTrue(shown(viewer).endsWith(" | 15 / 25"));
    }

    @Test
    public void theViewerSaysWhereTheListEnds() {
        StatusActivity list = list(1, null);
        StatusViewActivity first = view(list, 0);
        // Previous on the first status must toast "Start of List" and stay on 1 / 25.
        first.findViewById(R.id.PrevioustButton).performClick();
        assertEquals("Start of List", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(first).endsWith(" | 1 / 25"));

        list.findViewById(R.id.pageNextButton).performClick();
        // Page 2 holds 10 rows, so row 9 is status 25, the last one. Next from there must toast
        // "End of List".
        StatusViewActivity last = view(list, 9);
        last.findViewById(R.id.nextButton).performClick();
        assertEquals("End of List", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(last).endsWith(" | 25 / 25"));
    }

    @Test
    public void theViewerSharesAndCopiesTheShownStatus() {
        StatusViewActivity viewer = view(list(3, "2"), 1);
        String status = ((TextView) viewer.findViewById(R.id.text)).getText().toString();
        // The shared text and the copied clip must equal exactly the text on screen.
        viewer.findViewById(R.id.share).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(status, share.getStringExtra(Intent.EXTRA_TEXT));

        viewer.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(status, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Status Copied", ShadowToast.getTextOfLatestToast());
    }

    static int starShown(Activity viewer) {
        // getCreatedFromResId gives the resource the star's drawable was loaded from, so it can be
        // compared with the R.drawable ids.
        return shadowOf(((ImageView) viewer.findViewById(R.id.star)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theStarKeepsAFavouriteThatTheFavouritesListShowsUntilUnstarred() {
        StatusActivity list = list(1, null);
        // Starring row 3 of page 1 must flip the star and make that status the only favourite.
        StatusViewActivity viewer = view(list, 3);
        assertEquals(R.drawable.star_off, starShown(viewer));
        viewer.findViewById(R.id.star).performClick();
        assertEquals(R.drawable.star_on, starShown(viewer));

        // The Favorite drawer pick sets navigationSource to 2. The Intent it returns opens a
        // one-page list of the starred status.
        Intent favourites = MainScreenTest.pickInDrawer(viewer, R.id.Favorite);
        assertEquals(2, AppConfig.navigationSource);
        StatusActivity favouriteList = Robolectric.buildActivity(StatusActivity.class, favourites).setup().get();
        assertEquals("Page 1 of 1", pageText(favouriteList));
        assertEquals(list.quotes.get(3).get("qu_text"), favouriteList.quotes.get(0).get("qu_text"));

        StatusViewActivity favourite = view(favouriteList, 0);
        assertEquals(R.drawable.star_on, starShown(favourite));
        // Unstarring in a viewer opened from favourites must finish the viewer and start a new
        // list, which is now empty.
        favourite.findViewById(R.id.star).performClick();
        assertTrue(favourite.isFinishing());
        Intent reopened = shadowOf(favourite).getNextStartedActivity();
        StatusActivity emptied = Robolectric.buildActivity(StatusActivity.class, reopened).setup().get();
        assertEquals(0, rows(emptied).getCount());
    }

    @Test
    public void theStarOfAQuoteOfTheDaySavesTheStatusOnScreen() {
        StatusActivity list = list(1, null);
        String quoteOfTheDay = list.quotes.get(0).get("_quid");
        // Stores the first status's _quid as the quote of the day under "QOTD" in "MyPref". The
        // viewer is then opened with isQOTD 1.
        list.getSharedPreferences("MyPref", 0).edit().putString("QOTD", quoteOfTheDay).commit();
        rows(list).performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent.putExtra("isQOTD", 1);
        StatusViewActivity viewer = Robolectric.buildActivity(StatusViewActivity.class, open).setup().get();
        // After Next, the star must mark the status now on screen (row 1) as favourite "1". The
        // quote of the day must stay "0", so the star follows the shown status rather than the
        // QOTD id.
        viewer.findViewById(R.id.nextButton).performClick();
        viewer.findViewById(R.id.star).performClick();
        assertEquals("1", viewer.quoteDb.getFavorite(list.quotes.get(1).get("_quid")));
        assertEquals("0", viewer.quoteDb.getFavorite(quoteOfTheDay));
    }

    @Test
    public void anEmptyListHasNoPagesAndNoPicker() {
        // With no favourites there are 0 pages, yet the page text still starts at page 1. Both
        // buttons are hidden, and a tap on the page text must open no dialog.
        StatusActivity favourites = list(2, null);
        assertEquals("Page 1 of 0", pageText(favourites));
        assertButtons(favourites, View.INVISIBLE, View.INVISIBLE);
        favourites.findViewById(R.id.textPageCount).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backGoesWhereNavigationSourceSays() {
        // navigationSource 1 sends Back from both the viewer and the list to CategroyActivity, and
        // each screen finishes.
        AppConfig.navigationSource = 1;
        StatusActivity list = list(3, "1");
        StatusViewActivity viewer = view(list, 0);
        viewer.onBackPressed();
        assertEquals(CategroyActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
        list.onBackPressed();
        assertEquals(CategroyActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());

        // With navigationSource 2, Back from the list goes to ListStatusActivity. Back from a
        // viewer goes to the favourites list (quotesType 2), even when the viewer was opened from
        // the list of all statuses.
        AppConfig.navigationSource = 2;
        list = list(2, null);
        list.onBackPressed();
        assertEquals(ListStatusActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        viewer = view(list(1, null), 0);
        viewer.onBackPressed();
        Intent favourites = shadowOf(viewer).getNextStartedActivity();
        assertEquals(StatusActivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals(2, favourites.getIntExtra("quotesType", 0));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void countsArePagesWithAPageSizeAndStatusesWithout() {
        // A page size of 0 gives the count of statuses (25). A page size of 5 gives the count of
        // pages: 25 / 5 = 5. For author "1", 17 statuses at 15 per page make 2 pages. An unknown
        // id gives "" rather than "0". getQuotes with these arguments returns null rather than an
        // empty list.
        QuoteDatabase database = new QuoteDatabase(RuntimeEnvironment.getApplication());
        database.open();
        assertEquals(25, database.getQuotesCount(0));
        assertEquals(5, database.getQuotesCount(5));
        assertEquals(2, database.getAuthorQuotesCount("1", 15));
        assertEquals(0, database.getFavoritesCount(15));
        assertEquals("", database.getFavorite("999"));
        assertNull(database.getQuotes(1, null, 3, 15));
    }
}
