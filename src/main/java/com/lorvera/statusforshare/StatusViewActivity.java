/*
 * Shows one status text at a time, with paging through a list, share, copy and favorite actions, a
 * navigation drawer and a banner ad. onCreate reads the starting quote, counts, page and item
 * indices from the launching Intent. It then loads the current 15-row page from QuoteDatabase into
 * quotes and shows the item at itemIndex. The next and previous buttons move itemIndex within the
 * page and, at its edges, step pageIndex and reload through loadQuotes, which also reports the
 * page index back as the activity result. The database is opened in onCreate and closed in
 * onDestroy, and the star button writes the favorite flag straight to it.
 */
package com.lorvera.statusforshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class StatusViewActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    ImageView previousButton;
    ImageView nextButton;
    ImageView starButton;
    String quoteText;
    String authorName;
    String authorPicture;
    String quoteId;
    String favorite;
    String sharedText;
    TextView quoteTextView;
    Animation slideDownAnimation;
    Cursor cursor;
    Cursor listCursor;
    private SharedPreferences preferences;
    int authorPictureSdcard;
    private AdView bannerAdView;
    QuoteDatabase quoteDb;
    private String authorId;
    private int quotesType;
    private int totalPages;
    /**
     * Zero-based position inside quotes, the currently loaded page.
     */
    private int itemIndex;
    private int totalCount;
    /**
     * One-based page number: previousQuote stops at 1, and showQuote subtracts 1 before
     * multiplying by the page size of 15.
     */
    private int pageIndex;
    private ArrayList<HashMap<String, String>> quotes;
    int position;

    /**
     * Holds "0" for not favorite and anything else for favorite, for the quote on screen. The star
     * click handler toggles it and saves it.
     */
    String favoriteState;
    private TextView indexText;
    HashMap<String, String> currentQuote;
    AppHelper helper = new AppHelper();
    int listCount = 0;


    private void showQuote(HashMap<String, String> quote) {
        quoteTextView.setText(quote.get("qu_text"));
        quoteTextView.startAnimation(slideDownAnimation);
        // The counter turns page and item into an overall position. For example, page 3 and item 4
        // give (3-1)*15+(4+1) = 35, shown as "35 / totalCount". The 15 must match the page size
        // passed in loadQuotes.
        indexText.setText((pageIndex - 1) * 15 + (itemIndex + 1) + " / " + totalCount);
        indexText.setTypeface(AppConfig.typeface);
        favorite = quote.get("qu_favorite");
        quoteId = quote.get("_quid");

        // The star is first set from the page map's flag, then refreshFavoriteIcon sets it again
        // from the database. This covers a flag changed by the star button after the page was
        // loaded, since the map is not updated.
        favoriteState = favorite;
        if (favoriteState.equals("0")) {
            starButton.setImageResource(R.drawable.star_off);
        } else {
            starButton.setImageResource(R.drawable.star_on);
        }
        refreshFavoriteIcon();
    }

    /**
     * Wraps the whole title in two spans, the app typeface via CustomTypefaceSpan and a 1.2x
     * relative size, and writes the result back as the item's title.
     */
    private void styleMenuItem(MenuItem item) {
        SpannableString span = new SpannableString(item.getTitle());
        span.setSpan(new CustomTypefaceSpan("", AppConfig.typeface), 0, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new RelativeSizeSpan(1.2f), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(span);
    }

    /**
     * Replaces quotes with the page at pageIndex, up to 15 rows, and hands pageIndex back to
     * StatusActivity as "mPageIndx". The do-while reads a row before
     * calling moveToNext, so the cursor must already sit on its first row. Numeric columns are
     * stored as strings because the map is String to String.
     */
    private void loadQuotes() {
        quotes.clear();
        setResult(RESULT_OK, new Intent().putExtra("mPageIndx", pageIndex));
        Cursor c = quoteDb.getQuotes(quotesType, authorId, pageIndex, 15);
        do {
            currentQuote = new HashMap<String, String>();
            currentQuote.put("_quid", c.getString(c.getColumnIndex("_quid")));
            currentQuote.put("qu_text", c.getString(c.getColumnIndex("qu_text")));
            currentQuote.put("au_name", c.getString(c.getColumnIndex("au_name")));
            currentQuote.put("au_picture", c.getString(c.getColumnIndex("au_picture")));
            currentQuote.put("au_picture_sdcard", String.valueOf(c.getInt(c.getColumnIndex("au_picture_sdcard"))));
            currentQuote.put("au_web_id", String.valueOf(c.getInt(c.getColumnIndex("au_web_id"))));
            currentQuote.put("qu_favorite", c.getString(c.getColumnIndex("qu_favorite")));
            quotes.add(currentQuote);
        } while (c.moveToNext());
        c.close();
    }

    /**
     * Returns the next quote, or null at the very end. Within a page it advances itemIndex. At the
     * last item of a page it loads the next page and starts at item 0. On the last page (pageIndex
     * >= totalPages) it returns null and leaves both indices unchanged. Example: itemIndex 14 of a
     * 15-row page 2 of 3 moves to page 3, item 0.
     */
    private HashMap<String, String> nextQuote() {
        if (itemIndex + 1 <= quotes.size() - 1) {
            itemIndex++;
        } else if (pageIndex >= totalPages) {
            return null;
        } else {
            itemIndex = 0;
            pageIndex++;
            loadQuotes();
        }

        return quotes.get(itemIndex);
    }

    /**
     * Mirror of nextQuote. Stepping back from item 0 loads the previous page and lands on its last
     * row, so itemIndex is set after loadQuotes, once the page's size is known. On page 1 it
     * returns null.
     */
    private HashMap<String, String> previousQuote() {
        if (itemIndex - 1 >= 0) {
            itemIndex--;
        } else if (pageIndex <= 1) {
            return null;
        } else {
            pageIndex--;
            loadQuotes();
            itemIndex = quotes.size() - 1;
        }

        return quotes.get(itemIndex);
    }

    /**
     * Each branch starts another screen or an external intent. Afterwards the drawer is closed and
     * the item reported as handled for every id, including ids with no branch.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.English) {
            intent = new Intent(getApplicationContext(), ListStatusActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Values 1, 2 and 3 match the branches AmazingFragment uses to pick its string array.
            AppConfig.language = 1;

        } else if (id == R.id.Hindi) {
            intent = new Intent(getApplicationContext(), ListStatusActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            AppConfig.language = 2;
        } else if (id == R.id.Marathi) {
            intent = new Intent(getApplicationContext(), ListStatusActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            AppConfig.language = 3;
        } else if (id == R.id.LatetsHindi) {
            // navigationSource records where the user came from, so onBackPressed knows which screen
            // to return to.
            AppConfig.navigationSource = 1;
            intent = new Intent(getApplicationContext(), CategroyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else if (id == R.id.Favorite) {
            // Value 2 makes onBackPressed return to the favorites list, StatusActivity with
            // quotesType 2.
            AppConfig.navigationSource = 2;
            intent = new Intent(getApplicationContext(), StatusActivity.class);
            intent.putExtra("quotesType", 2);
            startActivity(intent);

        } else if (id == R.id.shareapp) {
            String url = AppConfig.shareMessage +
                    AppConfig.appLink;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(sendIntent);

        } else if (id == R.id.moreapp) {
            Uri uri = Uri.parse(AppConfig.moreAppsUrl);
            Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(deepLinkIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.rateus) {
            Uri uri = Uri.parse(AppConfig.appLink);
            Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                startActivity(deepLinkIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Reads the flag for quoteId from the database and treats a zero-length result as "0", not a
     * favorite, before updating the star icon.
     */
    public void refreshFavoriteIcon() {
        favorite = quoteDb.getFavorite(quoteId);
        if (favorite.length() > 0) {
            favoriteState = favorite;
        } else {
            favoriteState = "0";
        }
        if (favoriteState.equals("0")) {
            starButton.setImageResource(R.drawable.star_off);
        } else {
            starButton.setImageResource(R.drawable.star_on);
        }
    }


    /**
     * A null active network counts as offline, while a connecting network counts as available.
     * Only the banner's visibility depends on this.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }



    /**
     * super is not called, so Back only navigates when navigationSource is 1 or 2. Any other value
     * makes Back do nothing.
     */
    @Override
    public void onBackPressed() {

        if(AppConfig.navigationSource==1){
            Intent intent = new Intent(this, CategroyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // finish removes this screen, so Back from the opened screen does not come back here.
            finish();
        }else if(AppConfig.navigationSource==2){
            Intent intent = new Intent(StatusViewActivity.this, StatusActivity.class);
            intent.putExtra("quotesType", 2);
            startActivity(intent);
            finish();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // MyPref holds the quote-of-the-day id under "QOTD", which is read when the Intent's
        // isQOTD extra is 1.
        preferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        quoteDb = new QuoteDatabase(this);

        // The database stays open for the activity's whole life, because paging and the star
        // button query it later; onDestroy closes it.
        quoteDb.open();

        listCursor = quoteDb.getAllQuotes();

        // The cursor's fields are read below without moving it, so this code relies on getQuote
        // returning it already positioned on its row.
        if (getIntent().getIntExtra("isQOTD", 0) == 1) {
            cursor = quoteDb.getQuote(preferences.getString("QOTD", ""));
        } else {
            cursor = quoteDb.getQuote(getIntent().getStringExtra("QuoteId"));
        }


        setContentView(R.layout.quotesviewactivity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTypeface(AppConfig.typeface);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(null);
        ActionBar actionBar = getSupportActionBar();



        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25f);
        }

        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slidedown);

        quoteText = cursor.getString(cursor.getColumnIndex("qu_text"));
        authorName = cursor.getString(cursor.getColumnIndex("au_name"));
        authorPicture = cursor.getString(cursor.getColumnIndex("au_picture"));
        authorPictureSdcard = cursor.getInt(cursor.getColumnIndex("au_picture_sdcard"));
        favorite = cursor.getString(cursor.getColumnIndex("qu_favorite"));
        cursor.close();
        listCursor.close();

        quoteTextView = (TextView) findViewById(R.id.text);
        quoteTextView.setText(quoteText);
        quoteTextView.setTypeface(AppConfig.typeface);
        quoteTextView.startAnimation(slideDownAnimation);

        AssetManager am = getAssets();
        try {
            // Opening and closing the author picture asset only checks that it exists. A missing
            // file is logged rather than stopping the screen.
            am.open("authors_pics/" + authorPicture).close();
        } catch (IOException ex) {
            Log.e("assets", am.toString());

            ex.printStackTrace();
        }

        starButton = (ImageView) findViewById(R.id.star);
        nextButton = (ImageView) findViewById(R.id.nextButton);
        previousButton = (ImageView) findViewById(R.id.PrevioustButton);

        indexText = (TextView) findViewById(R.id.textQuoteIndx);

        position = getIntent().getIntExtra("Pos", 0);
        quoteId = getIntent().getStringExtra("QuoteId");
        listCount = getIntent().getIntExtra("LstCount", 0);
        totalPages = getIntent().getIntExtra("mTotalPages", 1);
        // The launcher passes the page and item of the tapped quote so paging resumes from there.
        // pageIndex is treated as one-based by showQuote and previousQuote, and quotesType picks
        // which total is counted below.
        pageIndex = getIntent().getIntExtra("mPageIndx", 0);
        itemIndex = getIntent().getIntExtra("mItemIndx", 0);
        quotesType = getIntent().getIntExtra("quotesType", 0);
        authorId = getIntent().getStringExtra("mAuthorId");

        quotes = new ArrayList<HashMap<String, String>>();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> quote = nextQuote();
                // null means nextQuote was already at the last item of the last page. The indices
                // stay put, so another tap shows the same toast.
                if (quote == null) {
                    Toast.makeText(getApplicationContext(), "End of List", Toast.LENGTH_SHORT).show();
                } else {
                    showQuote(quote);
                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> quote = previousQuote();
                if (quote == null) {
                    Toast.makeText(getApplicationContext(), "Start of List", Toast.LENGTH_SHORT).show();
                } else {
                    showQuote(quote);
                }
            }
        });

        ImageView shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                // Shares the text currently on screen, which follows next and previous, not the
                // quote the activity was opened with.
                sharedText = quoteTextView.getText().toString();
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

            }
        });


        ImageView copyBtn = (ImageView) findViewById(R.id.copy);
        copyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the on-screen text as a plain-text clip labelled "simple text", replacing
                // the current clipboard content.
                sharedText = quoteTextView.getText().toString();
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("simple text", sharedText);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "Status Copied", Toast.LENGTH_LONG).show();
            }
        });

        // This flag comes from the opening cursor. showQuote then sets the icon again for
        // quotes[itemIndex].
        favoriteState = favorite;
        if (favoriteState.equals("0")) {
            starButton.setImageResource(R.drawable.star_off);
        } else {
            starButton.setImageResource(R.drawable.star_on);
        }

        // Toggles the flag locally, then saves it to the database under quoteId, the quote on
        // screen.
        starButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (favoriteState.equals("0")) {
                    favoriteState = "1";
                    starButton.setImageResource(R.drawable.star_on);
                } else {
                    favoriteState = "0";
                    starButton.setImageResource(R.drawable.star_off);
                }

                if (getIntent().getIntExtra("isQOTD", 0) == 1) {
                    quoteDb.setFavorite(quoteId, favoriteState);
                } else {
                    quoteDb.setFavorite(quoteId, favoriteState);
                    // When the favorites list (quotesType 2) is being browsed and a quote is
                    // unfavorited, this screen finishes and reopens that list with CLEAR_TOP and
                    // no animation, so the removed quote no longer appears there.
                    if (getIntent().getIntExtra("quotesType", 0) == 2 && favoriteState.equals("0")) {
                        Intent intent = new Intent(StatusViewActivity.this, StatusActivity.class);
                        intent.putExtra("quotesType", 2);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();
                        startActivity(intent);
                    }
                }
            }
        });

        // quotesType 1 counts all quotes, 2 counts favorites and 3 counts the author's quotes; any
        // other value leaves totalCount at 0.
        switch (quotesType) {
            case 1:
                totalCount = quoteDb.getQuotesCount(0);
                break;
            case 2:
                totalCount = quoteDb.getFavoritesCount(0);
                break;
            case 3:
                totalCount = quoteDb.getAuthorQuotesCount(authorId, 0);
                break;
        }

        // This must follow the setup above: showQuote writes to indexText and starButton and reads
        // totalCount, all assigned earlier in onCreate.
        loadQuotes();
        showQuote(quotes.get(itemIndex));

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        Menu menu = navigationView.getMenu();
        // Styles each top-level item and every item of its submenu, one level deep.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SubMenu subMenu = item.getSubMenu();

            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    styleMenuItem(subMenu.getItem(j));
                }
            }

            styleMenuItem(item);
        }

        navigationView.setNavigationItemSelectedListener(this);

        bannerAdView = (AdView) findViewById(R.id.banner_AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // As in the drawer handlers, the ad request is sent regardless of connectivity, and only
        // the banner's visibility depends on isNetworkAvailable.
        bannerAdView.loadAd(adRequest);
        if (isNetworkAvailable()) {
            bannerAdView.setVisibility(View.VISIBLE);
        } else {
            bannerAdView.setVisibility(View.GONE);
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Handles share, more apps and rate the same way as the drawer, then passes every item to
     * super and returns its result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        Intent intent;
        if (id == R.id.shareapp) {

            String url = AppConfig.shareMessage +
                    AppConfig.appLink;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(sendIntent);

        } else if (id == R.id.moreapp) {
            Uri uri = Uri.parse(AppConfig.moreAppsUrl);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.rateus) {

            Uri uri = Uri.parse(AppConfig.appLink);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate before the superclass teardown runs.
        quoteDb.close();
        super.onDestroy();
    }
}
