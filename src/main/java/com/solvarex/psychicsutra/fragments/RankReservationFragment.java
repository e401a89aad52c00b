/*
 * Loads the signed-in advisor's reservations into MyReservationAdapter and a message line, and
 * hosts ReserveRankFragment as a child in the second tab. onCreate reads the starting tab, and
 * onViewCreated builds the tabs, list and pull-to-refresh. onResume selects the tab and loads the
 * list when it is tab 0. currentTabIndex links tab switches, resume and loading, and the adapter
 * is handed this fragment so cancelReservation can be reached.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.common.base.Strings;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.adapters.MyReservationAdapter;
import com.solvarex.psychicsutra.api.response.BaseResponse;
import com.solvarex.psychicsutra.api.response.RankReservationResponse;
import com.solvarex.psychicsutra.view.RecyclerViewEmptySupport;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * An advisor's rank reservations in two tabs: tab 0 lists the reservations made (a cancellable one
 * can be cancelled), tab 1 holds ReserveRankFragment to reserve another. Coming back to tab 0
 * reloads the list.
 */
public class RankReservationFragment extends BaseFragment {

    public static final String TAG = "RankReservationFragment";

    protected TabHost rankTabHost;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerViewEmptySupport recyclerView;
    protected TextView reserveMessageTextView;
    protected MyReservationAdapter adapter = null;
    LayoutInflater mLayoutInflater;

    /**
     * Tab to show on resume: first taken from the arguments, then updated by the tab-change
     * listener, so coming back to the screen restores the last tab.
     */
    private int currentTabIndex = 0;

    public RankReservationFragment() {
    }

    /**
     * tab is the tab shown first: 0 my reservations, 1 reserve a rank.
     */
    public static RankReservationFragment newInstance(int tab) {
        RankReservationFragment fragment = new RankReservationFragment();
        Bundle args = new Bundle();
        args.putInt("select_tab_index", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the key is absent; the arguments are read without a check, so the
        // fragment must be created through newInstance.
        currentTabIndex = getArguments().getInt("select_tab_index", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so setupTab can inflate tab indicators later, in onViewCreated.
        mLayoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_rank_reservation, container, false);
        rankTabHost = view.findViewById(R.id.rankTabHost);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        reserveMessageTextView = view.findViewById(R.id.reserveMessageTextView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup() has to run before any addTab, because this TabHost is found by id rather than
        // supplied by a TabActivity.
        rankTabHost.setup();
        setupTab(getString(R.string.my_reservations), R.id.tab1);
        setupTab(getString(R.string.reserve_rank), R.id.tab2);
        rankTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);
        // Runs on each switch: records the index, restyles the labels and reloads the list when
        // tab 0 is chosen again.
        rankTabHost.setOnTabChangedListener(tabId -> {
            currentTabIndex = rankTabHost.getCurrentTab();
            showTabAlpha();
            if (currentTabIndex == 0)
                getReservations();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyReservationAdapter();
        recyclerView.setAdapter(adapter, R.string.no_reservations);
        swipeRefreshLayout.setOnRefreshListener(this::getReservations);

        // replace rather than add, so a recreated view gets one ReserveRankFragment in tab 2's
        // container, not a stacked copy.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.tab2FragmentContainer, ReserveRankFragment.newInstance())
                .commit();
    }

    private void getReservations() {
        // The spinner is cleared in doOnCompleted on success and in the error handler otherwise,
        // since RxJava does not call onCompleted after onError.
        swipeRefreshLayout.setRefreshing(true);
        mSubscriptionList.add(apiClient.getRankReservations("YOUR_API_KEY", 5, userPreferences.restoreAccessToken())
                .compose(this.<RankReservationResponse>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        String message = response.getData().getReserveMessage();
                        // A null or empty message hides the line and clears its text; otherwise
                        // the server text is rendered as HTML.
                        reserveMessageTextView.setVisibility(Strings.isNullOrEmpty(message) ? View.GONE : View.VISIBLE);
                        reserveMessageTextView.setText(Strings.isNullOrEmpty(message) ? "" : Html.fromHtml(message));
                        // The fragment goes to the adapter together with the items.
                        adapter.setDataSource(response.getData().getItems(), this);
                    } else
                        handleErrorResponse(response);
                }, e -> {
                    swipeRefreshLayout.setRefreshing(false);
                    handleErrorResponse(e);
                }));
    }

    /**
     * Asks first; on success the list is loaded again and the server's message shown.
     */
    public void cancelReservation(int reservationId) {
        // The cancel request is built only inside the listener passed to showDialogYesNo.
        showDialogYesNo(getString(R.string.rank_reservation), getString(R.string.cancel_reservation_confirm), (dialog, which) -> {
            progressDialog.show();
            mSubscriptionList.add(apiClient.cancelReservation("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(), reservationId)
                    .compose(this.<BaseResponse>bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(() -> progressDialog.dismiss())
                    .subscribe(response -> {
                        if (response.isSuccess()) {
                            // Reloading rather than removing one row keeps the list and the
                            // message line in step with the server.
                            getReservations();
                            showCloseAlert(null, response.getMessage());
                        } else
                            handleErrorResponse(response);
                    }, this::handleErrorResponse));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.rank_reservation);
        // TabHost does not fire the change listener when the chosen tab is already current, so the
        // labels are restyled and the list loaded here.
        rankTabHost.setCurrentTab(currentTabIndex);
        showTabAlpha();
        if (currentTabIndex == 0)
            getReservations();
    }

    /**
     * Each tab gets a tabs_bg indicator with its label upper-cased. The name is also the tab tag,
     * and viewId is the content view inside the TabHost.
     */
    private void setupTab(String tabName, int viewId) {
        View tabView = mLayoutInflater.inflate(R.layout.tabs_bg, null);
        TextView textView = tabView.findViewById(R.id.tabsText);
        textView.setText(tabName.toUpperCase());
        TabHost.TabSpec tabSpec = rankTabHost.newTabSpec(tabName);
        tabSpec.setIndicator(tabView);
        tabSpec.setContent(viewId);
        rankTabHost.addTab(tabSpec);
    }

    /**
     * The selected tab's label is opaque, the other at 0.7.
     */
    private void showTabAlpha() {
        // Walks every indicator; with tab 1 current, for example, the first label gets 0.7 and the
        // second 1.0.
        for (int i = 0; i < rankTabHost.getTabWidget().getChildCount(); i++) {
            rankTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tabsText)
                    .setAlpha(i == rankTabHost.getCurrentTab() ? 1.0f : 0.7f);
        }
    }
}
