/*
 * ViewPager that keeps a reference to the view of its current page. Both constructors just pass
 * through, so it can be built in code or from a layout.
 */
package com.mivorio.dev623844.app687197;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {

    /**
     * The view of the page in use; cleared when another page is selected.
     */
    View currentView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
