/*
 * Checks the categories screen opened from the drawer: each row's name, status count and picture
 * fetched through AppConfig.uploadsUrl, a tap that lists one category, and Back that returns to
 * the categories. A local HTTP server serves files under stubs/uploads for the pictures and is
 * stopped after each case. One case stops it early to show that rows still show their name and
 * count when no picture arrives.
 */
package com.lorvera.statusforshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    private HttpServer uploads;

    /** Serves stubs/uploads on a free port of this machine and points the app at it. */
    @Before
    public void startUploadsServer() throws Exception {
        // Reset to 0 so the check in openFromTheDrawer proves that the drawer item set it to 1.
        AppConfig.navigationSource = 0;
        // Port 0 makes the system choose a free port, which is read back below.
        uploads = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        uploads.createContext("/", exchange -> {
            // The request path is read as a file under stubs/uploads, so "/a.png" serves
            // stubs/uploads/a.png.
            byte[] body = Files.readAllBytes(Paths.get("stubs/uploads" + exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        uploads.start();
        // The URL ends with "/", as AppConfig.uploadsUrl expects.
        AppConfig.uploadsUrl = "http://127.0.0.1:" + uploads.getAddress().getPort() + "/";
    }

    @After
    public void stopUploadsServer() {
        uploads.stop(0);
    }

    private static CategroyActivity openFromTheDrawer() {
        Intent categories = MainScreenTest.pickInDrawer(MainScreenTest.launch(), R.id.LatetsHindi);
        assertEquals(1, AppConfig.navigationSource);
        return Robolectric.buildActivity(CategroyActivity.class, categories).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits up to five seconds for the picture loader to set the row's picture. */
    private static ImageView picture(View row) throws InterruptedException {
        ImageView picture = (ImageView) row.findViewById(R.id.picture);
        // 50 tries of 100 ms give five seconds; idling the main looper runs the setImageBitmap
        // that the loader posts there.
        for (int i = 0; i < 50 && picture.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return picture;
    }

    @Test
    public void theDrawerShowsEachCategoryWithItsCountAndPicture() throws Exception {
        ListView list = (ListView) openFromTheDrawer().findViewById(R.id.list);
        assertEquals(3, list.getCount());
        // Expected rows in _auid order: name and quotes_num for each of the three categories.
        String[][] rows = {{"प्रेरणा", "17"}, {"दोस्ती", "4"}, {"प्यार", "4"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(list.getChildAt(i), R.id.name));
            assertEquals(rows[i][1], text(list.getChildAt(i), R.id.quotesNum));
            assertNotNull(picture(list.getChildAt(i)).getDrawable());
        }
    }

    @Test
    public void aTapListsTheCategoryAndBackReturnsToTheCategories() {
        CategroyActivity categories = openFromTheDrawer();
        ListView list = (ListView) categories.findViewById(R.id.list);
        // Position 1 taps the second category, whose 4 statuses fit on one page.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = shadowOf(categories).getNextStartedActivity();
        assertEquals(3, open.getIntExtra("quotesType", 0));
        StatusActivity friendship = Robolectric.buildActivity(StatusActivity.class, open).setup().get();
        assertEquals("Page 1 of 1", StatusListTest.pageText(friendship));
        assertEquals(4, StatusListTest.rows(friendship).getCount());

        // With navigationSource 1 set by the drawer, Back must start CategroyActivity and finish
        // the list.
        friendship.onBackPressed();
        assertEquals(CategroyActivity.class.getName(), shadowOf(friendship).getNextStartedActivity().getComponent().getClassName());
        assertTrue(friendship.isFinishing());
    }

    @Test
    public void withTheUploadsServerDownARowStillShowsItsNameAndCount() throws Exception {
        // Stopped before the screen opens, so each download fails and the wait in picture runs its
        // full five seconds.
        uploads.stop(0);
        View row = ((ListView) openFromTheDrawer().findViewById(R.id.list)).getChildAt(2);
        assertNull(picture(row).getDrawable());
        assertEquals("प्यार", text(row, R.id.name));
        assertEquals("4", text(row, R.id.quotesNum));
    }
}
