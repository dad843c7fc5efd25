package com.lorvera.statusforshare;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The categories (authors table) and their statuses (quotes table), created from
 * assets/quotes.sql the first time the database is opened. List type 1 is every status, 2 the
 * favourites and 3 one category's.
 */
public class QuoteDatabase extends SQLiteOpenHelper {

    private static final String QUOTE_COLUMNS = "SELECT _quid, qu_text, au_name, au_picture, au_picture_sdcard, au_web_id, "
            + "qu_favorite FROM quotes JOIN authors ON qu_author = _auid";

    private final Context context;
    private SQLiteDatabase database;

    public QuoteDatabase(Context context) {
        super(context, "quotes.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = context.getAssets().open("quotes.sql")) {
            Scanner statements = new Scanner(in, "UTF-8").useDelimiter(";\\s*\n");
            while (statements.hasNext()) {
                db.execSQL(statements.next());
            }
        } catch (IOException e) {
            throw new IllegalStateException("assets/quotes.sql is missing", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        database = getWritableDatabase();
    }

    /**
     * Page counts from 1. The cursor stands on the page's first row, or is null when the page is
     * empty.
     */
    public Cursor getQuotes(int type, String authorId, int page, int perPage) {
        String[] args = {String.valueOf(perPage), String.valueOf((page - 1) * perPage)};
        if (type == 3) {
            args = new String[]{authorId, args[0], args[1]};
        }
        Cursor cursor = database.rawQuery(QUOTE_COLUMNS + listFilter(type) + " ORDER BY _quid LIMIT ? OFFSET ?", args);
        if (cursor.moveToFirst()) {
            return cursor;
        }
        cursor.close();
        return null;
    }

    private static String listFilter(int type) {
        if (type == 2) {
            return " WHERE qu_favorite = '1'";
        }
        return type == 3 ? " WHERE qu_author = ?" : "";
    }

    /** With a page size the number of pages, with 0 the number of statuses. */
    private static int count(long statuses, int perPage) {
        return (int) (perPage > 0 ? (statuses + perPage - 1) / perPage : statuses);
    }

    public int getQuotesCount(int perPage) {
        return count(DatabaseUtils.queryNumEntries(database, "quotes"), perPage);
    }

    public int getFavoritesCount(int perPage) {
        return count(DatabaseUtils.queryNumEntries(database, "quotes", "qu_favorite = '1'"), perPage);
    }

    public int getAuthorQuotesCount(String authorId, int perPage) {
        return count(DatabaseUtils.queryNumEntries(database, "quotes", "qu_author = ?", new String[]{authorId}), perPage);
    }

    /** The cursor stands on the status's row. */
    public Cursor getQuote(String quoteId) {
        Cursor cursor = database.rawQuery(QUOTE_COLUMNS + " WHERE _quid = ?", new String[]{quoteId});
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor getAllQuotes() {
        Cursor cursor = database.rawQuery(QUOTE_COLUMNS + " ORDER BY _quid", null);
        cursor.moveToFirst();
        return cursor;
    }

    /** "0" or "1", or "" for an unknown status. */
    public String getFavorite(String quoteId) {
        try (Cursor cursor = database.rawQuery("SELECT qu_favorite FROM quotes WHERE _quid = ?", new String[]{quoteId})) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    public void setFavorite(String quoteId, String state) {
        ContentValues values = new ContentValues();
        values.put("qu_favorite", state);
        database.update("quotes", values, "_quid = ?", new String[]{quoteId});
    }

    /** Every category with its number of statuses as quotes_num. */
    public Cursor getAuthors() {
        return database.rawQuery("SELECT _auid, au_name, au_picture, au_picture_sdcard, au_web_id, COUNT(_quid) AS quotes_num "
                + "FROM authors LEFT JOIN quotes ON qu_author = _auid GROUP BY _auid ORDER BY _auid", null);
    }
}
