/*
 * Binds a check-in history row's four view fields (description, date, amount and root layout) to
 * views in the inflated row, and clears them on unbind. Every lookup is required, so a layout
 * missing any of these ids fails when the binding is built. unbind may run once; a second call
 * throws.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class CheckInHistoryAdapter$TransactionViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is set to null by unbind to mark the bindings as cleared.
   */
  private CheckInHistoryAdapter.TransactionViewHolder target;

  public CheckInHistoryAdapter$TransactionViewHolder_ViewBinding(
      CheckInHistoryAdapter.TransactionViewHolder target, View source) {
    this.target = target;

    // Required lookup that fails, naming the field, if the id is absent or the view has another
    // type.
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.checkedInDateTextView = Utils.findRequiredViewAsType(source, R.id.checkedInDateTextView, "field 'checkedInDateTextView'", TextView.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.amountTextView, "field 'amountTextView'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CheckInHistoryAdapter.TransactionViewHolder target = this.target;
    // Once target is null, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTextView = null;
    target.checkedInDateTextView = null;
    target.amountTextView = null;
    target.rootLayout = null;
  }
}
