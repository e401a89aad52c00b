/*
 * Binds a BuyTestimonialCreditsFragment to its inflated view. It assigns the refresh layout and
 * the balance text by id, and wires the two sku buttons to the fragment's click methods through
 * debouncing listeners. The button views are kept here so unbind can clear their listeners as well
 * as the fragment's fields. unbind works once and throws on a second call.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class BuyTestimonialCreditsFragment_ViewBinding implements Unbinder {
  private BuyTestimonialCreditsFragment target;

  private View sku1Button;

  private View sku2Button;

  public BuyTestimonialCreditsFragment_ViewBinding(final BuyTestimonialCreditsFragment target,
      View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.balanceTextView, "field 'balanceTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sku1Button, "method 'sku1ButtonClick'");
    sku1Button = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one quick double tap does
    // not call the click method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sku1ButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sku2Button, "method 'sku2ButtonClick'");
    sku2Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sku2ButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    BuyTestimonialCreditsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.balanceTextView = null;

    // Clearing the listeners stops the buttons from keeping references to the fragment after
    // unbinding.
    sku1Button.setOnClickListener(null);
    sku1Button = null;
    sku2Button.setOnClickListener(null);
    sku2Button = null;
  }
}
