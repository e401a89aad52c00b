/*
 * Copies each view of a block row from the inflated item into the holder's fields. unbind later
 * sets those fields back to null, so the holder no longer refers to the views.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

/**
 * Binds the block row's views by id; every one is required, since the adapter has a single row
 * layout.
 */
public class BlockAdapter$BlockViewHolder_ViewBinding implements Unbinder {
  private BlockAdapter.BlockViewHolder target;

  /**
   * findRequiredViewAsType throws, naming the field, if an id is missing from the row layout or
   * its view has another type. A layout change therefore shows up as soon as a row is created.
   */
  @UiThread
  public BlockAdapter$BlockViewHolder_ViewBinding(BlockAdapter.BlockViewHolder target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", CardView.class);
    target.photoCircleImageView = Utils.findRequiredViewAsType(source, R.id.photoCircleImageView, "field 'photoCircleImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.reasonTextView = Utils.findRequiredViewAsType(source, R.id.reasonTextView, "field 'reasonTextView'", TextView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.statusTextView, "field 'statusTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BlockAdapter.BlockViewHolder target = this.target;
    // A second unbind throws, because the first one nulls target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.photoCircleImageView = null;
    target.nameTextView = null;
    target.dateTextView = null;
    target.reasonTextView = null;
    target.statusTextView = null;
  }
}
