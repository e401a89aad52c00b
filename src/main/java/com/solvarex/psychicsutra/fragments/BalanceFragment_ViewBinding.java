/*
 * Connects BalanceFragment's view fields and its buy-credit click handler to the inflated layout,
 * and undoes both in unbind. Each field is looked up by id and must exist with the given type, or
 * construction fails. The button view is kept so that unbind can remove its click listener as well
 * as null the fields. unbind may run only once.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.view.RecyclerViewEmptySupport;

public class BalanceFragment_ViewBinding implements Unbinder {
  private BalanceFragment target;

  /**
   * Held only so that unbind can detach the click listener.
   */
  private View buyCreditButtonView;

  public BalanceFragment_ViewBinding(final BalanceFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmptySupport.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.balanceTextView, "field 'balanceTextView'", TextView.class);
    target.creditsTabHost = Utils.findRequiredViewAsType(source, R.id.creditsTabHost, "field 'creditsTabHost'", TabHost.class);
    target.rootLayoutTab1 = Utils.findRequiredViewAsType(source, R.id.rootLayoutTab1, "field 'rootLayoutTab1'", RelativeLayout.class);
    target.balanceSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.balanceSwipeRefreshLayout, "field 'balanceSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.infoTextView, "field 'infoTextView'", TextView.class);
    // The label names the handler, so a missing button is reported against buyCreditButtonClick.
    View view = Utils.findRequiredView(source, R.id.buyCreditButton, "method 'buyCreditButtonClick'");
    buyCreditButtonView = view;
    // The debouncing listener ignores further clicks that arrive before the first one has been
    // handled, so a quick double tap calls buyCreditButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buyCreditButtonClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BalanceFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.balanceTextView = null;
    target.creditsTabHost = null;
    target.rootLayoutTab1 = null;
    target.balanceSwipeRefreshLayout = null;
    target.infoTextView = null;

    // The listener is removed before the reference is dropped, so the button no longer calls back
    // into the fragment.
    buyCreditButtonView.setOnClickListener(null);
    buyCreditButtonView = null;
  }
}
