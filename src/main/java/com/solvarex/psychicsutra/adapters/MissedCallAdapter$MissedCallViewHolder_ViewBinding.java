/*
 * Looks up the four row views of a missed-call holder by id inside the row view and assigns them
 * to the holder's fields, then clears them again on unbind. The lookups are optional, so a field
 * stays null when the row layout has no view with that id.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class MissedCallAdapter$MissedCallViewHolder_ViewBinding implements Unbinder {
  private MissedCallAdapter.MissedCallViewHolder target;

  @UiThread
  public MissedCallAdapter$MissedCallViewHolder_ViewBinding(MissedCallAdapter.MissedCallViewHolder target,
      View source) {
    this.target = target;

    target.photoCircleImageView = Utils.findOptionalViewAsType(source, R.id.photoCircleImageView, "field 'photoCircleImageView'", ImageView.class);
    target.nameTextView = Utils.findOptionalViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.callButton = Utils.findOptionalViewAsType(source, R.id.callButton, "field 'callButton'", Button.class);
    target.layoutCardView = Utils.findOptionalViewAsType(source, R.id.layoutCardView, "field 'layoutCardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the stored holder before its fields makes a second unbind call fail with
    // IllegalStateException instead of running twice.
    MissedCallAdapter.MissedCallViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoCircleImageView = null;
    target.nameTextView = null;
    target.callButton = null;
    target.layoutCardView = null;
  }
}
