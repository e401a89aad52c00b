/*
 * Finds SettingsFragment's swipe layout, its seven switches and its root layout in the inflated
 * view by id, and stores each one in the matching fragment field. No listeners are attached here;
 * SettingsFragment registers its own checked-change listeners in onViewCreated. The constructor
 * throws if a view is missing or is not of the expected type. unbind nulls every field it filled,
 * so the fragment must not touch those views afterwards. It keeps only a reference to the
 * fragment, and clearing that reference is how a repeated unbind is detected.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    // target is held so that unbind can null the same fields later.
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.pushSwitchCompat = Utils.findRequiredViewAsType(source, R.id.pushSwitchCompat, "field 'pushSwitchCompat'", SwitchCompat.class);
    target.testimonialSwitchCompat = Utils.findRequiredViewAsType(source, R.id.testimonialSwitchCompat, "field 'testimonialSwitchCompat'", SwitchCompat.class);
    target.favouriteSwitchCompat = Utils.findRequiredViewAsType(source, R.id.favouriteSwitchCompat, "field 'favouriteSwitchCompat'", SwitchCompat.class);
    target.bonusSwitchCompat = Utils.findRequiredViewAsType(source, R.id.bonusSwitchCompat, "field 'bonusSwitchCompat'", SwitchCompat.class);
    target.statusSwitchCompat = Utils.findRequiredViewAsType(source, R.id.statusSwitchCompat, "field 'statusSwitchCompat'", SwitchCompat.class);
    target.emailSwitchCompat = Utils.findRequiredViewAsType(source, R.id.emailSwitchCompat, "field 'emailSwitchCompat'", SwitchCompat.class);
    target.checkInSwitchCompat = Utils.findRequiredViewAsType(source, R.id.checkInSwitchCompat, "field 'checkInSwitchCompat'", SwitchCompat.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.pushSwitchCompat = null;
    target.testimonialSwitchCompat = null;
    target.favouriteSwitchCompat = null;
    target.bonusSwitchCompat = null;
    target.statusSwitchCompat = null;
    target.emailSwitchCompat = null;
    target.checkInSwitchCompat = null;
    target.rootLayout = null;
  }
}
