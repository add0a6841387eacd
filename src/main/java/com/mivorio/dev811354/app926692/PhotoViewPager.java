/*
 * A plain ViewPager with both standard view constructors, plus a package-visible field holding a
 * page index to apply later.
 */
package com.mivorio.dev811354.app926692;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    /** A page still to be shown, or null. */
    Integer pendingItem;

    public PhotoViewPager(Context context) {
        super(context);
    }

    /**
     * The constructor used when the pager is inflated from XML.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
