/*
 * Shows a two-tab referral screen: an info tab with the referral message, the referral code and a
 * share button, and a tab that lists the user's referrals page by page. Each resume resets the
 * page to 1 and calls getReferAFriendInfo, which fills the info tab and, once that request
 * completes, calls getMyReferrals to load the list. The two refresh layouts, the scroll listener
 * and the responses all share currentPage, pageCount, dataSource and referAFriendInfo. The layout
 * inflater saved in onCreateView must exist before onViewCreated builds the tab indicators.
 */
package com.solvarex.psychicsutra.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.adapters.MyReferralAdapter;
import com.solvarex.psychicsutra.api.model.MyReferral;
import com.solvarex.psychicsutra.api.model.ReferAFriendInfo;
import com.solvarex.psychicsutra.view.RecyclerViewEmptySupport;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReferAFriendFragment extends BaseFragment {

    public static final String TAG = "ReferAFriendFragment";
    @BindView(R.id.tabHost) protected TabHost tabHost;
    @BindView(R.id.swipeRefreshLayout) protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.questionsSwipeRefreshLayout) protected SwipeRefreshLayout questionsSwipeRefreshLayout;
    @BindView(R.id.recyclerView) protected RecyclerViewEmptySupport recyclerView;
    @BindView(R.id.messageTextView) protected TextView messageTextView;
    @BindView(R.id.codeTextView) protected TextView codeTextView;
    @BindView(R.id.rootLayout) protected LinearLayout rootLayout;
    /**
     * One-based number of the referral page last requested; the scroll listener raises it and a
     * page-1 refresh resets it.
     */
    public int currentPage = 1;

    protected LinearLayoutManager mLinearLayoutManager;
    protected LayoutInflater mLayoutInflater;
    protected MyReferralAdapter adapter = null;
    protected int pageSize = 25;
    /**
     * Stays 0 until the first list response, so currentPage 1 < 0 fails and scroll paging cannot
     * start before the server reports a page count.
     */
    protected int pageCount = 0;

    /**
     * Backing list for the adapter: a page-1 response replaces it with the server's list, and
     * later pages are appended to it.
     */
    private List<MyReferral> dataSource = new ArrayList<>();
    /**
     * Read from the arguments in onCreate and applied as the current tab at the end of
     * onViewCreated.
     */
    private int selectTabIndex = 0;
    private String title = "";

    /**
     * Stores the tab index and title under the keys that onCreate reads back.
     */
    public static ReferAFriendFragment newInstance(int selectTabIndex, String title) {
        ReferAFriendFragment fragment = new ReferAFriendFragment();
        Bundle args = new Bundle();
        args.putInt("select_tab_index", selectTabIndex);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields, including dataSource and the paging counters,
        // across a configuration change.
        setRetainInstance(true);
        Bundle arguments = getArguments();
        if (arguments != null) {
            selectTabIndex = arguments.getInt("select_tab_index");
            title = arguments.getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because createTabView inflates the tab indicators with it during onViewCreated.
        mLayoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_refer_a_friend, container, false);
        // Fills the @BindView fields and wires the send button to sendButtonClick.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.sendButton) protected void sendButtonClick(View view) {
        // Does nothing until a successful info response has set referAFriendInfo.
        if (referAFriendInfo != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, referAFriendInfo.getShareContent());
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Your referral code for " + getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TITLE, "Your referral code for " + getString(R.string.app_name));
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share Using..."));
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A TabHost found in a layout must be set up before addTab is called.
        tabHost.setup();
        setupTab(getString(R.string.info), R.id.tab1);
        setupTab(getString(R.string.my_referrals), R.id.tab2);
        tabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);

        // Selected tab
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            // Assumes exactly two tabs at indices 0 and 1; the selected label gets full alpha and
            // the other 0.7.
            @Override public void onTabChanged(String tabId) {
                TextView tv1 = tabHost.getTabWidget().getChildAt(0).findViewById(R.id.tabsText);
                TextView tv2 = tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tabsText);
                if (tabHost.getCurrentTab() == 0) {
                    tv1.setAlpha(1.0f);
                    tv2.setAlpha(0.7f);
                } else {
                    tv2.setAlpha(1.0f);
                    tv1.setAlpha(0.7f);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                getReferAFriendInfo(userPreferences.restoreAccessToken());
            }
        });
        // Posting defers the first load until the layout has been laid out.
        swipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                getReferAFriendInfo(userPreferences.restoreAccessToken());
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, with 25 loaded items the next page is requested once position 24
                // becomes the last visible row.
                if (mLinearLayoutManager.findLastVisibleItemPosition() == dataSource.size() - 1) {
                    // The inner refresh layout stays refreshing for the whole list request, so it
                    // also acts as a busy flag against duplicate page requests.
                    if (currentPage < pageCount && !questionsSwipeRefreshLayout.isRefreshing()) {
                        // Incremented before the request; the response at the end of
                        // getMyReferrals then overwrites it with the server's page number, and
                        // an error steps it back.
                        currentPage++;
                        getMyReferrals(userPreferences.restoreAccessToken());
                    }
                }
            }
        });

        questionsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Page 1 makes getMyReferrals clear dataSource and replace it with the response.
                currentPage = 1;
                getMyReferrals(userPreferences.restoreAccessToken());
            }
        });

        // Set after the change listener is registered, so switching to tab 1 also updates the
        // label alphas.
        tabHost.setCurrentTab(selectTabIndex);
    }

    /**
     * Null until an info request succeeds; sendButtonClick checks this before sharing.
     */
    ReferAFriendInfo referAFriendInfo;

    /**
     * Hides the content while loading. Once the request completes it shows the content again and
     * chains the referral list load; on error it only stops the spinner and reports the error, so
     * the list is not loaded.
     */
    private void getReferAFriendInfo(String userSessionToken) {
        questionsSwipeRefreshLayout.setRefreshing(true);
        rootLayout.setVisibility(View.GONE);
        mSubscriptionList.add(
                apiClient.getReferInfo("YOUR_CLIENT_KEY", 5, userSessionToken)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnCompleted(() -> {
                            questionsSwipeRefreshLayout.setRefreshing(false);
                            rootLayout.setVisibility(View.VISIBLE);
                            getMyReferrals(userSessionToken);
                        })
                        .subscribe(response -> {
                            // An unsuccessful response leaves the code, the message and
                            // referAFriendInfo unchanged.
                            if (response.getSuccess()) {
                                referAFriendInfo = response.getData();
                                //noinspection deprecation
                                messageTextView.setText(Html.fromHtml(response.getData().getMessageText()));
                                codeTextView.setText(referAFriendInfo.getReferCode());
                            }
                        }, error -> {
                            questionsSwipeRefreshLayout.setRefreshing(false);
                            handleErrorResponse(error);
                        }));
    }

    /**
     * Loads page currentPage of size pageSize. Clearing dataSource up front on page 1 empties the
     * list before the response arrives.
     */
    private void getMyReferrals(String userSessionToken) {

        if (currentPage == 1) {
            dataSource.clear();
        }

        // The outer spinner is stopped and the inner one serves as the loading indicator and as
        // the busy flag checked while scrolling.
        swipeRefreshLayout.setRefreshing(false);
        questionsSwipeRefreshLayout.setRefreshing(true);
        mSubscriptionList.add(
                apiClient.getMyReferrals("YOUR_CLIENT_KEY", 5, userSessionToken,
                        currentPage, pageSize)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnCompleted(() -> questionsSwipeRefreshLayout.setRefreshing(false))
                        .subscribe(response -> {
                            if (response.getSuccess()) {

                                // Captured before a new adapter is installed, which resets the
                                // scroll position; for example, a user at row 24 when page 2
                                // arrives stays near row 24 of the 50 rows.
                                int currentListPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                                adapter = new MyReferralAdapter();
                                if (currentPage == 1) {
                                    // On page 1 the server's list object itself becomes
                                    // dataSource, and later pages append to it.
                                    dataSource = response.getData().getItems();
                                } else {
                                    dataSource.addAll(response.getData().getItems());
                                }
                                adapter.setDataSource(dataSource);
                                recyclerView.setAdapter(adapter, R.string.my_referrals_blank);

                                if (currentPage > 1) {
                                    mLinearLayoutManager.scrollToPosition(currentListPosition);
                                }

                                // The server's page count and page number replace the local
                                // values, and they bound the next scroll-triggered request.
                                pageCount = response.getData().getPageCount();
                                currentPage = response.getData().getCurrentPage();
                            }
                        }, error -> {
                            questionsSwipeRefreshLayout.setRefreshing(false);
                            if (currentPage > 1) {
                                currentPage--;
                            }
                            handleErrorResponse(error);
                        }));
    }

    @Override public void onResume() {
        super.onResume();
        // Sets the activity title on every resume, because several fragments may share that
        // activity.
        getActivity().setTitle(title);

        currentPage = 1;

        // Reloads everything on each resume: the info first, then page 1 of the referrals through
        // the completion chain.
        getReferAFriendInfo(userPreferences.restoreAccessToken());
    }

    private void setupTab(final String title, int id) {
        View indicator = createTabView(title);
        // The tab title doubles as the tab's tag; the content is an existing child view with the
        // given id.
        TabHost.TabSpec spec = tabHost.newTabSpec(title).setIndicator(indicator);
        spec.setContent(id);
        tabHost.addTab(spec);
        // Runs only after the second tab has been added, when both indicators exist, to show the
        // first tab as selected.
        if (id == R.id.tab2) {
            TextView tv1 = tabHost.getTabWidget().getChildAt(0).findViewById(R.id.tabsText);
            TextView tv2 = tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tabsText);
            tv1.setAlpha(1.0f);
            tv2.setAlpha(0.7f);
        }
    }

    private View createTabView(final String text) {
        // A null parent leaves the indicator's root layout params unapplied until the tab widget
        // adds it.
        View view = mLayoutInflater.inflate(R.layout.tabs_bg, null);
        TextView tv = view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }
}
