/*
 * Links a specialization row holder to its checkbox and releases it again. The constructor finds
 * the view by id inside the row layout and stores it on the holder. unbind nulls the field and
 * drops the holder.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class SpecializationAdapter$SpecializationViewHolder_ViewBinding implements Unbinder {
  private SpecializationAdapter.SpecializationViewHolder target;

  public SpecializationAdapter$SpecializationViewHolder_ViewBinding(SpecializationAdapter.SpecializationViewHolder target, View source) {
    this.target = target;

    // The lookup is required, so a missing id or a view that is not a CheckBox fails here when the
    // holder is created.
    target.specializationCheckBox = Utils.findRequiredViewAsType(source, R.id.specializationCheckBox, "field 'specializationCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SpecializationAdapter.SpecializationViewHolder target = this.target;
    // The reference is cleared before the field, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.specializationCheckBox = null;
  }
}
