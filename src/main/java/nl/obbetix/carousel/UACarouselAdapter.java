/*
 * Feeds a ViewPager with views built beforehand, kept in a SparseArray that the caller hands over
 * and subclasses may change. Each page's view is also its key: it is attached in instantiateItem,
 * matched by identity in isViewFromObject, and detached in destroyItem.
 */
package nl.obbetix.carousel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Pager adapter over ready-made pages, in the order of the array.
 */
public class UACarouselAdapter extends PagerAdapter {
    protected Context context;
    protected SparseArray<RelativeLayout> pages;

    public UACarouselAdapter(Context context, SparseArray<RelativeLayout> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // valueAt takes the entry at this index in key order, so position 0 is the smallest key,
        // not key 0.
        View page = pages.valueAt(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
