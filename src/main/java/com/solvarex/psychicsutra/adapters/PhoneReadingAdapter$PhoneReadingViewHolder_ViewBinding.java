/*
 * Connects the views of one reading row to its holder's fields, and later releases them. The
 * constructor looks up each view id inside the given row view and stores the result in a field.
 * unbind clears the same fields, so it runs after construction and can succeed only once.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class PhoneReadingAdapter$PhoneReadingViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields get filled. unbind sets it to null to mark the bindings as
   * cleared.
   */
  private PhoneReadingAdapter.PhoneReadingViewHolder target;

  public PhoneReadingAdapter$PhoneReadingViewHolder_ViewBinding(
      PhoneReadingAdapter.PhoneReadingViewHolder target, View source) {
    this.target = target;

    // This is an optional lookup: an id missing from the inflated layout leaves the field null
    // instead of failing. The quoted string only names the field in error messages.
    target.nameTextView = Utils.findOptionalViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.callDurationTextView = Utils.findOptionalViewAsType(source, R.id.callDurationTextView, "field 'callDurationTextView'", TextView.class);
    target.callDateTextView = Utils.findOptionalViewAsType(source, R.id.callDateTextView, "field 'callDateTextView'", TextView.class);
    target.downloadImageView = Utils.findOptionalViewAsType(source, R.id.downloadImageView, "field 'downloadImageView'", ImageView.class);
    target.playImageView = Utils.findOptionalViewAsType(source, R.id.playImageView, "field 'playImageView'", ImageView.class);
    target.callCostTextView = Utils.findOptionalViewAsType(source, R.id.callCostTextView, "field 'callCostTextView'", TextView.class);
    target.rootLayout = Utils.findOptionalViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhoneReadingAdapter.PhoneReadingViewHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.callDurationTextView = null;
    target.callDateTextView = null;
    target.downloadImageView = null;
    target.playImageView = null;
    target.callCostTextView = null;
    target.rootLayout = null;
  }
}
