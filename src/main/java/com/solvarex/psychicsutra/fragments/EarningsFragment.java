/*
 * Shows the user's earnings totals and a paged invoice list inside a three-tab host, and lets the
 * user request a new invoice. Loading runs in a fixed order: getEarnings fills the totals, and
 * only when that request completes does it call getInvoices, so a pull-to-refresh on either swipe
 * layout reloads both. The inherited paging state (currentPage, pageCount, pageSize) is shared by
 * the scroll listener, both refresh listeners and getInvoices. Network calls run on a new thread,
 * and their results are applied on the main thread where views may be touched.
 */
package com.solvarex.psychicsutra.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.solvarex.psychicsutra.adapters.InvoiceAdapter;
import com.solvarex.psychicsutra.api.model.Invoice;
import com.solvarex.psychicsutra.api.response.EarningResponse;
import com.solvarex.psychicsutra.view.RecyclerViewEmptySupport;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EarningsFragment extends BaseFragment {
    public static final String TAG = "EarningsFragment";

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.earningsSwipeRefreshLayout)
    protected SwipeRefreshLayout earningsSwipeRefreshLayout;
    @BindView(R.id.lifeTimeTextView)
    protected TextView lifeTimeTextView;
    @BindView(R.id.thisMonthTextView)
    protected TextView thisMonthTextView;
    @BindView(R.id.lastInvoiceTextView)
    protected TextView lastInvoiceTextView;
    @BindView(R.id.lastInvoice2TextView)
    protected TextView lastInvoice2TextView;
    @BindView(R.id.rootLayout)
    protected LinearLayout rootLayout;
    @BindView(R.id.recyclerView)
    protected RecyclerViewEmptySupport recyclerView;
    @BindView(R.id.earningsTabHost)
    protected TabHost earningsTabHost;

    /**
     * Created in onViewCreated; the scroll listener and getInvoices read the last visible row from
     * it, so it must exist before any invoice response arrives.
     */
    protected LinearLayoutManager mLinearLayoutManager;

    /**
     * Replaced by a fresh instance on every successful invoice response; this first instance is
     * never attached to the list.
     */
    protected InvoiceAdapter adapter = new InvoiceAdapter();
    /**
     * Page 1 replaces this with the response's list, and later pages append to that same list, so
     * its size minus one is the last row's index for the bottom-of-list check.
     */
    private List<Invoice> dataSource = new ArrayList<>();

    /**
     * Unread-count badge on the invoices tab; stays null if that tab's indicator has no view with
     * the badge id.
     */
    private TextView badgeTextView = null;
    /**
     * Saved by the tab listener and re-applied in onResume, so the chosen tab survives the
     * fragment being paused.
     */
    private int currentTabIndex = 0;

    public EarningsFragment() {
    }

    public static EarningsFragment newInstance() {
        return new EarningsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_earnings, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept hidden until a successful earnings response makes it visible; if that call fails,
        // the content stays hidden.
        rootLayout.setVisibility(View.INVISIBLE);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());

        // setup() has to run before addTab when the TabHost comes from a layout rather than a tab
        // activity.
        earningsTabHost.setup();
        // The listener and setupTab reach the indicators by index 0, 1 and 2, so this order of
        // adding tabs must match.
        setupTab(getString(R.string.earnings), R.id.tab1);
        setupTab(getString(R.string.invoices), R.id.tab2);
        setupTab(getString(R.string.rate), R.id.tab3);

        earningsTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);
        earningsTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String s) {
                // The selected tab is drawn at full opacity and the other two at 0.7; for example,
                // switching to the invoices tab gives 0.7, 1.0, 0.7.
                TextView tabs1Text = earningsTabHost.getTabWidget().getChildAt(0).findViewById(R.id.tabsText);
                TextView tabs2Text = earningsTabHost.getTabWidget().getChildAt(1).findViewById(R.id.tabsText);
                TextView tabs3Text = earningsTabHost.getTabWidget().getChildAt(2).findViewById(R.id.tabsText);
                if (earningsTabHost.getCurrentTab() == 0) {
                    tabs1Text.setAlpha(1.0f);
                    tabs2Text.setAlpha(0.7f);
                    tabs3Text.setAlpha(0.7f);
                } else if (earningsTabHost.getCurrentTab() == 1) {
                    tabs1Text.setAlpha(0.7f);
                    tabs2Text.setAlpha(1.0f);
                    tabs3Text.setAlpha(0.7f);
                } else {
                    tabs1Text.setAlpha(0.7f);
                    tabs2Text.setAlpha(0.7f);
                    tabs3Text.setAlpha(1.0f);
                }

                currentTabIndex = earningsTabHost.getCurrentTab();
            }
        });

        badgeTextView = earningsTabHost.getTabWidget().getChildAt(1).findViewById(R.id.tabsCountText);
        if (badgeTextView != null) {
            // A count of 3 shows "3" on the badge; zero or less hides the badge and frees its
            // space.
            if (userPreferences.restoreUnreadInvoicesCount() > 0) {
                badgeTextView.setText(String.valueOf(userPreferences.restoreUnreadInvoicesCount()));
                badgeTextView.setVisibility(View.VISIBLE);
            } else {
                badgeTextView.setVisibility(View.GONE);
            }
        }

        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (mLinearLayoutManager.findLastVisibleItemPosition() == dataSource.size() - 1) {
                    // load more items when the scrollbar hits the bottom
                    // ...but only if we have not loaded all pages
                    if ((currentPage < pageCount) && !swipeRefreshLayout.isRefreshing()) {
                        // The isRefreshing check stops a second page request while getInvoices
                        // still shows its spinner; for example, with pageCount 3 and currentPage
                        // 1, reaching the bottom asks for page 2.
                        currentPage++;
                        getInvoices();
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the following getInvoices replace the list instead of
                // appending to it.
                currentPage = 1;
                getEarnings();
            }
        });
        earningsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same full reload as the other swipe layout, so refreshing from either place
                // gives the same result.
                currentPage = 1;
                getEarnings();
            }
        });
        // First load; the invoice list follows once the earnings request completes.
        getEarnings();
    }

    /**
     * The given title serves as both the tab's tag and its label, and tabContentId picks the view
     * shown while the tab is selected.
     */
    private void setupTab(final String tab, int tabContentId) {

        View tabIndicator = createTabView(tab);

        TabHost.TabSpec tabSpec = earningsTabHost.newTabSpec(tab).setIndicator(tabIndicator);
        tabSpec.setContent(tabContentId);
        earningsTabHost.addTab(tabSpec);

        // All three indicators exist only after the third tab is added, so the first alphas are
        // set here, with the first tab (selected by default) at full opacity.
        if (tabContentId == R.id.tab3) {
            TextView tabs1Text = earningsTabHost.getTabWidget().getChildAt(0).findViewById(R.id.tabsText);
            TextView tabs2Text = earningsTabHost.getTabWidget().getChildAt(1).findViewById(R.id.tabsText);
            TextView tabs3Text = earningsTabHost.getTabWidget().getChildAt(2).findViewById(R.id.tabsText);
            tabs1Text.setAlpha(1.0f);
            tabs2Text.setAlpha(0.7f);
            tabs3Text.setAlpha(0.7f);
        }
    }

    private View createTabView(final String text) {
        // Inflated with no parent, so the root layout parameters in tabs_bg are not applied at
        // this point.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tabs_bg, null);
        TextView tv = view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }

    @OnClick(R.id.earningDetailButton)
    protected void earningDetailButtonClick(View view) {
        // Opens the detail screen in its summary mode, with both string arguments empty.
        navigateToFragment(EarningsDetailFragment.newInstance(EarningsDetailFragment.TYPE_SUMMARY, "", ""), true, EarningsDetailFragment.TAG);
    }

    @OnClick(R.id.createInvoiceButton)
    protected void createInvoiceButtonClick(View view) {
        // The dialog is dismissed on completion or in the error handler, so it closes on either
        // outcome.
        progressDialog.show();
        mSubscriptionList.add(apiClient.createInvoice("YOUR_CLIENT_TOKEN",
                5,
                userPreferences.restoreAccessToken())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    progressDialog.dismiss();
                })
                .subscribe(response -> {
                    // The OK button reloads from page 1, which refreshes the totals and then the
                    // invoice list.
                    if (response.getSuccess()) {
                        showMessageOK("Invoice created", response.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                currentPage = 1;
                                getEarnings();
                            }
                        });
                    } else {
                        // A response that reports failure leaves the shown data untouched and
                        // shows the server's error text.
                        showCloseAlert(getString(R.string.invoice_not_created), response.getErrorMessage());
                    }
                }, error -> {
                    progressDialog.dismiss();
                    handleErrorResponse(error);
                }));
    }

    private void getEarnings() {
        // Turned off either on completion or in the error handler.
        earningsSwipeRefreshLayout.setRefreshing(true);
        String accessToken = userPreferences.restoreAccessToken();
        Observable<EarningResponse> observable = apiClient.getEarnings("YOUR_CLIENT_TOKEN",
                5,
                accessToken);
        mSubscriptionList.add(observable
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    // getInvoices runs only when this stream completes; an error ends the stream
                    // without completion, so a failed earnings call skips the invoice reload.
                    earningsSwipeRefreshLayout.setRefreshing(false);
                    getInvoices();
                })
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        lifeTimeTextView.setText(response.getData().getLifetime());
                        thisMonthTextView.setText(response.getData().getThisMonth());
                        lastInvoiceTextView.setText(response.getData().getSinceLastInvoices());
                        // Both invoice views show the same since-last-invoice value.
                        lastInvoice2TextView.setText(response.getData().getSinceLastInvoices());
                        rootLayout.setVisibility(View.VISIBLE);
                    }
                }, error -> {
                    handleErrorResponse(error);
                    earningsSwipeRefreshLayout.setRefreshing(false);
                }));
    }

    private void getInvoices() {
        // This spinner state also acts as the in-flight flag that the scroll listener checks
        // before asking for another page.
        swipeRefreshLayout.setRefreshing(true);
        mSubscriptionList.add(apiClient.getInvoices("YOUR_CLIENT_TOKEN",
                5,
                userPreferences.restoreAccessToken(),
                currentPage,
                pageSize)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                })
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        // Read before the new adapter drops the rows, so it reflects where the
                        // user had scrolled.
                        int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();

                        // A fresh adapter is set for every response, which resets the scroll
                        // position. lastPosition restores it for appended pages.
                        adapter = new InvoiceAdapter();
                        recyclerView.setAdapter(adapter, R.string.invoice_blank_page);

                        if (currentPage == 1) {
                            // Page 1 adopts the response's list object itself; later pages append
                            // into that same object.
                            dataSource = response.getData().getItems();
                        } else {
                            dataSource.addAll(response.getData().getItems());
                        }

                        // Inside the lambda, this is the fragment, which is handed to the adapter
                        // along with the rows.
                        adapter.setDataSource(dataSource, this);

                        if (currentPage > 1) {
                            // Example: with 20 rows and row 19 the last visible, page 2 adds rows
                            // 20 to 39 and scrolling to 19 puts the user back where they were.
                            mLinearLayoutManager.scrollToPosition(lastPosition);
                        }

                        // update paging state
                        pageCount = response.getData().getPageCount();
                        // The server's page number replaces the local one, so the next scroll
                        // continues from the page the server says it returned.
                        currentPage = response.getData().getCurrentPage();
                    } else {
                        // A failed next page is asked for again on the next scroll.
                        if (currentPage > 1) currentPage--;
                        handleErrorResponse(response);
                    }

                }, error -> {
                    swipeRefreshLayout.setRefreshing(false);
                    // With currentPage 2, this rolls back to 1, so the next scroll to the bottom
                    // asks for page 2 again.
                    if (currentPage > 1) currentPage--;
                    handleErrorResponse(error);
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.earnings_invoices);
        // On first resume currentTabIndex is 0, the first tab.
        earningsTabHost.setCurrentTab(currentTabIndex);
    }
}
