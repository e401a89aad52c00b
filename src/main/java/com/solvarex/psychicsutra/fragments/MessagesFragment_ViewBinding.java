/*
 * ButterKnife binding for MessagesFragment. The constructor looks up the tab host by id and stores
 * it in the fragment, failing if the layout lacks that id. unbind clears the field and throws if
 * it is called twice.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.TabHost;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class MessagesFragment_ViewBinding implements Unbinder {
  private MessagesFragment target;

  public MessagesFragment_ViewBinding(MessagesFragment target, View source) {
    this.target = target;

    target.messagesTabHost = Utils.findRequiredViewAsType(source, R.id.messagesTabHost, "field 'messagesTabHost'", TabHost.class);
  }

  @Override
  public void unbind() {
    MessagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messagesTabHost = null;
  }
}
