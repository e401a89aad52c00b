/*
 * Connects EarningsFragment's annotated view fields and its two click handlers to the views of an
 * inflated layout, and undoes that in unbind. The constructor looks up each required view by id
 * and type, fails if one is missing, and then attaches debounced click listeners to the detail and
 * create-invoice buttons. unbind clears the fragment's view fields, detaches both listeners, and
 * may run only once.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.view.RecyclerViewEmptySupport;

public class EarningsFragment_ViewBinding implements Unbinder {
  private EarningsFragment target;

  /**
   * Kept so unbind can remove the click listener from the earning detail button.
   */
  private View view2131296616;

  /**
   * Kept so unbind can remove the click listener from the create-invoice button.
   */
  private View view2131296538;

  public EarningsFragment_ViewBinding(final EarningsFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails when the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.earningsSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.earningsSwipeRefreshLayout, "field 'earningsSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.lifeTimeTextView = Utils.findRequiredViewAsType(source, R.id.lifeTimeTextView, "field 'lifeTimeTextView'", TextView.class);
    target.thisMonthTextView = Utils.findRequiredViewAsType(source, R.id.thisMonthTextView, "field 'thisMonthTextView'", TextView.class);
    target.lastInvoiceTextView = Utils.findRequiredViewAsType(source, R.id.lastInvoiceTextView, "field 'lastInvoiceTextView'", TextView.class);
    target.lastInvoice2TextView = Utils.findRequiredViewAsType(source, R.id.lastInvoice2TextView, "field 'lastInvoice2TextView'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmptySupport.class);
    target.earningsTabHost = Utils.findRequiredViewAsType(source, R.id.earningsTabHost, "field 'earningsTabHost'", TabHost.class);
    view = Utils.findRequiredView(source, R.id.earningDetailButton, "method 'earningDetailButtonClick'");
    view2131296616 = view;
    // The debouncing listener ignores further clicks until a posted reset runs on the main thread,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.earningDetailButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.createInvoiceButton, "method 'createInvoiceButtonClick'");
    view2131296538 = view;
    // The same debouncing keeps a quick double tap from sending two create-invoice requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createInvoiceButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EarningsFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the fragment no longer holds views, and any code that reads them
    // afterwards gets null.
    target.swipeRefreshLayout = null;
    target.earningsSwipeRefreshLayout = null;
    target.lifeTimeTextView = null;
    target.thisMonthTextView = null;
    target.lastInvoiceTextView = null;
    target.lastInvoice2TextView = null;
    target.rootLayout = null;
    target.recyclerView = null;
    target.earningsTabHost = null;

    // Removing the listeners stops the buttons from referencing the fragment.
    view2131296616.setOnClickListener(null);
    view2131296616 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
  }
}
