package com.lorvera.statusforshare;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of FullViewActivity. PulseOutlineView draws its outline in outlineColor, holo blue
 * unless changed.
 */
public class JazzyViewPager extends ViewPager {

    public static int outlineColor = 0xFF33B5E5;

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
