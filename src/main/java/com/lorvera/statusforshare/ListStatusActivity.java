/*
 * Builds the main screen: a toolbar with a drawer toggle, one tab per entry of R.array.categories,
 * a fragment container and a horizontal more-apps row. Selecting a tab replaces the container's
 * fragment through showCategory. Drawer items set AppConfig.language and start this screen again,
 * open the categories or the favourites after setting AppConfig.navigationSource, or fall through
 * to onOptionsItemSelected, which handles share, more apps and rate. The drawer closes after any
 * drawer item.
 */
package com.lorvera.statusforshare;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: one tab per category, New Year, Indian, Life and Love, each showing its fragment
 * in AppConfig.language, the drawer and the more-apps row. Only the selected category's fragment
 * exists, because each fragment stores its list in AppConfig for FullViewActivity.
 */
public class ListStatusActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, TabLayout.OnTabSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liststatusactivity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTypeface(AppConfig.typeface);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState aligns the toggle icon with the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        // Tab positions follow the array order, and showCategory maps those positions to
        // fragments.
        for (String category : getResources().getStringArray(R.array.categories)) {
            tabs.addTab(tabs.newTab().setText(category));
        }
        // TabLayout selects the first tab added while this listener is not attached yet, so
        // showCategory(0) is called directly to fill the container.
        tabs.addOnTabSelectedListener(this);
        showCategory(0);

        String[] names = getResources().getStringArray(R.array.more_app_names);
        String[] links = getResources().getStringArray(R.array.more_app_links);
        List<MoreAppItem> moreApps = new ArrayList<>();
        // names and links are paired by index, so links needs at least as many entries as names.
        for (int i = 0; i < names.length; i++) {
            moreApps.add(new MoreAppItem(names[i], links[i], R.drawable.ic_moreapp));
        }
        RecyclerView moreAppsView = (RecyclerView) findViewById(R.id.more_apps);
        moreAppsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        moreAppsView.setAdapter(new MoreAppsAdapter(this, moreApps));
    }

    /**
     * Position 0, and any position other than 1 to 3, shows AmazingFragment; replace removes the
     * previous fragment, so only one category's fragment exists at a time.
     */
    private void showCategory(int tab) {
        Fragment fragment;
        if (tab == 1) {
            fragment = new IndianStatusFragment();
        } else if (tab == 2) {
            fragment = new LifeStatusFragment();
        } else if (tab == 3) {
            fragment = new LoveStatusFragment();
        } else {
            fragment = new AmazingFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showCategory(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Tapping the tab already selected keeps its fragment as it is.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * The language takes effect only in screens built after it is set, which is why the main
     * screen is started again here with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void showLanguage(int language) {
        AppConfig.language = language;
        Intent intent = new Intent(getApplicationContext(), ListStatusActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.English) {
            showLanguage(1);
        } else if (id == R.id.Hindi) {
            showLanguage(2);
        } else if (id == R.id.Marathi) {
            showLanguage(3);
        } else if (id == R.id.LatetsHindi) {
            // navigationSource is set before the start so Back on the next screens knows where to
            // return; 1 means the categories.
            AppConfig.navigationSource = 1;
            Intent intent = new Intent(getApplicationContext(), CategroyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.Favorite) {
            // 2 marks the favourites, listed by StatusActivity as quotesType 2.
            AppConfig.navigationSource = 2;
            Intent intent = new Intent(getApplicationContext(), StatusActivity.class);
            intent.putExtra("quotesType", 2);
            startActivity(intent);
        } else {
            // Other drawer items go through the options handler, so share, more apps and rate act
            // the same from the drawer as from the menu.
            onOptionsItemSelected(item);
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.shareapp) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.shareMessage + AppConfig.appLink);
            startActivity(sendIntent);
        } else if (id == R.id.moreapp || id == R.id.rateus) {
            // More apps opens the publisher search page; rate opens this app's own store page.
            String link = id == R.id.moreapp ? AppConfig.moreAppsUrl : AppConfig.appLink;
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // Returns the superclass result, whether or not one of the branches above handled the
        // item.
        return super.onOptionsItemSelected(item);
    }
}
