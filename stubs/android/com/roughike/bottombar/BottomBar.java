// Stand-in for com.roughike.bottombar.BottomBar (built for the old support library): a row of tabs added in
// code, each a view with the tab's id holding its title and a badge, one selected at a time.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBar extends LinearLayout {

    private OnTabSelectListener onTabSelectListener;
    private int currentTabId = View.NO_ID;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Setting the listener does not call it for the current tab; the library's
     * setOnTabSelectListener does so by default.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.onTabSelectListener = listener;
    }

    public void removeAllTabs() {
        removeAllViews();
        currentTabId = View.NO_ID;
    }

    /** Adds a tab; the first tab added is the selected one (the listener is not called for it). */
    public void addTab(int tabId, String title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setId(tabId);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(8, 16, 8, 16);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        TextView badgeView = new TextView(getContext());
        badgeView.setBackgroundColor(Color.RED);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setPadding(8, 0, 8, 0);
        badgeView.setVisibility(GONE);
        tab.addView(titleView);
        tab.addView(badgeView);
        tab.setOnClickListener(v -> selectTab(tabId, true));
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (currentTabId == View.NO_ID) selectTab(tabId, false);
    }

    public int getCurrentTabId() {
        return currentTabId;
    }

    /** Marks the tab selected and, when notify is true, tells the listener (also for the current tab). */
    public void selectTab(int tabId, boolean notify) {
        currentTabId = tabId;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = tab.getId() == tabId;
            tab.setSelected(selected);
            tab.setAlpha(selected ? 1f : 0.6f);
            ((TextView) tab.getChildAt(0)).setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (notify && onTabSelectListener != null) onTabSelectListener.onTabSelected(tabId);
    }

    /** Shows count on the tab's badge; 0 or less hides it. */
    public void setBadgeCount(int tabId, int count) {
        View tab = findViewById(tabId);
        if (tab == null) return;
        TextView badgeView = (TextView) ((LinearLayout) tab).getChildAt(1);
        badgeView.setText(String.valueOf(count));
        badgeView.setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
