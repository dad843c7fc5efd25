/*
 * Shows one page at a time of quotes read from QuoteDatabase, 15 per page, for the list kind given
 * by the "quotesType" extra, and opens a tapped quote in StatusViewActivity. onCreate counts the
 * pages, loads the first one and wires the prev/next buttons, the page text, the drawer, the
 * banner and the interstitial ad. Paging goes through the shared currentPage field: each change is
 * followed by loadPage to refill quotes and the adapter, and by updatePageControls to redraw the
 * buttons and text. The database is opened in onCreate and onResume and closed in onPause. A tap
 * may show an interstitial first, and the quote then opens from the ad's close callback.
 */
package com.lorvera.statusforshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

public class StatusActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Keyed by the labels in pageRangeLabels and filled once by the static block below.
     */
    private static final HashMap<String, StatusActivity.PageRange> pageRanges = new HashMap<>();
    private static final String[] pageRangeLabels;
    private ImageButton prevButton;
    private boolean pageSelected;
    private int itemsPerPage;
    private TextView pageCountText;
    private String[] pageTitles;
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;
    QuoteListAdapter adapter;
    Animation animation;
    QuoteDatabase database;
    ListView listView;
    /**
     * Row index of the last tapped quote in the current page, set before openQuoteWithAd runs.
     */
    int selectedPosition;
    HashMap<String, String> quote;
    Integer quotesType;
    /**
     * Rows of the page on screen as column-name maps; loadPage clears and refills this same list,
     * which the adapter and openQuote both read.
     */
    ArrayList<HashMap<String, String>> quotes;
    private AlertDialog pageDialog;
    private String authorId;
    private ImageButton nextButton;
    private StatusActivity.PageRange currentRange = null;
    /**
     * Shared by both arrow buttons and the page text; it tells them apart by view id.
     */
    private View.OnClickListener pageClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // No clamping happens here; the page stays in range only because updatePageControls
            // makes the buttons invisible at the ends, and invisible views get no clicks.
            if (view.getId() == R.id.pageNextButton) {
                StatusActivity.this.currentPage = StatusActivity.this.currentPage + 1;
            } else if (view.getId() == R.id.pagePrevButton) {
                StatusActivity.this.currentPage = StatusActivity.this.currentPage - 1;
            } else {
                // A tap on the page text only opens the chooser and returns, so no reload happens
                // until a page is picked.
                if (view.getId() == R.id.textPageCount) {
                    StatusActivity.this.showPageDialog();
                }
                return;
            }
            StatusActivity.this.loadPage();
            StatusActivity.this.updatePageControls();
        }
    };
    /**
     * One-based; page 1 is the first page, and the chooser's row index is currentPage - 1.
     */
    private int currentPage = 1;
    /**
     * Stays 0 when the quotes type is missing or unknown, or when the count is 0, and then no page
     * is loaded.
     */
    private int totalPages = 0;

    // Labels for ranges of 50 items, each mapped to its start and end
    static {
        String[] labels = new String[21];
        labels[0] = "01 - 50";
        labels[1] = "51 - 100";
        labels[2] = "101 - 150";
        labels[3] = "151 - 200";
        labels[4] = "201 - 250";
        labels[5] = "251 - 300";
        labels[6] = "301 - 350";
        labels[7] = "351 - 400";
        labels[8] = "401 - 450";
        labels[9] = "451 - 500";
        labels[10] = "501 - 550";
        labels[11] = "551 - 600";
        labels[12] = "601 - 650";
        labels[13] = "651 - 700";
        labels[14] = "701 - 750";
        labels[15] = "751 - 800";
        labels[16] = "801 - 850";
        labels[17] = "851 - 900";
        labels[18] = "901 - 950";
        labels[19] = "951 - 1000";
        labels[20] = "1001 - ...";
        pageRangeLabels = labels;
        for (int i = 0; i < pageRangeLabels.length; i++) {
            // Starts are multiples of 50, so "01 - 50" maps to 0..50 and "51 - 100" to 50..100;
            // the last label, at index 20, gets start 1000.
            int start = i * 50;
            pageRanges.put(pageRangeLabels[i], new StatusActivity.PageRange(start, start == 1000 ? -4147 : start + 50));
        }
    }

    /**
     * Holds a start and end pair for one label in pageRanges.
     */
    private static class PageRange {
        private int start;
        private int end;

        private PageRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    private void applyMenuFont(MenuItem menuItem) {
        SpannableString spannableString = new SpannableString(menuItem.getTitle());
        // The custom typeface covers the whole title inclusive-inclusive; the 1.2x size span is
        // exclusive-exclusive.
        spannableString.setSpan(new CustomTypefaceSpan("", AppConfig.typeface), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        menuItem.setTitle(spannableString);
    }

    /**
     * A request is made only when none is in flight and none is ready, so repeated calls do not
     * stack requests.
     */
    private void loadInterstitial() {
        if (!this.interstitialAd.isLoading() && !this.interstitialAd.isLoaded()) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * When no interstitial exists, or none is loaded, the quote opens at once. Otherwise the quote
     * is opened later from the listener's onAdClosed callback set in onCreate.
     */
    private void openQuoteWithAd() {
        if (this.interstitialAd == null || !this.interstitialAd.isLoaded()) {
            openQuote();
        } else {
            this.interstitialAd.show();
        }
    }

    /**
     * The result is awaited under request code 200, and onActivityResult reads the "mPageIndx"
     * extra back to see whether the viewer moved to another page.
     */
    private void openQuote() {
        this.quote = this.quotes.get(this.selectedPosition);
        Intent intent = new Intent(this, StatusViewActivity.class);
        intent.putExtra("mTotalPages", this.totalPages);
        intent.putExtra("mPageIndx", this.currentPage);
        intent.putExtra("mItemIndx", this.selectedPosition);
        intent.putExtra("mAuthorId", this.authorId);
        // "Pos" is one-based while "mItemIndx" is the zero-based row; tapping the third row sends
        // 2 and 3.
        intent.putExtra("Pos", this.selectedPosition + 1);
        intent.putExtra("LstCount", this.listView.getCount());
        intent.putExtra("QuoteId", this.quote.get("_quid"));
        intent.putExtra("quotesType", this.quotesType);
        intent.putExtra("startFrom", getIntent().getStringExtra("startFrom"));
        // The whole current page list is sent, so the viewer can step through its rows.
        intent.putExtra("Quotes", this.quotes);
        intent.putExtra("Fav", this.quote.get("qu_favorite"));
        startActivityForResult(intent, 200);
    }

    /**
     * With 3 pages, page 2 gives true and page 3 gives false, which hides the next button.
     */
    private boolean hasNextPage() {
        return this.currentPage < this.totalPages;
    }

    /**
     * With no pages (totalPages 0) both buttons end up hidden and the text reads "Page 1 of 0".
     * INVISIBLE keeps the buttons' layout space, so the page text does not shift.
     */
    private void updatePageControls() {
        if (this.currentPage == 1) {
            this.prevButton.setVisibility(View.INVISIBLE);
        } else {
            this.prevButton.setVisibility(View.VISIBLE);
        }
        if (hasNextPage()) {
            this.nextButton.setVisibility(View.VISIBLE);
        } else {
            this.nextButton.setVisibility(View.INVISIBLE);
        }
        this.pageCountText.setText("Page " + this.currentPage + " of " + this.totalPages);
    }

    /**
     * Called after currentPage changes; it queries that page with a size of 15 and swaps in a new
     * adapter.
     */
    private void loadPage() {
        this.quotes.clear();
        Cursor cursor = this.database.getQuotes(this.quotesType, this.authorId, this.currentPage, 15);
        if (cursor != null) {
            // The body runs before moveToNext, so it reads the row the cursor is already on; any
            // non-null cursor yields at least one entry.
            do {
                this.quote = new HashMap<>();
                this.quote.put("_quid", cursor.getString(cursor.getColumnIndex("_quid")));
                this.quote.put("qu_text", cursor.getString(cursor.getColumnIndex("qu_text")));
                this.quote.put("au_name", cursor.getString(cursor.getColumnIndex("au_name")));
                this.quote.put("au_picture", cursor.getString(cursor.getColumnIndex("au_picture")));
                // The two integer columns are stored as strings so that every map value has the
                // same type.
                this.quote.put("au_picture_sdcard", String.valueOf(cursor.getInt(cursor.getColumnIndex("au_picture_sdcard"))));
                this.quote.put("au_web_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("au_web_id"))));
                this.quote.put("qu_favorite", cursor.getString(cursor.getColumnIndex("qu_favorite")));
                this.quotes.add(this.quote);
            } while (cursor.moveToNext());
            cursor.close();
        }
        // A new adapter is set on each load, so the list shows only the rows just read.
        this.adapter = new QuoteListAdapter(this, this.quotes);
        this.listView.setAdapter(this.adapter);
    }

    private void showPageDialog() {
        // With no pages there is no title array, so the chooser is not shown at all.
        if (this.totalPages > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Quick Navigation To:");
            // The checked row is currentPage - 1; with titles "Page 1" to "Page 3", picking row 1
            // sets page 2.
            builder.setSingleChoiceItems(this.pageTitles, this.currentPage - 1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    StatusActivity.this.pageSelected = true;
                    // The dialog is dismissed before the reload, so loadPage runs with the chooser
                    // already closing.
                    StatusActivity.this.pageDialog.dismiss();
                    StatusActivity.this.currentPage = i + 1;
                    StatusActivity.this.loadPage();
                    StatusActivity.this.updatePageControls();
                }
            });
            builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            this.pageDialog = builder.create();
            this.pageDialog.show();
        }
    }

    /**
     * Every branch falls through to close the drawer, and true is returned so the tapped item
     * shows as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Uri parse;
        Intent intent2;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.English) {
            // FLAG_ACTIVITY_CLEAR_TOP returns to an existing ListStatusActivity instead
            // of stacking a new one. The language is assigned after startActivity, but the new
            // activity is created only after this handler returns.
            Intent intent3 = new Intent(getApplicationContext(), ListStatusActivity.class);
            intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent3);
            AppConfig.language = 1;
        } else if (itemId == R.id.Hindi) {
            Intent intent4 = new Intent(getApplicationContext(), ListStatusActivity.class);
            intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent4);
            AppConfig.language = 2;
        } else if (itemId == R.id.Marathi) {
            Intent intent5 = new Intent(getApplicationContext(), ListStatusActivity.class);
            intent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent5);
            AppConfig.language = 3;
        } else if (itemId == R.id.LatetsHindi) {
            // navigationSource is set before the start, and onBackPressed later reads it to pick
            // where to go back to.
            AppConfig.navigationSource = 1;
            Intent intent6 = new Intent(getApplicationContext(), CategroyActivity.class);
            intent6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent6);
        } else if (itemId == R.id.Favorite) {
            // Starts a further StatusActivity for favourites without CLEAR_TOP, so it stacks on
            // top of this one.
            AppConfig.navigationSource = 2;
            Intent intent7 = new Intent(getApplicationContext(), StatusActivity.class);
            intent7.putExtra("quotesType", 2);
            startActivity(intent7);
        } else if (itemId == R.id.shareapp) {
            // The share text is the message and the link joined with no separator.
            String shareText = AppConfig.shareMessage + AppConfig.appLink;
            Intent intent8 = new Intent();
            intent8.setAction(Intent.ACTION_SEND);
            intent8.setType("text/plain");
            intent8.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(intent8);
        } else if (itemId == R.id.moreapp) {
            // ActivityNotFoundException is caught because no installed app may handle the link;
            // the user then gets a toast.
            try {
                parse = Uri.parse(AppConfig.moreAppsUrl);
                intent2 = new Intent(Intent.ACTION_VIEW, parse);
                startActivity(intent2);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (itemId == R.id.rateus) {
            try {
                parse = Uri.parse(AppConfig.appLink);
                intent2 = new Intent(Intent.ACTION_VIEW, parse);
                startActivity(intent2);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * True only when an active network exists and is connected or connecting; it is asked twice,
     * once for null and once for state.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * The database is opened again because onPause closed it and this callback arrives before
     * onResume; the page reloads only if the viewer returned a different page, with 0 used when
     * the extra is absent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int returnedPage = data.getIntExtra("mPageIndx", 0);
        if (returnedPage != this.currentPage) {
            this.database.open();
            this.currentPage = returnedPage;
            updatePageControls();
            loadPage();
        }
    }

    /**
     * super is not called, so back never finishes this screen by default: source 1 goes to the
     * category screen and finishes, source 2 opens the list with quotesType 2 and stays below it,
     * and any other value ignores the press.
     */
    public void onBackPressed() {
        if (AppConfig.navigationSource == 1) {
            Intent intent = new Intent(this, CategroyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (AppConfig.navigationSource == 2) {
            Intent intent2 = new Intent(this, ListStatusActivity.class);
            intent2.putExtra("quotesType", 2);
            startActivity(intent2);
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.database = new QuoteDatabase(this);
        this.database.open();
        setContentView(R.layout.quotesactivity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTypeface(AppConfig.typeface);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        this.quotes = new ArrayList<>();
        this.listView = (ListView) findViewById(R.id.list);
        this.animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slidedown);
        this.listView.startAnimation(this.animation);
        this.prevButton = (ImageButton) findViewById(R.id.pagePrevButton);
        this.nextButton = (ImageButton) findViewById(R.id.pageNextButton);
        this.pageCountText = (TextView) findViewById(R.id.textPageCount);
        this.pageCountText.setTypeface(AppConfig.typeface);
        this.prevButton.setOnClickListener(this.pageClickListener);
        this.nextButton.setOnClickListener(this.pageClickListener);
        this.pageCountText.setClickable(true);
        this.pageCountText.setOnClickListener(this.pageClickListener);
        this.quotesType = getIntent().getIntExtra("quotesType", 0);
        // Each type counts pages with a page size of 15: 1 counts all quotes, 2 favourites and 3
        // one author's quotes; other values leave totalPages at 0.
        if (this.quotesType != 0) {
            switch (this.quotesType) {
                case 1:
                    this.totalPages = this.database.getQuotesCount(15);
                    break;
                case 2:
                    this.totalPages = this.database.getFavoritesCount(15);
                    // itemsPerPage is assigned only for favourites.
                    this.itemsPerPage = 15;
                    break;
                case 3:
                    this.totalPages = this.database.getAuthorQuotesCount(getIntent().getStringExtra("AuthorId"), 15);
                    // The author id is kept because loadPage passes it on each query and openQuote
                    // forwards it.
                    this.authorId = getIntent().getStringExtra("AuthorId");
                    break;
                default:
                    break;
            }
        }
        // Page titles are built before the first load; with totalPages 3 they are "Page 1", "Page
        // 2", "Page 3".
        if (this.totalPages > 0) {
            this.pageTitles = new String[this.totalPages];
            for (int i3 = 1; i3 <= this.totalPages; i3++) {
                this.pageTitles[i3 - 1] = "Page " + i3;
            }
            loadPage();
        }
        // Runs even with no pages, so both buttons are set correctly from the start.
        updatePageControls();
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                StatusActivity.this.selectedPosition = i;
                StatusActivity.this.openQuoteWithAd();
            }
        });
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        // Both each submenu's entries and the parent item get the typeface and size spans.
        for (int i4 = 0; i4 < menu.size(); i4++) {
            MenuItem item = menu.getItem(i4);
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int i5 = 0; i5 < subMenu.size(); i5++) {
                    applyMenuFont(subMenu.getItem(i5));
                }
            }
            applyMenuFont(item);
        }
        navigationView.setNavigationItemSelectedListener(this);
        this.bannerAdView = (AdView) findViewById(R.id.banner_AdView);
        // The ad is requested whatever the network state; when offline the view is only hidden
        // with GONE, so it takes no space.
        this.bannerAdView.loadAd(new AdRequest.Builder().build());
        if (isNetworkAvailable()) {
            this.bannerAdView.setVisibility(View.VISIBLE);
        } else {
            this.bannerAdView.setVisibility(View.GONE);
        }
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        // Closing the interstitial is what opens the quote that openQuoteWithAd held back.
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                StatusActivity.this.openQuote();
            }
        });
        // Started last, after the listener is set, so that a later show always has its close
        // callback in place.
        loadInterstitial();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Handles the same share, more-apps and rate actions as the drawer, then returns whatever the
     * base class returns.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Uri parse;
        Intent intent;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.shareapp) {
            String shareText = AppConfig.shareMessage + AppConfig.appLink;
            Intent intent2 = new Intent();
            intent2.setAction(Intent.ACTION_SEND);
            intent2.setType("text/plain");
            intent2.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(intent2);
        } else if (itemId == R.id.moreapp) {
            try {
                parse = Uri.parse(AppConfig.moreAppsUrl);
                intent = new Intent(Intent.ACTION_VIEW, parse);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (itemId == R.id.rateus) {
            try {
                parse = Uri.parse(AppConfig.appLink);
                intent = new Intent(Intent.ACTION_VIEW, parse);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Closing here pairs with the open in onResume, so the database is open only while this screen
     * is in front.
     */
    protected void onPause() {
        this.database.close();
        super.onPause();
    }

    protected void onResume() {
        this.database.open();
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }
}
