/*
 * Reads every category from QuoteDatabase.getAuthors into a list of column-name-to-value maps,
 * shows that list through AuthorListAdapter, and on a tap starts StatusActivity with quotesType 3
 * and the tapped row's _auid as AuthorId. The database is opened before the query and closed once
 * the cursor has been read, so the list keeps only the copied strings.
 */
package com.lorvera.statusforshare;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The categories with their numbers of statuses. A tap lists the category's statuses in
 * StatusActivity (quotesType 3).
 */
public class CategroyActivity extends AppCompatActivity {

    /**
     * Each map keys a getAuthors column name, such as _auid or quotes_num, to its value as a
     * string; the click listener finds its row by the position it receives.
     */
    private ArrayList<HashMap<String, String>> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categroyactivity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTypeface(AppConfig.typeface);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        QuoteDatabase database = new QuoteDatabase(this);
        database.open();
        Cursor cursor = database.getAuthors();
        while (cursor.moveToNext()) {
            HashMap<String, String> category = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                category.put(cursor.getColumnName(i), cursor.getString(i));
            }
            categories.add(category);
        }
        // The cursor is closed before the database that produced it.
        cursor.close();
        database.close();

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new AuthorListAdapter(this, categories));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CategroyActivity.this, StatusActivity.class);
                intent.putExtra("quotesType", 3);
                intent.putExtra("AuthorId", categories.get(position).get("_auid"));
                startActivity(intent);
            }
        });
    }
}
