/*
 * Resolves the manifest's launcher activity through the package manager, runs it through
 * Robolectric's lifecycle and prints the toolbar title, the tabs with the selected one in
 * brackets, and the status texts of the cards attached to card_recycler_view. It passes only when
 * at least one card is shown, which means the first list loaded at start.
 */
package com.lorvera.statusforshare;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, from the manifest's launcher entry, and prints what its first
 * screen shows. The README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void launcherShowsItsFirstList() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first launcher match; the call throws when the manifest declares none.
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, so the first fragment's list
        // is laid out before it is read.
        Activity screen = Robolectric.buildActivity(launcher, launch.setClassName(entry.activityInfo.packageName, entry.activityInfo.name)).setup().get();

        System.out.println("== " + ((TextView) screen.findViewById(R.id.toolbar_title)).getText());
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The selected tab prints in brackets, for example "[New Year]", the others padded
            // with spaces.
            System.out.println((tabs.getTabAt(i).isSelected() ? "[" : " ") + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? "]" : " "));
        }
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.card_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  - " + ((TextView) list.getChildAt(i).findViewById(R.id.status_text)).getText());
        }
        assertTrue(list.getChildCount() > 0);
    }
}
