/*
 * A HorizontalScrollView holding one horizontal LinearLayout of tabs, rebuilt from the ViewPager's
 * adapter whenever notifyDataSetChanged runs. Its own PageListener tracks the current page and
 * scroll offset: scrolling moves the underline drawn in onDraw between two tabs, and selection
 * recolours the titles and scrolls the chosen tab towards the centre. Each tab keeps its title and
 * badge TextViews in its tag, so later calls reach them by position. notifyDataSetChanged reads
 * the pager, so setViewPager must come first.
 */
package com.nornevex.lite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab row above a ViewPager: one tab per page with the adapter's title and icon (from
 * TabsDataSource or PagerTitleSource), an underline under the selected tab and a count badge per
 * tab. A tap selects the page; page changes are passed on to the listener set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Used for both the underline and the selected tab's title, so the two always match.
     */
    private static final int COLOR_SELECTED = Color.rgb(0x19, 0x76, 0xD2);
    private static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    /**
     * Receives each page event after this strip has updated itself, with the same arguments the
     * pager sent.
     */
    private ViewPager.OnPageChangeListener delegate;
    /**
     * Read only when tabs are built, which is why setShouldExpand rebuilds them.
     */
    private boolean shouldExpand;
    /**
     * Index of the tab the underline starts from; currentOffset is the fraction, from 0 to 1, of
     * the way towards the next tab.
     */
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport lets the tab row stretch to the strip's width when the tabs are narrower,
        // which the weighted tabs of shouldExpand rely on.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip onDraw by default; clearing this flag lets the underline be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Before setViewPager there are no tabs to rebuild.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Checked because every tab is built from the adapter.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Adds a listener rather than replacing one, so other listeners on the pager keep
        // receiving events.
        pager.addOnPageChangeListener(new PageListener());
        // Taken before the tabs are built, so updateTabStyles marks the right tab.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Old tabs are removed first, so repeated calls replace the tabs instead of appending to
        // them.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            int icon = 0;
            // TabsDataSource is checked first, so an adapter implementing both interfaces uses
            // getTabItemId. An icon of 0 means no icon view.
            if (adapter instanceof TabsDataSource) {
                icon = ((TabsDataSource) adapter).getTabItemId(i);
            } else if (adapter instanceof PagerTitleSource) {
                icon = ((PagerTitleSource) adapter).getTabIconRes(i);
            }
            addTab(i, adapter.getPageTitle(i), icon);
        }
        updateTabStyles();
    }

    /**
     * Converts dp to pixels for this display, and the cast truncates: 3 dp at density 1.5 gives
     * 4.5, then 4.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void addTab(final int position, CharSequence title, int icon) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(dp(2), dp(4), dp(2), dp(4));
        tab.setFocusable(true);
        // position is final, so each listener keeps its own tab's index.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });

        if (icon != 0) {
            ImageView iconView = new ImageView(getContext());
            iconView.setImageResource(icon);
            tab.addView(iconView, new LinearLayout.LayoutParams(dp(24), dp(24)));
        }

        LinearLayout titleRow = new LinearLayout(getContext());
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleRow.addView(titleView);

        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(Color.rgb(0xE5, 0x39, 0x35));
        badgeBackground.setCornerRadius(dp(8));
        badge.setBackground(badgeBackground);
        badge.setVisibility(View.GONE);
        LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        badgeParams.leftMargin = dp(4);
        titleRow.addView(badge, badgeParams);
        tab.addView(titleRow);

        // With shouldExpand, each tab has width 0 and weight 1, so all tabs share the strip's
        // width equally; otherwise each tab is as wide as its content.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
        // Index 0 is the title and index 1 the badge; setTabBadge and updateTabStyles depend on
        // this order.
        tab.setTag(new TextView[]{titleView, badge});
    }

    /** Shows the count on the badge of the tab; 0 or less hides it. */
    public void setTabBadge(int tab, int count) {
        // Out-of-range indexes are ignored, including every index before tabs exist.
        if (tab < 0 || tab >= tabsContainer.getChildCount()) {
            return;
        }
        TextView badge = ((TextView[]) tabsContainer.getChildAt(tab).getTag())[1];
        // Example: count 3 shows "3". Count 0 still sets the text "0", but the next line hides the
        // badge.
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            boolean selected = i == currentPosition;
            tab.setSelected(selected);
            ((TextView[]) tab.getTag())[0].setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs there is nothing to underline.
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Example: offset 0.25 from tab 2 moves each edge a quarter of the way from tab 2's edge
        // to tab 3's. The last tab has no next tab, so its bar stays in place.
        if (currentOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        // The bar is 3 dp tall, along the bottom edge of the strip.
        canvas.drawRect(left, getHeight() - dp(3), right, getHeight(), indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Both values are saved so the underline follows the drag between pages; onDraw blends
            // the two tabs' edges with them.
            currentPosition = position;
            currentOffset = positionOffset;
            invalidate();
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Offset is reset so the underline sits exactly under the selected tab.
            currentOffset = 0f;
            updateTabStyles();
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Example: a tab at left 500 with width 100, in a strip 400 wide, scrolls to 500 -
                // (400 - 100) / 2 = 350, which centres it. HorizontalScrollView clamps targets
                // outside its scroll range.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            invalidate();
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }
    }
}
