/*
 * Loads the signed-in psychic's own profile with their access token and fills the screen's fields
 * from it. onCreateView finds the views and sets the rates and testimonials buttons to open those
 * screens. onViewCreated hides the content, sets up pull-to-refresh to repeat the load and starts
 * the first load. The content becomes visible only after a successful reply has been shown, so a
 * failed first load leaves it hidden. onResume sets the activity title each time the screen comes
 * back.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.PsychicPersonalProfile;
import com.solvarex.psychicsutra.util.Utils;
import com.google.common.base.Strings;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The signed-in advisor's own profile as clients see it, with the way to the advisor's rates and testimonials.
 */
public class PsychicAccountFragment extends BaseFragment {

    public static final String TAG = PsychicAccountFragment.class.getSimpleName();

    /**
     * These fields are set in onCreateView and point at views only while this fragment's view
     * exists.
     */
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected LinearLayout rootLayout;
    protected ImageView userPhotoImageView;
    protected TextView nameTextView;
    protected TextView screenNameTextView;
    protected TextView emailTextView;
    protected TextView joinedTextView;
    protected RatingBar totalRatingBar;
    protected TextView ratingSummaryTextView;
    protected TextView rankingTextView;
    protected TextView specializationTextView;
    protected TextView briefProfileTextView;
    protected TextView profileTextView;

    public static PsychicAccountFragment newInstance() {
        PsychicAccountFragment fragment = new PsychicAccountFragment();
        // Sets an empty argument bundle; this screen takes no parameters.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_psychic_account, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        rootLayout = view.findViewById(R.id.rootLayout);
        userPhotoImageView = view.findViewById(R.id.userPhotoImageView);
        nameTextView = view.findViewById(R.id.nameTextView);
        screenNameTextView = view.findViewById(R.id.screenNameTextView);
        emailTextView = view.findViewById(R.id.emailTextView);
        joinedTextView = view.findViewById(R.id.joinedTextView);
        totalRatingBar = view.findViewById(R.id.totalRatingBar);
        ratingSummaryTextView = view.findViewById(R.id.ratingSummaryTextView);
        rankingTextView = view.findViewById(R.id.rankingTextView);
        specializationTextView = view.findViewById(R.id.specializationTextView);
        briefProfileTextView = view.findViewById(R.id.briefProfileTextView);
        profileTextView = view.findViewById(R.id.profileTextView);
        // Each button opens a new fragment and passes that fragment's TAG along with it.
        view.findViewById(R.id.ratesButton).setOnClickListener(v ->
                navigateToFragment(PsychicRatesFragment.newInstance(), true, PsychicRatesFragment.TAG));
        view.findViewById(R.id.testimonialsButton).setOnClickListener(v ->
                navigateToFragment(TestimonialsFragment.newInstance(), true, TestimonialsFragment.TAG));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept hidden until showProfile has real data, so empty fields never show.
        rootLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(this::getProfile);
        getProfile();
    }

    private void getProfile() {
        // The spinner stays on while the request runs; doOnCompleted turns it off after a
        // successful stream.
        swipeRefreshLayout.setRefreshing(true);
        mSubscriptionList.add(apiClient.getPsychicPersonalProfile("YOUR_API_KEY", 5, userPreferences.restoreAccessToken())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(response -> {
                    // An unsuccessful reply goes to handleErrorResponse and leaves the fields as
                    // they were.
                    if (response.getSuccess()) {
                        showProfile(response.getData());
                    } else {
                        handleErrorResponse(response);
                    }
                }, e -> {
                    // doOnCompleted does not run after an error, so the spinner is stopped here
                    // instead.
                    swipeRefreshLayout.setRefreshing(false);
                    handleErrorResponse(e);
                }));
    }

    private void showProfile(PsychicPersonalProfile profile) {
        // Glide loads the avatar in the background and ties the request to this fragment's
        // lifecycle.
        Glide.with(this).load(profile.getAvatarImage()).into(userPhotoImageView);
        nameTextView.setText(profile.getName());
        screenNameTextView.setText(profile.getScreenName());
        emailTextView.setText(profile.getEmail());
        joinedTextView.setText(profile.getJoined());
        totalRatingBar.setRating(profile.getAverageRating());
        // The activity is passed as the context that Utils.formatRatingCount uses to build the
        // text.
        ratingSummaryTextView.setText(Utils.formatRatingCount(getActivity(), profile.getRatingCount()));
        rankingTextView.setText(profile.getRanking());
        // The specializations are joined with a comma and a space, so a list of "Tarot" and "Love"
        // becomes "Tarot, Love".
        specializationTextView.setText(TextUtils.join(", ", profile.getSpecializations()));
        briefProfileTextView.setText(profile.getBriefProfile());
        // The profile text is HTML; nullToEmpty turns a missing profile into an empty string
        // before it is parsed.
        profileTextView.setText(Html.fromHtml(Strings.nullToEmpty(profile.getProfile())));
        // The content is revealed only after every field above has been filled.
        rootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back when the user returns to this screen from
        // another one.
        getActivity().setTitle(R.string.my_profile);
    }
}
