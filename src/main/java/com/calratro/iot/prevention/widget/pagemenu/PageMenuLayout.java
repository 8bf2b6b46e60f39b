package com.calratro.iot.prevention.widget.pagemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calratro.iot.prevention.widget.pagemenu.adapter.EntranceAdapter;
import com.calratro.iot.prevention.widget.pagemenu.adapter.PageViewPagerAdapter;
import com.calratro.iot.prevention.widget.pagemenu.holder.ViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Icon menu laid out in pages of two rows of four, swiped sideways. Each page is a grid showing
 * its slice of the items through an EntranceAdapter, with cells made by the ViewHolderFactory.
 * Unless its height is fixed, the menu is as tall as its first page, which is the fullest one.
 */
public class PageMenuLayout<T> extends FrameLayout {

    private static final int ROW_COUNT = 2;
    private static final int SPAN_COUNT = 4;

    private final ViewPager viewPager;
    private final List<View> pages = new ArrayList<>();

    public PageMenuLayout(Context context) {
        this(context, null);
    }

    public PageMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Splits the items into pages of ROW_COUNT x SPAN_COUNT and shows the first page. The list is
     * shared with the adapters, not copied.
     */
    public void setPageData(List<T> items, ViewHolderFactory holderFactory) {
        int pageSize = ROW_COUNT * SPAN_COUNT;
        int pageCount = (items.size() + pageSize - 1) / pageSize;
        pages.clear();
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            RecyclerView page = new RecyclerView(getContext());
            page.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
            page.setAdapter(new EntranceAdapter<>(holderFactory, items, pageIndex, pageSize));
            pages.add(page);
        }
        viewPager.setAdapter(new PageViewPagerAdapter(pages));
        requestLayout();
    }

    public int getPageCount() {
        return pages.size();
    }

    /** Listens to page changes, e.g. to move a page indicator. */
    public void setOnPageListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * A ViewPager cannot wrap its pages, so its height is set here: the parent's when the parent
     * fixes it, otherwise the height the first page needs at the available width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            params.height = LayoutParams.MATCH_PARENT;
        } else if (pages.isEmpty()) {
            params.height = 0;
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            View firstPage = pages.get(0);
            firstPage.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            params.height = firstPage.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
