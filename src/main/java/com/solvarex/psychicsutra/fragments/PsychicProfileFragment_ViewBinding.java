/*
 * Connects the profile fragment to its inflated layout: it looks up each view by resource id,
 * stores it in the fragment's matching field and routes clicks on eight views to the fragment's
 * handler methods. The constructor does all lookups and listener wiring in one pass over the root
 * view, and a missing required view or a view of the wrong class stops binding with an exception.
 * The same view objects are also kept in private fields so that unbind can later clear the
 * fragment's references and remove every listener it attached.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

/**
 * Implements ButterKnife's Unbinder, so the fragment can hold this object and call unbind when its
 * view is torn down. Each instance serves one fragment and one view hierarchy.
 */
public class PsychicProfileFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind. unbind uses a null value here to detect
     * that it has already run.
     */
    private PsychicProfileFragment target;
    /**
     * Each of these fields holds one view that received a click listener. They exist only so
     * unbind can detach those listeners again.
     */
    private View view2131296416;
    private View view2131296417;
    private View view2131296451;
    private View view2131296477;
    private View view2131296681;
    private View view2131297308;
    private View view2131297316;
    private View view2131297336;

    /**
     * The anonymous listeners below capture the final target parameter, so every click calls the
     * fragment directly. Lookups run in a fixed order, and the first missing required view throws
     * before any later field is set.
     */
    public PsychicProfileFragment_ViewBinding(final PsychicProfileFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both finds and casts the view. The quoted description is used
        // only in the exception message when the id is absent or the class does not match.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.profileSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.profileSwipeRefreshLayout, "field 'profileSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.psychicTabHost = Utils.findRequiredViewAsType(source, R.id.psychicTabHost, "field 'psychicTabHost'", TabHost.class);
        target.profileTextView = Utils.findRequiredViewAsType(source, R.id.profileTextView, "field 'profileTextView'", TextView.class);
        // Views that need both a field and a click handler are found once as a plain View, cast
        // for the field, and then used again as the listener host.
        view = Utils.findRequiredView(source, R.id.videoWrapperRelativeLayout, "field 'videoWrapperRelativeLayout' and method 'videoViewerClick'");
        target.videoWrapperRelativeLayout = Utils.castView(view, R.id.videoWrapperRelativeLayout, "field 'videoWrapperRelativeLayout'", RelativeLayout.class);
        view2131297316 = view;
        // ButterKnife's debouncing listener wraps the call, so a rapid second tap is dropped
        // instead of reaching videoViewerClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.videoViewerClick(p0);
            }
        });
        target.videoThumbnailImageView = Utils.findRequiredViewAsType(source, R.id.videoThumbnailImageView, "field 'videoThumbnailImageView'", ImageView.class);
        target.profileWrapperLinearLayout = Utils.findRequiredViewAsType(source, R.id.profileWrapperLinearLayout, "field 'profileWrapperLinearLayout'", LinearLayout.class);
        target.testimonialFilterSpinner = Utils.findRequiredViewAsType(source, R.id.testimonialFilterSpinner, "field 'testimonialFilterSpinner'", Spinner.class);
        target.messageCostTextView = Utils.findRequiredViewAsType(source, R.id.messageCostTextView, "field 'messageCostTextView'", TextView.class);
        target.callCostTextView = Utils.findRequiredViewAsType(source, R.id.callCostTextView, "field 'callCostTextView'", TextView.class);
        // Same find, cast, remember and listen pattern as above, here forwarding to
        // chatButtonClick.
        view = Utils.findRequiredView(source, R.id.chatNowLinearLayout, "field 'chatNowLinearLayout' and method 'chatButtonClick'");
        target.chatNowLinearLayout = Utils.castView(view, R.id.chatNowLinearLayout, "field 'chatNowLinearLayout'", LinearLayout.class);
        view2131296477 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chatButtonClick(p0);
            }
        });
        // Forwards clicks to callNowClick, with the view kept in its own field for unbind.
        view = Utils.findRequiredView(source, R.id.callNowLinearLayout, "field 'callNowLinearLayout' and method 'callNowClick'");
        target.callNowLinearLayout = Utils.castView(view, R.id.callNowLinearLayout, "field 'callNowLinearLayout'", LinearLayout.class);
        view2131296451 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callNowClick(p0);
            }
        });
        target.youtubePlayerLinearLayout = Utils.findRequiredViewAsType(source, R.id.youtubePlayerLinearLayout, "field 'youtubePlayerLinearLayout'", LinearLayout.class);
        target.youtubeFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragmentYoutube, "field 'youtubeFrameLayout'", FrameLayout.class);
        target.briefProfileTextView = Utils.findRequiredViewAsType(source, R.id.briefProfileTextView, "field 'briefProfileTextView'", TextView.class);
        target.specializationTextView = Utils.findRequiredViewAsType(source, R.id.specializationTextView, "field 'specializationTextView'", TextView.class);
        target.photoCircleImageView = Utils.findRequiredViewAsType(source, R.id.photoCircleImageView, "field 'photoCircleImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
        target.operatorRatingBar = Utils.findRequiredViewAsType(source, R.id.operatorRatingBar, "field 'operatorRatingBar'", RatingBar.class);
        target.ratingCountTextView = Utils.findRequiredViewAsType(source, R.id.ratingCountTextView, "field 'ratingCountTextView'", TextView.class);
        target.favouriteCountTextView = Utils.findRequiredViewAsType(source, R.id.favouriteCountTextView, "field 'favouriteCountTextView'", TextView.class);
        target.bonusCountTextView = Utils.findRequiredViewAsType(source, R.id.bonusCountTextView, "field 'bonusCountTextView'", TextView.class);
        target.callTextView = Utils.findRequiredViewAsType(source, R.id.callTextView, "field 'callTextView'", TextView.class);
        target.chatTextView = Utils.findRequiredViewAsType(source, R.id.chatTextView, "field 'chatTextView'", TextView.class);
        // Found as required, so binding fails when the layout lacks this id, even though the
        // description names only the method.
        view = Utils.findRequiredView(source, R.id.videoCallNowLinearLayout, "method 'videoCallNowClick'");
        target.videoCallNowLinearLayout = Utils.castView(view, R.id.videoCallNowLinearLayout, "field 'videoCallNowLinearLayout'", LinearLayout.class);
        view2131297308 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.videoCallNowClick(p0);
            }
        });
        // Optional lookups return null instead of throwing when the layout has no such id.
        // Fragment code that touches these seven fields must handle null.
        target.videoCallTextView = Utils.findOptionalViewAsType(source, R.id.videoCallTextView, "field 'videoCallTextView'", TextView.class);
        target.videoCallCostTextView = Utils.findOptionalViewAsType(source, R.id.videoCallCostTextView, "field 'videoCallCostTextView'", TextView.class);
        target.rankingTextView = Utils.findOptionalViewAsType(source, R.id.rankingTextView, "field 'rankingTextView'", TextView.class);
        target.rankingLayout = Utils.findOptionalViewAsType(source, R.id.rankingLayout, "field 'rankingLayout'", LinearLayout.class);
        target.chatButtonLayout = Utils.findOptionalViewAsType(source, R.id.chatButtonLayout, "field 'chatButtonLayout'", LinearLayout.class);
        target.phoneButtonLayout = Utils.findOptionalViewAsType(source, R.id.phoneButtonLayout, "field 'phoneButtonLayout'", LinearLayout.class);
        target.videoButtonLayout = Utils.findOptionalViewAsType(source, R.id.videoButtonLayout, "field 'videoButtonLayout'", LinearLayout.class);
        // From here on, the views are bound for clicks only and never written to a fragment field.
        // Only the private field and the listener keep a reference to them.
        view = Utils.findRequiredView(source, R.id.bonusImageView, "method 'bonusImageViewClick'");
        view2131296416 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bonusImageViewClick(p0);
            }
        });
        // Forwards clicks on favouriteImageView to favouriteImageViewClick.
        view = Utils.findRequiredView(source, R.id.favouriteImageView, "method 'favouriteImageViewClick'");
        view2131296681 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.favouriteImageViewClick(p0);
            }
        });
        // Forwards clicks on writeTestimonialButton to writeTestimonialButtonClick.
        view = Utils.findRequiredView(source, R.id.writeTestimonialButton, "method 'writeTestimonialButtonClick'");
        view2131297336 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.writeTestimonialButtonClick(p0);
            }
        });
        // This is the last binding. Together with bonusImageView above, it gives two separate
        // views that lead to bonus handlers.
        view = Utils.findRequiredView(source, R.id.bonusLinearLayout, "method 'bonusLinearLayoutClick'");
        view2131296417 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bonusLinearLayoutClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The fragment is copied to a local and the field is cleared first, so a second call fails
        // fast at the check below instead of touching views twice.
        PsychicProfileFragment target = this.target;
        // Calling unbind twice is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each bound field stops the fragment from holding views after its view hierarchy
        // is gone. Any later access in the fragment will see null.
        target.swipeRefreshLayout = null;
        target.profileSwipeRefreshLayout = null;
        target.recyclerView = null;
        target.psychicTabHost = null;
        target.profileTextView = null;
        target.videoWrapperRelativeLayout = null;
        target.videoThumbnailImageView = null;
        target.profileWrapperLinearLayout = null;
        target.testimonialFilterSpinner = null;
        target.messageCostTextView = null;
        target.callCostTextView = null;
        target.chatNowLinearLayout = null;
        target.callNowLinearLayout = null;
        target.youtubePlayerLinearLayout = null;
        target.youtubeFrameLayout = null;
        target.briefProfileTextView = null;
        target.specializationTextView = null;
        target.photoCircleImageView = null;
        target.nameTextView = null;
        target.operatorRatingBar = null;
        target.ratingCountTextView = null;
        target.favouriteCountTextView = null;
        target.bonusCountTextView = null;
        target.callTextView = null;
        target.chatTextView = null;
        target.videoCallNowLinearLayout = null;
        target.videoCallTextView = null;
        target.videoCallCostTextView = null;
        target.rankingTextView = null;
        target.rankingLayout = null;
        target.chatButtonLayout = null;
        target.phoneButtonLayout = null;
        target.videoButtonLayout = null;

        // Removing each listener drops the anonymous class and its captured fragment reference
        // from the view. Each view field is then cleared, which covers all eight clickable views.
        view2131297316.setOnClickListener(null);
        view2131297316 = null;
        view2131296477.setOnClickListener(null);
        view2131296477 = null;
        view2131296451.setOnClickListener(null);
        view2131296451 = null;
        view2131297308.setOnClickListener(null);
        view2131297308 = null;
        view2131296416.setOnClickListener(null);
        view2131296416 = null;
        view2131296681.setOnClickListener(null);
        view2131296681 = null;
        view2131297336.setOnClickListener(null);
        view2131297336 = null;
        view2131296417.setOnClickListener(null);
        view2131296417 = null;
    }
}
