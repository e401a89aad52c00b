/*
 * Binds IntroductionFragment's three view fields to whichever of them exist in the inflated
 * layout, and unbind sets them back to null.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class IntroductionFragment_ViewBinding implements Unbinder {
  private IntroductionFragment target;

  @UiThread
  public IntroductionFragment_ViewBinding(IntroductionFragment target, View source) {
    this.target = target;

    // Optional lookups return null instead of failing when an id is absent, which lets one binding
    // serve both the text and image layouts.
    target.introductionImageView = Utils.findOptionalViewAsType(source, R.id.introductionImageView, "field 'introductionImageView'", ImageView.class);
    target.introductionTitleTextView = Utils.findOptionalViewAsType(source, R.id.introductionTitleTextView, "field 'introductionTitleTextView'", TextView.class);
    target.introductionDescriptionTextView = Utils.findOptionalViewAsType(source, R.id.introductionDescriptionTextView, "field 'introductionDescriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    IntroductionFragment target = this.target;
    // A second unbind call fails here, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the fragment's references to views of the discarded layout.
    target.introductionImageView = null;
    target.introductionTitleTextView = null;
    target.introductionDescriptionTextView = null;
  }
}
