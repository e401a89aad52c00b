/*
 * Shows the psychic whose id is in the arguments, in two tabs: a profile tab with photo, costs,
 * status-coloured chat, call and video buttons and an intro video thumbnail, and a testimonials
 * tab with a paged list and a star filter. onViewCreated starts three separate loads: getProfile,
 * which for users also fetches the favourite state; getRatingFavourites, which adds counts to the
 * filter labels; and getTestimonials. The scroll listener, the filter spinner, pull-to-refresh and
 * a newly sent testimonial all drive the list through the shared currentPage and pageCount, either
 * resetting to page 1 or moving one page ahead before they call getTestimonials. psychicProfile
 * and favourited hold the latest server answers, which the click handlers and the options menu
 * read.
 */
package com.solvarex.psychicsutra.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.VideoPlayerActivity;
import com.solvarex.psychicsutra.adapters.TestimonialAdapter;
import com.solvarex.psychicsutra.api.model.PsychicProfile;
import com.solvarex.psychicsutra.api.model.RatingFavourites;
import com.solvarex.psychicsutra.api.model.Testimonial;
import com.solvarex.psychicsutra.util.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A psychic's public profile with two tabs: the profile itself and the testimonials, which can be
 * filtered by star rating. From here a user chats, calls, favourites, gives a bonus or writes a
 * testimonial.
 */
public class PsychicProfileFragment extends BaseFragment {

    public static final String TAG = PsychicProfileFragment.class.getSimpleName();

    /**
     * These are the argument keys written by newInstance and read back in onCreate.
     */
    private static final String PSYCHIC_ID = "PSYCHIC_ID";
    private static final String SELECT_TAB_INDEX = "SELECT_TAB_INDEX";
    /**
     * The star rating each filter entry stands for; 0 means all testimonials.
     */
    private static final int[] FILTER_RATINGS = {0, 5, 4, 3, 2, 1};

    @BindView(R.id.swipeRefreshLayout) protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.profileSwipeRefreshLayout) protected SwipeRefreshLayout profileSwipeRefreshLayout;
    @BindView(R.id.recyclerView) protected RecyclerView recyclerView;
    @BindView(R.id.psychicTabHost) protected TabHost psychicTabHost;
    @BindView(R.id.profileTextView) protected TextView profileTextView;
    @BindView(R.id.videoWrapperRelativeLayout) protected RelativeLayout videoWrapperRelativeLayout;
    @BindView(R.id.videoThumbnailImageView) protected ImageView videoThumbnailImageView;
    @BindView(R.id.profileWrapperLinearLayout) protected LinearLayout profileWrapperLinearLayout;
    @BindView(R.id.testimonialFilterSpinner) protected Spinner testimonialFilterSpinner;
    @BindView(R.id.messageCostTextView) protected TextView messageCostTextView;
    @BindView(R.id.callCostTextView) protected TextView callCostTextView;
    @BindView(R.id.chatNowLinearLayout) protected LinearLayout chatNowLinearLayout;
    @BindView(R.id.callNowLinearLayout) protected LinearLayout callNowLinearLayout;
    @BindView(R.id.youtubePlayerLinearLayout) protected LinearLayout youtubePlayerLinearLayout;
    @BindView(R.id.fragmentYoutube) protected FrameLayout youtubeFrameLayout;
    @BindView(R.id.briefProfileTextView) protected TextView briefProfileTextView;
    @BindView(R.id.specializationTextView) protected TextView specializationTextView;
    @BindView(R.id.photoCircleImageView) protected ImageView photoCircleImageView;
    @BindView(R.id.nameTextView) protected TextView nameTextView;
    @BindView(R.id.operatorRatingBar) protected RatingBar operatorRatingBar;
    @BindView(R.id.ratingCountTextView) protected TextView ratingCountTextView;
    @BindView(R.id.favouriteCountTextView) protected TextView favouriteCountTextView;
    @BindView(R.id.bonusCountTextView) protected TextView bonusCountTextView;
    @BindView(R.id.callTextView) protected TextView callTextView;
    @BindView(R.id.chatTextView) protected TextView chatTextView;
    @BindView(R.id.videoCallNowLinearLayout) protected LinearLayout videoCallNowLinearLayout;
    @Nullable @BindView(R.id.videoCallTextView) protected TextView videoCallTextView;
    @Nullable @BindView(R.id.videoCallCostTextView) protected TextView videoCallCostTextView;
    @Nullable @BindView(R.id.rankingTextView) protected TextView rankingTextView;
    @Nullable @BindView(R.id.rankingLayout) protected LinearLayout rankingLayout;
    @Nullable @BindView(R.id.chatButtonLayout) protected LinearLayout chatButtonLayout;
    @Nullable @BindView(R.id.phoneButtonLayout) protected LinearLayout phoneButtonLayout;
    @Nullable @BindView(R.id.videoButtonLayout) protected LinearLayout videoButtonLayout;

    /**
     * Taken from the arguments and sent with every request on this screen.
     */
    private int psychicId;
    /**
     * The tab to open first, in the order the tabs are added: 0 is the profile tab and 1 is the
     * testimonials tab.
     */
    private int selectTabIndex = 0;
    /**
     * Null until the first profile has loaded; the buttons do nothing before then.
     */
    private PsychicProfile psychicProfile;
    /**
     * The latest answer from checkFavorite, addFavorite or removeFavorite; it decides which of the
     * like and unlike menu items is visible.
     */
    private boolean favourited = false;
    /**
     * Stays null until onPrepareOptionsMenu runs, and is kept so that replies arriving later can
     * switch the menu items.
     */
    private Menu favoriteMenu;
    /**
     * The star filter sent with getTestimonials; it always equals the FILTER_RATINGS entry
     * currently selected, and 0 means no filter.
     */
    private int selectedRating = 0;

    protected LinearLayoutManager mLinearLayoutManager;
    protected TestimonialAdapter adapter = null;
    /**
     * Page 1 replaces this list and later pages append to it; its last index is what the scroll
     * listener compares against.
     */
    private List<Testimonial> dataSource = new ArrayList<>();
    /**
     * Holds the spinner labels, which change from plain labels to labels with counts once
     * getRatingFavourites replies.
     */
    private ArrayAdapter<String> filterAdapter;

    public static PsychicProfileFragment newInstance(int psychicId, int selectTabIndex) {
        PsychicProfileFragment fragment = new PsychicProfileFragment();
        Bundle args = new Bundle();
        args.putInt(PSYCHIC_ID, psychicId);
        args.putInt(SELECT_TAB_INDEX, selectTabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the menu callbacks below would never run for this fragment.
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        // Without arguments, psychicId stays 0 and the first tab is shown.
        if (args != null) {
            psychicId = args.getInt(PSYCHIC_ID);
            selectTabIndex = args.getInt(SELECT_TAB_INDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_psychic_profile, container, false);
        // Fills the @BindView fields and wires the @OnClick methods below to their views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // TabHost needs setup() before any tab is added when it is not hosted by a TabActivity.
        psychicTabHost.setup();
        setupTab(getString(R.string.profile), R.id.tab1);
        setupTab(getString(R.string.testimonials), R.id.tab2);
        psychicTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);
        psychicTabHost.setOnTabChangedListener(tabId -> colorTabs());
        // When the index is the tab that is already current, such as 0, no change event fires, so
        // colorTabs is called again directly to highlight it.
        psychicTabHost.setCurrentTab(selectTabIndex);
        colorTabs();

        // The spinner starts with plain labels and gets counts once getRatingFavourites replies.
        filterAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, filterLabels(null));
        filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        testimonialFilterSpinner.setAdapter(filterAdapter);
        testimonialFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its first selection; that one is already loaded.
                if (FILTER_RATINGS[position] == selectedRating) return;
                // For example, position 2 maps to FILTER_RATINGS[2], which is 4, so only four-star
                // testimonials are requested.
                selectedRating = FILTER_RATINGS[position];
                // A new filter restarts at page 1, so its results replace the old list.
                currentPage = 1;
                getTestimonials();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the last item is visible and no load is running
                if (mLinearLayoutManager.findLastVisibleItemPosition() == dataSource.size() - 1) {
                    if (currentPage < pageCount && !swipeRefreshLayout.isRefreshing()) {
                        // Raising currentPage first makes getTestimonials fetch and append the
                        // next page.
                        currentPage++;
                        getTestimonials();
                    }
                }
            }
        });

        // A refresh on the profile tab reloads only the profile and the favourite state.
        profileSwipeRefreshLayout.setOnRefreshListener(this::getProfile);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // A refresh on the testimonials tab restarts at page 1 and also refreshes the counts
            // in the filter labels.
            currentPage = 1;
            getRatingFavourites();
            getTestimonials();
        });

        // The view is rebuilt on every return from the back stack, so the list starts again at
        // page 1.
        currentPage = 1;
        // These three requests run independently of each other, and their replies can arrive in
        // any order.
        getProfile();
        getRatingFavourites();
        getTestimonials();
    }

    private void setupTab(String title, int tabResource) {
        // The tab indicator is inflated without a parent because TabHost attaches it itself.
        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.tabs_bg, null);
        TextView tv = tabView.findViewById(R.id.tabsText);
        tv.setText(title);
        TabHost.TabSpec tabSpec = psychicTabHost.newTabSpec(title).setIndicator(tabView);
        // The tab's content is a view that already exists in this fragment's layout, found by its
        // id.
        tabSpec.setContent(tabResource);
        psychicTabHost.addTab(tabSpec);
    }

    private void colorTabs() {
        for (int i = 0; i < psychicTabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = psychicTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tabsText);
            // The selected tab gets white text and the others get translucent white.
            tv.setTextColor(i == psychicTabHost.getCurrentTab() ? Color.WHITE : Color.parseColor("#b3ffffff"));
        }
    }

    /**
     * "All", "5 stars" ... "1 star", each with its count once the counts are known.
     */
    private List<String> filterLabels(RatingFavourites counts) {
        List<String> labels = new ArrayList<>();
        if (counts == null) {
            labels.add(getString(R.string.all_testimonials));
            for (int i = 1; i < FILTER_RATINGS.length; i++) {
                // The loop starts at 1 to skip the "all" entry; getQuantityString picks the plural
                // form from the star number and also inserts it, so 1 gives the singular form.
                labels.add(getResources().getQuantityString(R.plurals.stars, FILTER_RATINGS[i], FILTER_RATINGS[i]));
            }
            return labels;
        }
        // The order 5, 4, 3, 2, 1 matches FILTER_RATINGS[1..5], so starCounts[i - 1] belongs with
        // FILTER_RATINGS[i].
        int[] starCounts = {counts.getFiveStarRating(), counts.getFourStarRating(), counts.getThreeStarRating(),
                counts.getTwoStarRating(), counts.getOneStarRating()};
        int total = 0;
        for (int count : starCounts) total += count;
        // The "all" entry shows the sum of the counts; counts of 3, 1, 0, 0 and 2 give the all
        // label followed by " (6)".
        labels.add(getString(R.string.all_testimonials) + " (" + total + ")");
        for (int i = 1; i < FILTER_RATINGS.length; i++) {
            labels.add(getResources().getQuantityString(R.plurals.stars, FILTER_RATINGS[i], FILTER_RATINGS[i]) + " (" + starCounts[i - 1] + ")");
        }
        return labels;
    }

    private void getProfile() {
        // The profile tab has its own spinner, separate from the testimonials one.
        profileSwipeRefreshLayout.setRefreshing(true);
        mSubscriptionList.add(apiClient.getPsychicProfile("YOUR_API_KEY", 5, psychicId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> profileSwipeRefreshLayout.setRefreshing(false))
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        showProfile(response.getData());
                    } else {
                        handleErrorResponse(response);
                    }
                }, e -> {
                    // doOnCompleted does not run after an error, so the profile spinner is stopped
                    // here.
                    profileSwipeRefreshLayout.setRefreshing(false);
                    handleErrorResponse(e);
                }));

        // Only a user has favourites; everyone else sees the "like" item, which asks to log in.
        if (userPreferences.isUser()) {
            // Errors are ignored here, so the menu keeps showing the last known favourite state.
            mSubscriptionList.add(apiClient.checkFavorite("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(), psychicId)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response.getSuccess()) {
                            favourited = response.getData();
                            updateFavouriteMenu();
                        }
                    }, e -> {
                    }));
        }
    }

    private void showProfile(PsychicProfile psychic) {
        // Kept for the click handlers and for onResume, which need the profile's name, video and
        // avatar.
        psychicProfile = psychic;
        getActivity().setTitle(psychic.getName());

        Glide.with(this).load(psychic.getAvatarImage()).into(photoCircleImageView);
        nameTextView.setText(psychic.getName());
        briefProfileTextView.setText(psychic.getBriefProfile());
        profileTextView.setText(Html.fromHtml(Strings.nullToEmpty(psychic.getProfile())));
        specializationTextView.setText(TextUtils.join(", ", psychic.getSpecializations()));
        ratingCountTextView.setText(String.valueOf(psychic.getRatingCount()));
        operatorRatingBar.setRating(psychic.getAverageRating());
        favouriteCountTextView.setText(String.valueOf(psychic.getFavouriteCount()));
        bonusCountTextView.setText(String.valueOf(psychic.getBonusCount()));

        // Each cost is formatted from the current value together with the last value.
        messageCostTextView.setText(Utils.formatMessageCost(getActivity(), psychic.getMessageCost(), psychic.getLastMessageCost()));
        callCostTextView.setText(Utils.formatCallCost(getActivity(), psychic.getCallCost(), psychic.getLastCallCost()));
        videoCallCostTextView.setText(Utils.formatCallCost(getActivity(), psychic.getVideoCallCost(), psychic.getLastVideoCallCost()));

        // The buttons follow the same status rules as the rows of the psychic list (PsychicAdapter).
        if (psychic.getStatus().equals("Online")) {
            // Online gives a teal chat button; Away or Inactive gives the away style; any other
            // status gives gray. Both of those show the message label instead of the chat label.
            chatNowLinearLayout.setBackground(getResources().getDrawable(R.drawable.background_teal_button));
            chatTextView.setText(R.string.chat);
        } else if (psychic.getStatus().equals("Away") || psychic.getStatus().equals("Inactive")) {
            chatNowLinearLayout.setBackground(getResources().getDrawable(R.drawable.background_away_button));
            chatTextView.setText(R.string.msg);
        } else {
            chatNowLinearLayout.setBackground(getResources().getDrawable(R.drawable.background_gray_button));
            chatTextView.setText(R.string.msg);
        }

        // Online shows the call label. InCall shows busy, Inactive shows in and Away shows away,
        // all with the away style. Any other status is gray and shows offline.
        if (psychic.getPhoneStatus().equals("Online")) {
            callNowLinearLayout.setBackground(getResources().getDrawable(R.drawable.background_teal_button));
            callTextView.setText(R.string.call);
        } else if (psychic.getPhoneStatus().equals("InCall") || psychic.getPhoneStatus().equals("Away") || psychic.getPhoneStatus().equals("Inactive")) {
            callNowLinearLayout.setBackground(getResources().getDrawable(R.drawable.background_away_button));
            if (psychic.getPhoneStatus().equals("InCall"))
                callTextView.setText(R.string.busy);
            else if (psychic.getPhoneStatus().equals("Inactive"))
                callTextView.setText(R.string.in);
            else
                callTextView.setText(R.string.away);
        } else {
            callNowLinearLayout.setBackground(getResources().getDrawable(R.drawable.background_gray_button));
            callTextView.setText(R.string.offline);
        }

        // The video button works like the phone button, except that a status outside the known
        // ones shows off.
        if (psychic.getVideoStatus().equals("Online")) {
            videoCallNowLinearLayout.setBackground(getResources().getDrawable(R.drawable.background_teal_button));
            videoCallTextView.setText(R.string.video);
        } else if (psychic.getVideoStatus().equals("InCall") || psychic.getVideoStatus().equals("Away") || psychic.getVideoStatus().equals("Inactive")) {
            videoCallNowLinearLayout.setBackground(getResources().getDrawable(R.drawable.background_away_button));
            if (psychic.getVideoStatus().equals("InCall"))
                videoCallTextView.setText(R.string.busy);
            else if (psychic.getVideoStatus().equals("Inactive"))
                videoCallTextView.setText(R.string.in);
            else
                videoCallTextView.setText(R.string.video);
        } else {
            videoCallNowLinearLayout.setBackground(getResources().getDrawable(R.drawable.background_gray_button));
            videoCallTextView.setText(R.string.off);
        }

        // A channel that is disabled hides its whole button rather than showing it as unavailable.
        chatButtonLayout.setVisibility(psychic.isChatDisabled() ? View.GONE : View.VISIBLE);
        phoneButtonLayout.setVisibility(psychic.isPhoneDisabled() ? View.GONE : View.VISIBLE);
        videoButtonLayout.setVisibility(psychic.isVideoDisabled() ? View.GONE : View.VISIBLE);

        // The ranking row appears only when the ranking text is not null or empty.
        if (!Strings.isNullOrEmpty(psychic.getRanking())) {
            rankingLayout.setVisibility(View.VISIBLE);
            rankingTextView.setText(psychic.getRanking());
        } else {
            rankingLayout.setVisibility(View.GONE);
        }

        // The intro video is played by VideoPlayerActivity; there is no in-page player.
        youtubePlayerLinearLayout.setVisibility(View.GONE);
        // The thumbnail is shown only when there is a video URL; tapping it opens
        // videoViewerClick.
        if (!Strings.isNullOrEmpty(psychic.getVideo())) {
            videoWrapperRelativeLayout.setVisibility(View.VISIBLE);
            Glide.with(this).load(psychic.getVideoThumbnail()).into(videoThumbnailImageView);
        } else {
            videoWrapperRelativeLayout.setVisibility(View.GONE);
        }
    }

    private void getRatingFavourites() {
        // Errors are ignored, so the filter keeps its current labels.
        mSubscriptionList.add(apiClient.getRatingFavourites("YOUR_API_KEY", 5, psychicId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        // Relabelling keeps the selected entry, so no new load is started.
                        filterAdapter.clear();
                        filterAdapter.addAll(filterLabels(response.getData()));
                    }
                }, e -> {
                }));
    }

    private void getTestimonials() {
        if (currentPage == 1) {
            // Page 1 starts from an empty list.
            dataSource.clear();
        }

        // The spinner is also the busy flag that the scroll listener checks before it loads more.
        swipeRefreshLayout.setRefreshing(true);
        mSubscriptionList.add(apiClient.getTestimonials("YOUR_API_KEY", 5, psychicId, selectedRating, currentPage, pageSize)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        // Read before the new adapter resets the list, so that after appending a
                        // page the view can return to this row.
                        int pastVisibleItems = mLinearLayoutManager.findLastVisibleItemPosition();
                        // A fresh adapter is attached on each successful reply, which puts the
                        // list back at the top; only later pages scroll back below.
                        adapter = new TestimonialAdapter(false);
                        recyclerView.setAdapter(adapter);
                        if (currentPage == 1) {
                            dataSource = response.getData().getItems();
                        } else {
                            dataSource.addAll(response.getData().getItems());
                        }
                        adapter.setDataSource(dataSource, this);
                        if (currentPage > 1) {
                            mLinearLayoutManager.scrollToPosition(pastVisibleItems);
                        }
                        // The server's values win, so the next scroll asks for the page after the
                        // one actually returned.
                        pageCount = response.getData().getPageCount();
                        currentPage = response.getData().getCurrentPage();
                    } else {
                        handleErrorResponse(response);
                    }
                }, e -> {
                    // doOnCompleted does not run after an error, so the spinner is stopped here;
                    // left on, it would block paging.
                    swipeRefreshLayout.setRefreshing(false);
                    handleErrorResponse(e);
                }));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.psychic_profile, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared; the menu is kept so that later replies can update
        // it.
        favoriteMenu = menu;
        updateFavouriteMenu();
        super.onPrepareOptionsMenu(menu);
    }

    private void updateFavouriteMenu() {
        // Before the menu exists nothing is done; onPrepareOptionsMenu applies favourited once the
        // menu is there.
        if (favoriteMenu == null) return;
        favoriteMenu.findItem(R.id.menuLike).setVisible(!favourited);
        favoriteMenu.findItem(R.id.menuUnlike).setVisible(favourited);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuLike:
                // A logged-out visitor gets a login prompt, a user adds the favourite, and any
                // other logged-in role does nothing.
                if (!userPreferences.isLoggedIn()) {
                    showLoginAlert(getString(R.string.not_login_add_favorite), null);
                } else if (userPreferences.isUser()) {
                    mSubscriptionList.add(apiClient.addFavorite("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(), psychicId)
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                if (response.getSuccess()) {
                                    favourited = true;
                                    updateFavouriteMenu();
                                    showFlashMessage(response.getMessage());
                                    // The profile is reloaded so that the favourite count and the
                                    // checked state follow the change.
                                    getProfile();
                                } else {
                                    handleErrorResponse(response);
                                }
                            }, e -> handleErrorResponse(e)));
                }
                break;
            case R.id.menuUnlike:
                // Removes the favourite and reloads the profile so the favourite count updates.
                mSubscriptionList.add(apiClient.removeFavorite("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(), psychicId)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            if (response.getSuccess()) {
                                favourited = false;
                                updateFavouriteMenu();
                                showFlashMessage(response.getMessage());
                                getProfile();
                            } else {
                                handleErrorResponse(response);
                            }
                        }, e -> handleErrorResponse(e)));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.videoWrapperRelativeLayout)
    protected void videoViewerClick(View view) {
        if (psychicProfile == null) return;
        // The psychic's name and video URL are taken from the loaded profile.
        startActivity(VideoPlayerActivity.getInstance(getActivity(), psychicProfile.getName(), psychicProfile.getVideo()));
    }

    @OnClick(R.id.chatNowLinearLayout)
    protected void chatButtonClick(View view) {
        // A logged-out visitor goes to login, a user opens the chat, and any other role does
        // nothing.
        if (!userPreferences.isLoggedIn()) {
            getPsychicActivity().navigateToLogin();
        } else if (userPreferences.isUser()) {
            navigateToFragment(ChatFragment.newInstance(psychicId), true, ChatFragment.TAG);
        }
    }

    @OnClick(R.id.callNowLinearLayout)
    protected void callNowClick(View view) {
        // The boolean tells navigateToCallScreen which kind of call to start: true from the phone
        // button and false from the video button.
        navigateToCallScreen(psychicProfile, true);
    }

    @OnClick(R.id.videoCallNowLinearLayout)
    protected void videoCallNowClick(View view) {
        navigateToCallScreen(psychicProfile, false);
    }

    @OnClick(R.id.bonusImageView)
    protected void bonusImageViewClick(View view) {
        // The tapped view is passed so the bonus tip can be placed relative to it.
        showBonusTips(view);
    }

    @OnClick(R.id.favouriteImageView)
    protected void favouriteImageViewClick(View view) {
        // The tapped view is passed so the favourite tip can be placed relative to it.
        showFavouriteTips(view);
    }

    @OnClick(R.id.bonusLinearLayout)
    protected void bonusLinearLayoutClick(View view) {
        if (psychicProfile == null) return;
        // Wrapped in a Runnable so the same navigation can run at once for a user, or be handed to
        // the login prompt for a visitor who is logged out.
        Runnable giveBonus = () -> navigateToFragment(GiveBonusFragment.newInstance(psychicId, psychicProfile.getName(), psychicProfile.getAvatarImage()), true, GiveBonusFragment.TAG);
        if (!userPreferences.isLoggedIn()) {
            showLoginAlert(getString(R.string.prompt_login), giveBonus);
        } else if (userPreferences.isUser()) {
            giveBonus.run();
        }
    }

    /**
     * A user with testimonial credits left for this psychic writes one; without credits they are
     * sent to buy some.
     */
    @OnClick(R.id.writeTestimonialButton)
    protected void writeTestimonialButtonClick(View view) {
        if (!userPreferences.isLoggedIn()) {
            showLoginAlert(getString(R.string.prompt_login), null);
            return;
        }
        // Only a user may write a testimonial; other logged-in roles are ignored.
        if (!userPreferences.isUser()) return;

        // The progress dialog stays up until the credit check completes.
        progressDialog.show();
        mSubscriptionList.add(apiClient.getTestimonialCredits("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(), psychicId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> progressDialog.dismiss())
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        Integer creditsLeft = response.getData().getCreditsLeft();
                        // A null credit count is handled the same as zero and leads to the screen
                        // for buying credits.
                        if (creditsLeft == null || creditsLeft == 0) {
                            navigateToFragment(BuyTestimonialCreditsFragment.newInstance(psychicId), true, BuyTestimonialCreditsFragment.TAG);
                        } else {
                            showWriteTestimonialDialog(response.getData().getMessageText());
                        }
                    } else {
                        handleErrorResponse(response);
                    }
                }, e -> handleErrorResponse(e)));
    }

    private void showWriteTestimonialDialog(String messageText) {
        // autoDismiss(false) keeps the dialog open when validation fails; both buttons dismiss it
        // themselves.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.write_testimonial)
                .positiveText(R.string.send)
                .negativeText(R.string.cancel)
                .customView(R.layout.view_write_testimonial, true)
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        RatingBar ratingBar = materialDialog.getCustomView().findViewById(R.id.testimonialRatingBar);
                        TextInputEditText contentEditText = materialDialog.getCustomView().findViewById(R.id.inputEditText);
                        TextInputLayout inputLayout = materialDialog.getCustomView().findViewById(R.id.inputLayout);
                        String content = contentEditText.getText().toString().trim();
                        // A rating of 0 means no star was chosen; that error and the empty-text
                        // error both appear on the text input's layout.
                        if (ratingBar.getRating() == 0) {
                            inputLayout.setError(getString(R.string.rating_required));
                            inputLayout.setErrorEnabled(true);
                            return;
                        }
                        if (content.isEmpty()) {
                            inputLayout.setError(getString(R.string.testimonial_required));
                            inputLayout.setErrorEnabled(true);
                            return;
                        }
                        // The error state is cleared before sending, so a stale error does not
                        // remain.
                        inputLayout.setErrorEnabled(false);
                        materialDialog.dismiss();
                        progressDialog.show();
                        // On success the profile, the counts and page 1 of the testimonials are
                        // reloaded, so the new testimonial shows up everywhere.
                        mSubscriptionList.add(apiClient.writeTestimonial("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(), psychicId, ratingBar.getRating(), content)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnCompleted(() -> progressDialog.dismiss())
                                .subscribe(response -> {
                                    if (response.getSuccess()) {
                                        showFlashMessage(response.getMessage());
                                        currentPage = 1;
                                        getProfile();
                                        getRatingFavourites();
                                        getTestimonials();
                                    } else {
                                        handleErrorResponse(response);
                                    }
                                }, e -> handleErrorResponse(e)));
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                }).show();
        // The custom view exists only after show(), so the credits text is filled here, after the
        // dialog is built.
        TextView creditsTextView = dialog.getCustomView().findViewById(R.id.creditsTextView);
        // The credit message is HTML; a null message becomes an empty string.
        creditsTextView.setText(Html.fromHtml(Strings.nullToEmpty(messageText)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is restored on return only if a profile has already loaded; before that,
        // showProfile sets it.
        if (psychicProfile != null) {
            getActivity().setTitle(psychicProfile.getName());
        }
    }
}
