/*
 * Assigns the name, date, credit and root layout views of a referral row to the holder's fields by
 * id, and nulls them again on unbind. Required lookups throw when the row layout lacks one of
 * these ids or the view has the wrong type, so a broken layout fails at holder creation rather
 * than at bind.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class MyReferralAdapter$MyReferralsViewHolder_ViewBinding implements Unbinder {
  private MyReferralAdapter.MyReferralsViewHolder target;

  @UiThread
  public MyReferralAdapter$MyReferralsViewHolder_ViewBinding(MyReferralAdapter.MyReferralsViewHolder target,
      View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.creditTextView = Utils.findRequiredViewAsType(source, R.id.creditTextView, "field 'creditTextView'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the stored holder first makes a second unbind fail with IllegalStateException.
    MyReferralAdapter.MyReferralsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.dateTextView = null;
    target.creditTextView = null;
    target.rootLayout = null;
  }
}
