/*
 * Takes the language's status array from AppConfig once in onCreate and hands it to a pager
 * adapter that builds one outlined page per status. The pager opens at the "position" extra, 0
 * when absent. Share and copy both read the pager's current item through shownStatus, so they
 * always send the page on screen. Pages are tagged with their position, which lets the page-change
 * listener find the newly selected page and start its outline flash.
 */
package com.lorvera.statusforshare;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * One status a page, over the list that the fragment on screen stored in AppConfig for
 * AppConfig.language, opened at the "position" extra. A newly selected page flashes its outline.
 */
public class FullViewActivity extends AppCompatActivity {

    private String[] statuses;
    private JazzyViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullviewactivity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTypeface(AppConfig.typeface);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        // Language 1 takes the English array, 2 the Hindi one, and 3 or any other value the
        // Marathi one.
        if (AppConfig.language == 1) {
            statuses = AppConfig.eStatusArray;
        } else if (AppConfig.language == 2) {
            statuses = AppConfig.statusArray;
        } else {
            statuses = AppConfig.mStatusArray;
        }

        pager = (JazzyViewPager) findViewById(R.id.pager);
        pager.setAdapter(new StatusPagerAdapter());
        // The listener is added only after this first setCurrentItem, so the page opened from the
        // list does not flash; only later selections do.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // findViewWithTag matches the Integer tag set in instantiateItem; a page the pager
                // has not built yet gives null and is skipped.
                PulseOutlineView page = (PulseOutlineView) pager.findViewWithTag(position);
                if (page != null) {
                    page.start();
                }
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shownStatus());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("simple text", shownStatus()));
                Toast.makeText(getApplicationContext(), "Status Copied", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * statuses is the array reference taken in onCreate, so a later reassignment of the AppConfig
     * field does not change what this screen shows.
     */
    private String shownStatus() {
        return statuses[pager.getCurrentItem()];
    }

    private class StatusPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return statuses.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PulseOutlineView page = new PulseOutlineView(FullViewActivity.this);
            TextView text = new TextView(FullViewActivity.this);
            text.setText(statuses[position]);
            text.setTypeface(AppConfig.typeface);
            text.setTextSize(22);
            text.setGravity(Gravity.CENTER);
            page.addView(text);
            // The boxed position is the tag that onPageSelected looks up.
            page.setTag(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object page) {
            container.removeView((View) page);
        }

        @Override
        public boolean isViewFromObject(View view, Object page) {
            // instantiateItem returns the page view itself, so identity is the test.
            return view == page;
        }
    }
}
