/*
 * Connects ReserveRankFragment's annotated fields to views in the inflated layout and sends taps
 * on the date header to selectDateTextViewClick. The constructor finds each view by id and throws
 * if one is missing or has the wrong type. unbind clears the fields and the click listener, and it
 * can succeed only once.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class ReserveRankFragment_ViewBinding implements Unbinder {
  private ReserveRankFragment target;

  /**
   * The header view is kept here so that unbind can remove its click listener.
   */
  private View view7f090359;

  @UiThread
  public ReserveRankFragment_ViewBinding(final ReserveRankFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.selectDateTextView, "field 'selectDateTextView' and method 'selectDateTextViewClick'");
    target.selectDateTextView = Utils.castView(view, R.id.selectDateTextView, "field 'selectDateTextView'", TextView.class);
    view7f090359 = view;
    // A debouncing listener drops taps that follow one another too quickly, so a double tap does
    // not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectDateTextViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReserveRankFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.selectDateTextView = null;

    view7f090359.setOnClickListener(null);
    view7f090359 = null;
  }
}
