/*
 * Fills and later clears the four view fields of a
 * RankAvailabilityAdapter.RankAvailabilityViewHolder from its inflated row. The constructor looks
 * each view up by id, and unbind nulls them again.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class RankAvailabilityAdapter$RankAvailabilityViewHolder_ViewBinding implements Unbinder {
  private RankAvailabilityAdapter.RankAvailabilityViewHolder target;

  public RankAvailabilityAdapter$RankAvailabilityViewHolder_ViewBinding(RankAvailabilityAdapter.RankAvailabilityViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing,
    // so the row layout must contain all four views.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", CardView.class);
    target.rankTextView = Utils.findRequiredViewAsType(source, R.id.rankTextView, "field 'rankTextView'", TextView.class);
    target.availableTextView = Utils.findRequiredViewAsType(source, R.id.availableTextView, "field 'availableTextView'", TextView.class);
    target.reserveButton = Utils.findRequiredViewAsType(source, R.id.reserveButton, "field 'reserveButton'", Button.class);
  }

  @Override
  public void unbind() {
    RankAvailabilityAdapter.RankAvailabilityViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.rankTextView = null;
    target.availableTextView = null;
    target.reserveButton = null;
  }
}
