// Stand-in for com.roughike.bottombar.OnTabSelectListener (BottomBar, built for the old support library).
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
