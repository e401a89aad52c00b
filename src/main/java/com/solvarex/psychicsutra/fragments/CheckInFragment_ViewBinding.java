/*
 * Fills the check-in fragment's view fields from an inflated layout and sends clicks on the
 * check-in and redeem buttons to its handlers. The constructor finds each view by ID inside source
 * and casts it to the field's type. It keeps the two button views so that unbind can detach their
 * listeners. unbind then clears every field and listener, and a second call throws.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.view.RecyclerViewEmptySupport;

public class CheckInFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null here marks the bindings as already cleared.
   */
  private CheckInFragment target;

  private View checkInButtonView;

  private View redeemButtonView;

  /**
   * Runs on the UI thread; a missing ID or wrong view type makes the lookup throw with the quoted
   * description in its message, naming the field or handler involved.
   */
  @UiThread
  public CheckInFragment_ViewBinding(final CheckInFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmptySupport.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.balanceTextView, "field 'balanceTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.messageTextView, "field 'messageTextView'", TextView.class);
    target.totalEarningsTextView = Utils.findRequiredViewAsType(source, R.id.totalEarningsTextView, "field 'totalEarningsTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.checkInButton, "field 'checkInButton' and method 'checkInButtonClick'");
    target.checkInButton = Utils.castView(view, R.id.checkInButton, "field 'checkInButton'", Button.class);
    checkInButtonView = view;
    // Debounced, so repeated taps before the main thread has handled the first call
    // checkInButtonClick once; performCheckIn also disables the button while its request runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkInButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.redeemButton, "field 'redeemButton' and method 'redeemButtonClick'");
    target.redeemButton = Utils.castView(view, R.id.redeemButton, "field 'redeemButton'", Button.class);
    redeemButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // redeemButtonClick receives the clicked view but does not pass it on to doRedeem.
        target.redeemButtonClick(p0);
      }
    });
    target.balanceLinearLayout = Utils.findRequiredViewAsType(source, R.id.balanceLinearLayout, "field 'balanceLinearLayout'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CheckInFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.balanceTextView = null;
    target.messageTextView = null;
    target.totalEarningsTextView = null;
    target.checkInButton = null;
    target.redeemButton = null;
    target.balanceLinearLayout = null;
    target.rootLayout = null;

    // The listeners are anonymous classes holding target, so they are removed too, leaving the
    // buttons with no path back to the fragment.
    checkInButtonView.setOnClickListener(null);
    checkInButtonView = null;
    redeemButtonView.setOnClickListener(null);
    redeemButtonView = null;
  }
}
