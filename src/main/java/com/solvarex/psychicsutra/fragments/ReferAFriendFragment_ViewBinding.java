/*
 * Connects the view fields and the send-button click of a ReferAFriendFragment to views found in
 * its inflated layout, and undoes that on unbind. The constructor looks up each required view by
 * id and assigns it to the fragment, keeping the send button in view2131297119 so its listener can
 * be removed later. unbind clears the target, every bound field and that listener; it may run only
 * once.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.view.RecyclerViewEmptySupport;

public class ReferAFriendFragment_ViewBinding implements Unbinder {
    private ReferAFriendFragment target;

    private View view2131297119;

    /**
     * Each lookup fails with an error naming the field if the view is missing from the layout or
     * has the wrong type.
     */
    public ReferAFriendFragment_ViewBinding(final ReferAFriendFragment target, View source) {
        this.target = target;

        View view;
        target.tabHost = Utils.findRequiredViewAsType(source, R.id.tabHost, "field 'tabHost'", TabHost.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.questionsSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.questionsSwipeRefreshLayout, "field 'questionsSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmptySupport.class);
        target.messageTextView = Utils.findRequiredViewAsType(source, R.id.messageTextView, "field 'messageTextView'", TextView.class);
        target.codeTextView = Utils.findRequiredViewAsType(source, R.id.codeTextView, "field 'codeTextView'", TextView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.sendButton, "method 'sendButtonClick'");
        view2131297119 = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // opens the share chooser once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.sendButtonClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ReferAFriendFragment target = this.target;
        // Clearing target first makes any second call throw, instead of silently clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabHost = null;
        target.swipeRefreshLayout = null;
        target.questionsSwipeRefreshLayout = null;
        target.recyclerView = null;
        target.messageTextView = null;
        target.codeTextView = null;
        target.rootLayout = null;

        // Removing the listener drops the reference to the fragment held by the button's click
        // handler.
        view2131297119.setOnClickListener(null);
        view2131297119 = null;
    }
}
