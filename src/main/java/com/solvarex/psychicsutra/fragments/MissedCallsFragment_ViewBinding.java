/*
 * Finds the swipe-refresh layout and the recycler view by id in the given view, checking each
 * one's type, and assigns them to the fragment's fields. unbind clears the fields and may run only
 * once, since a second call finds no target and throws IllegalStateException.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class MissedCallsFragment_ViewBinding implements Unbinder {

  private MissedCallsFragment target;

  public MissedCallsFragment_ViewBinding(MissedCallsFragment target, View source) {
    this.target = target;

    target.missedCallSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.missedCallSwipeRefreshLayout, "field 'missedCallSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.missedCallRecyclerView = Utils.findRequiredViewAsType(source, R.id.missedCallRecyclerView, "field 'missedCallRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MissedCallsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.missedCallSwipeRefreshLayout = null;
    target.missedCallRecyclerView = null;

  }
}
