/*
 * Fills a reservation row holder with its card, rank, date range and cancel views found by id, and
 * nulls them on unbind. Required lookups throw IllegalStateException if the layout lacks an id or
 * the view is not of the expected type, so a mismatch shows up as soon as a holder is created.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class MyReservationAdapter$MyReservationViewHolder_ViewBinding implements Unbinder {
  private MyReservationAdapter.MyReservationViewHolder target;

  @UiThread
  public MyReservationAdapter$MyReservationViewHolder_ViewBinding(MyReservationAdapter.MyReservationViewHolder target,
      View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", CardView.class);
    target.rankTextView = Utils.findRequiredViewAsType(source, R.id.rankTextView, "field 'rankTextView'", TextView.class);
    target.dateRangeTextView = Utils.findRequiredViewAsType(source, R.id.dateRangeTextView, "field 'dateRangeTextView'", TextView.class);
    target.cancelTextView = Utils.findRequiredViewAsType(source, R.id.cancelTextView, "field 'cancelTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the stored holder before its fields lets a second unbind throw rather than repeat.
    MyReservationAdapter.MyReservationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.rankTextView = null;
    target.dateRangeTextView = null;
    target.cancelTextView = null;
  }
}
