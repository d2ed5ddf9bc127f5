package nl.obbetix.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import nl.obbetix.carousel.UACarouselAdapter;

/**
 * Pager adapter over the deal pages, from which a page can be removed.
 */
public class DealAdapter extends UACarouselAdapter {

    public DealAdapter(Context context, SparseArray<RelativeLayout> pages) {
        super(context, pages);
    }

    /**
     * Called with a null object, the container is a page itself: it leaves the adapter, and the
     * next notifyDataSetChanged drops it from the pager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object == null) {
            int index = pages.indexOfValue((RelativeLayout) container);
            if (index >= 0) {
                pages.removeAt(index);
            }
        } else {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        int index = pages.indexOfValue((RelativeLayout) object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
