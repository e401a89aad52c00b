/*
 * Binds the date and status text views of a missed-call detail row to its holder by id and nulls
 * them on unbind. Optional lookups leave a field null if the row layout lacks that id.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class MissedCallDetailAdapter$MissedCallViewHolder_ViewBinding implements Unbinder {
  private MissedCallDetailAdapter.MissedCallViewHolder target;

  @UiThread
  public MissedCallDetailAdapter$MissedCallViewHolder_ViewBinding(MissedCallDetailAdapter.MissedCallViewHolder target,
      View source) {
    this.target = target;

    target.callDateTextView = Utils.findOptionalViewAsType(source, R.id.callDateTextView, "field 'callDateTextView'", TextView.class);
    target.callStatusTextView = Utils.findOptionalViewAsType(source, R.id.callStatusTextView, "field 'callStatusTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder reference is cleared first, so a repeated unbind throws IllegalStateException.
    MissedCallDetailAdapter.MissedCallViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callDateTextView = null;
    target.callStatusTextView = null;
  }
}
