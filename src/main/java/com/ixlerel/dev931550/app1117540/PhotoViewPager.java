/*
 * ViewPager with the two standard constructors, so it can be built in code or inflated from layout
 * XML. It adds a package-visible field for the view of the earlier page.
 */
package com.ixlerel.dev931550.app1117540;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /** The view of the page that was shown before; cleared when another page is selected. */
    View previousPageView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
