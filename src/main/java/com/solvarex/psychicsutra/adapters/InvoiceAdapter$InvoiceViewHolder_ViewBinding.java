/*
 * Connects the widget fields of an InvoiceAdapter.InvoiceViewHolder to the views in one inflated
 * invoice row, and clears them again in unbind. The constructor must run before the holder's
 * fields are read, and unbind may run only once per binding.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class InvoiceAdapter$InvoiceViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind, then becomes null, which is how a repeated unbind is
   * detected.
   */
  private InvoiceAdapter.InvoiceViewHolder target;

  @UiThread
  public InvoiceAdapter$InvoiceViewHolder_ViewBinding(InvoiceAdapter.InvoiceViewHolder target,
      View source) {
    this.target = target;

    // These lookups are required: if the row layout lacks one of these ids, or the view under it
    // has another class, ButterKnife throws and names the field in the message.
    target.peroidTextView = Utils.findRequiredViewAsType(source, R.id.peroidTextView, "field 'peroidTextView'", TextView.class);
    target.invoiceDateTextView = Utils.findRequiredViewAsType(source, R.id.invoiceDateTextView, "field 'invoiceDateTextView'", TextView.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.amountTextView, "field 'amountTextView'", TextView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.statusTextView, "field 'statusTextView'", TextView.class);
    target.downloadPdfImageView = Utils.findRequiredViewAsType(source, R.id.downloadPdfImageView, "field 'downloadPdfImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    InvoiceAdapter.InvoiceViewHolder target = this.target;
    // A second unbind finds target already null and fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.peroidTextView = null;
    target.invoiceDateTextView = null;
    target.amountTextView = null;
    target.statusTextView = null;
    target.downloadPdfImageView = null;
  }
}
