/*
 * Fills the fragment's three bound view fields with views found by id in its inflated layout, and
 * sets them back to null on unbind.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

import ernestoyaquello.com.verticalstepperform.VerticalStepperFormLayout;

public class JobSeekerIDAddressVerificationFragment_ViewBinding implements Unbinder {
  private JobSeekerIDAddressVerificationFragment target;

  /**
   * Each lookup throws, naming the field in the message, if the layout has no view with that id or
   * the view has a different type.
   */
  public JobSeekerIDAddressVerificationFragment_ViewBinding(JobSeekerIDAddressVerificationFragment target,
      View source) {
    this.target = target;

    target.verticalStepperForm = Utils.findRequiredViewAsType(source, R.id.verticalStepperForm, "field 'verticalStepperForm'", VerticalStepperFormLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
  }

  /**
   * target is cleared before the fields, so a second unbind call finds null and throws instead of
   * clearing the fields twice.
   */
  @Override
  public void unbind() {
    JobSeekerIDAddressVerificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verticalStepperForm = null;
    target.swipeRefreshLayout = null;
    target.rootLayout = null;
  }
}
