/*
 * Connects the fragment's annotated fields to the views found in its inflated layout and routes
 * the add-site and save buttons to their click methods. The constructor runs when ButterKnife.bind
 * is called in onCreateView. Each required lookup throws if the view is missing or has the wrong
 * type. unbind later clears every field and listener.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

import ernestoyaquello.com.verticalstepperform.VerticalStepperFormLayout;

public class JobSeekerWorkExperienceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private JobSeekerWorkExperienceFragment target;

  /**
   * Kept so unbind can remove the click listeners it set.
   */
  private View addSiteButtonView;

  private View saveButtonView;

  @UiThread
  public JobSeekerWorkExperienceFragment_ViewBinding(final JobSeekerWorkExperienceFragment target,
      View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.verticalStepperForm = Utils.findRequiredViewAsType(source, R.id.verticalStepperForm, "field 'verticalStepperForm'", VerticalStepperFormLayout.class);
    target.workExperienceRadioGroup = Utils.findRequiredViewAsType(source, R.id.workExperienceRadioGroup, "field 'workExperienceRadioGroup'", RadioGroup.class);
    target.yesRadioButton = Utils.findRequiredViewAsType(source, R.id.yesRadioButton, "field 'yesRadioButton'", RadioButton.class);
    target.noRadioButton = Utils.findRequiredViewAsType(source, R.id.noRadioButton, "field 'noRadioButton'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.addSiteButton, "field 'addSiteButton' and method 'addSiteButtonClick'");
    target.addSiteButton = Utils.castView(view, R.id.addSiteButton, "field 'addSiteButton'", Button.class);
    addSiteButtonView = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread runs its
    // posted reset, so a double tap calls addSiteButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addSiteButtonClick();
      }
    });
    target.formLayout = Utils.findRequiredViewAsType(source, R.id.formLayout, "field 'formLayout'", RelativeLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'saveButtonClick'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
    saveButtonView = view;
    // Same debouncing, so a double tap starts only one save chain.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.saveButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    JobSeekerWorkExperienceFragment target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views of a destroyed layout.
    target.swipeRefreshLayout = null;
    target.verticalStepperForm = null;
    target.workExperienceRadioGroup = null;
    target.yesRadioButton = null;
    target.noRadioButton = null;
    target.addSiteButton = null;
    target.formLayout = null;
    target.rootLayout = null;
    target.saveButton = null;

    // Removing the listeners stops the views from calling back into the fragment.
    addSiteButtonView.setOnClickListener(null);
    addSiteButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
