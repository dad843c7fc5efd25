package com.lorvera.statusforshare;

import android.graphics.Typeface;

/**
 * Settings and state shared by every screen. language is 1 for English, 2 for Hindi and any other
 * value for Marathi. The three arrays hold the list that the fragment on screen loaded last, which
 * FullViewActivity shows at selectedPosition. navigationSource tells Back where to go: 1 the
 * categories, 2 the main screen or the favourites.
 */
public class AppConfig {

    public static int language = 1;
    public static int selectedPosition;
    public static String[] eStatusArray;
    public static String[] statusArray;
    public static String[] mStatusArray;
    public static Typeface typeface = Typeface.SANS_SERIF;
    public static int navigationSource;

    public static String shareMessage = "Short statuses in English, Hindi and Marathi to copy and share: ";
    public static String appLink = "https://play.google.com/store/apps/details?id=com.lorvera.statusforshare";
    public static String moreAppsUrl = "https://play.google.com/store/search?q=pub:Lorvera&c=apps";
    /** The uploads server that keeps category pictures with au_picture_sdcard 1; ends with "/". */
    public static String uploadsUrl = "http://localhost:8642/";
}
