/*
 * Fills the five views of an earn-credit menu row into a MenuAdapterViewHolder and clears them
 * again on unbind. Every lookup is required, so a row layout missing any of these ids fails at
 * binding time rather than later.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class EarnCreditMenuAdapter$MenuAdapterViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private EarnCreditMenuAdapter.MenuAdapterViewHolder target;

  public EarnCreditMenuAdapter$MenuAdapterViewHolder_ViewBinding(
      EarnCreditMenuAdapter.MenuAdapterViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    // The quoted field name appears in that error.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.iconImageView, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.statusTextView, "field 'statusTextView'", TextView.class);
    target.badgeTextView = Utils.findRequiredViewAsType(source, R.id.badgeTextView, "field 'badgeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    EarnCreditMenuAdapter.MenuAdapterViewHolder target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.iconImageView = null;
    target.titleTextView = null;
    target.statusTextView = null;
    target.badgeTextView = null;
  }
}
