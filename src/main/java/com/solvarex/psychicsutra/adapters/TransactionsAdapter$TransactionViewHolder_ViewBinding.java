/*
 * Links the four views of a transaction row to its holder. The constructor looks each one up by id
 * inside the row layout and assigns it to its field. unbind drops the holder reference and nulls
 * every field.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class TransactionsAdapter$TransactionViewHolder_ViewBinding implements Unbinder {
  private TransactionsAdapter.TransactionViewHolder target;

  public TransactionsAdapter$TransactionViewHolder_ViewBinding(TransactionsAdapter.TransactionViewHolder target, View source) {
    this.target = target;

    // Each lookup is required. It throws when the holder is created if the id is absent from the
    // layout or the view is not of the field's type, and it names the field in the message.
    target.purchaseDateTextView = Utils.findRequiredViewAsType(source, R.id.purchaseDateTextView, "field 'purchaseDateTextView'", TextView.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.amountTextView, "field 'amountTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TransactionsAdapter.TransactionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind throws instead of repeating.
    this.target = null;

    target.purchaseDateTextView = null;
    target.amountTextView = null;
    target.descriptionTextView = null;
    target.rootLayout = null;
  }
}
