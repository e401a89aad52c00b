/*
 * Connects the root layout, icon, title and badge fields of a MenuAdapter.MenuAdapterViewHolder to
 * the views of one inflated menu row, and clears them in unbind, which may run only once.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class MenuAdapter$MenuAdapterViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a repeated unbind is caught by the null check
   * below.
   */
  private MenuAdapter.MenuAdapterViewHolder target;

  @UiThread
  public MenuAdapter$MenuAdapterViewHolder_ViewBinding(MenuAdapter.MenuAdapterViewHolder target,
      View source) {
    this.target = target;

    // All four are required lookups, so a menu row layout that is missing any of these ids, or
    // holds a different view class under one, makes ButterKnife throw with the field named.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.iconImageView, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.badgeTextView = Utils.findRequiredViewAsType(source, R.id.badgeTextView, "field 'badgeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuAdapter.MenuAdapterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.iconImageView = null;
    target.titleTextView = null;
    target.badgeTextView = null;
  }
}
