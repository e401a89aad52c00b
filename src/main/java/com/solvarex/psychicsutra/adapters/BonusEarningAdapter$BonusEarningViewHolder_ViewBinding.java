/*
 * Binds the five view fields of a BonusEarningViewHolder to views found by id in the row's view,
 * and clears them later. The constructor fills each field from the source view. unbind releases
 * the views once. A second unbind throws because target is already null.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class BonusEarningAdapter$BonusEarningViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is set to null by unbind, which marks the bindings as
   * cleared.
   */
  private BonusEarningAdapter.BonusEarningViewHolder target;

  public BonusEarningAdapter$BonusEarningViewHolder_ViewBinding(
      BonusEarningAdapter.BonusEarningViewHolder target, View source) {
    this.target = target;

    // Required lookups. If an id is missing or the view is not of the expected type, construction
    // fails with an error naming the field.
    target.photoCircleImageView = Utils.findRequiredViewAsType(source, R.id.photoCircleImageView, "field 'photoCircleImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.amountTextView, "field 'amountTextView'", TextView.class);
    target.bonusCardView = Utils.findRequiredViewAsType(source, R.id.bonusCardView, "field 'bonusCardView'", CardView.class);
  }

  @Override
  public void unbind() {
    BonusEarningAdapter.BonusEarningViewHolder target = this.target;
    // Once target has been cleared, a second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the holder from keeping the row's views alive.
    target.photoCircleImageView = null;
    target.nameTextView = null;
    target.dateTextView = null;
    target.amountTextView = null;
    target.bonusCardView = null;
  }
}
