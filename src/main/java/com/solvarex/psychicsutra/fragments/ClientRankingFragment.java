/*
 * Loads the signed-in client's ranking from the API when the view is created and again on each
 * swipe refresh, and fills the screen from the response. The content stays hidden until the first
 * successful response. The loaded info text is kept for the options menu. Each request runs on a
 * new thread, delivers on the main thread, is tied to the fragment's lifecycle and is added to
 * mSubscriptionList. The refresh spinner is switched on before each call and off on completion or
 * error.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.ClientRanking;
import com.solvarex.psychicsutra.util.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The signed-in client's own ranking: rank, the rating advisors gave, favourites and bonus given.
 * The info menu explains the ranking.
 */
public class ClientRankingFragment extends BaseFragment {

    public static final String TAG = ClientRankingFragment.class.getSimpleName();

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected LinearLayout rootLayout;
    protected TextView rankingTextView;
    protected RatingBar totalRatingBar;
    protected TextView ratingSummaryTextView;
    protected TextView favouriteCountTextView;
    protected TextView bonusGivenTextView;

    /**
     * Null until the first successful response; the info item does nothing before then.
     */
    private String info = null;

    public static ClientRankingFragment newInstance() {
        ClientRankingFragment fragment = new ClientRankingFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called and the info item does
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client_ranking, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        rootLayout = view.findViewById(R.id.rootLayout);
        rankingTextView = view.findViewById(R.id.rankingTextView);
        totalRatingBar = view.findViewById(R.id.totalRatingBar);
        ratingSummaryTextView = view.findViewById(R.id.ratingSummaryTextView);
        favouriteCountTextView = view.findViewById(R.id.favouriteCountTextView);
        bonusGivenTextView = view.findViewById(R.id.bonusGivenTextView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays hidden until showRanking succeeds once, so a first load that fails leaves the
        // screen empty apart from the spinner.
        rootLayout.setVisibility(View.GONE);
        // A swipe repeats the same request; showRanking overwrites every field and info each time.
        swipeRefreshLayout.setOnRefreshListener(this::getRanking);
        getRanking();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.info, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info item is ignored until info has been set by a successful load.
        if (item.getItemId() == R.id.menuInfo && info != null) {
            showCloseAlert(null, info);
        }
        // The item is never reported as consumed here; the result of the superclass call is
        // returned as is.
        return super.onOptionsItemSelected(item);
    }

    private void getRanking() {
        // The spinner is turned off by doOnCompleted on a normal finish, or by the error callback
        // below.
        swipeRefreshLayout.setRefreshing(true);
        mSubscriptionList.add(apiClient.getClientRanking("YOUR_API_KEY", 5, userPreferences.restoreAccessToken())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(response -> {
                    // A response without success goes to handleErrorResponse and leaves the
                    // previous values on screen.
                    if (response.getSuccess()) {
                        showRanking(response.getData());
                    } else {
                        handleErrorResponse(response);
                    }
                }, e -> {
                    // doOnCompleted does not run when the stream errors, so the spinner is cleared
                    // here as well.
                    swipeRefreshLayout.setRefreshing(false);
                    handleErrorResponse(e);
                }));
    }

    private void showRanking(ClientRanking ranking) {
        // Stored first so the info menu item works as soon as data has arrived.
        info = ranking.getInfo();
        // The ranking and the favourite count are converted with String.valueOf so they appear as
        // their decimal text.
        rankingTextView.setText(String.valueOf(ranking.getRanking()));
        totalRatingBar.setRating(ranking.getAverageRating());
        // The count is formatted by the shared helper with the activity context, which it uses to
        // build the summary text.
        ratingSummaryTextView.setText(Utils.formatRatingCount(getActivity(), ranking.getRatingCount()));
        favouriteCountTextView.setText(String.valueOf(ranking.getFavouriteCount()));
        bonusGivenTextView.setText(ranking.getBonusGiven());
        rootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title comes back after another screen has changed it.
        getActivity().setTitle(R.string.my_ranking);
    }
}
