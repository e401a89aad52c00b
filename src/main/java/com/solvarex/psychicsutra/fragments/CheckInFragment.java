/*
 * Shows a daily check-in screen with the user's balance, total earnings, check-in status and a
 * paged history list, and buttons to check in and to redeem the balance. Every server call goes
 * through apiClient with the same key, version and the access token restored in onCreate. Each
 * runs on a new thread and delivers its result on the main thread, where it updates the views.
 * getCheckInHistory is the only loader. It is called from onResume, pull-to-refresh, scrolling to
 * the last row, and the OK button after a successful check-in or redeem; each caller sets
 * currentPage first, back to 1 except when scrolling, which advances it by one. The paging fields
 * currentPage, pageCount and pageSize, plus apiClient, userPreferences and mSubscriptionList, are
 * inherited rather than declared here.
 */
package com.solvarex.psychicsutra.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvarex.psychicsutra.BuildConfig;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.adapters.CheckInHistoryAdapter;
import com.solvarex.psychicsutra.api.model.CheckInHistoryItem;
import com.solvarex.psychicsutra.view.RecyclerViewEmptySupport;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CheckInFragment extends BaseFragment {
    public final static String TAG = "CheckInFragment";

    /**
     * Passed as the first argument of every API call in this class, together with API_VERSION.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    private static final int API_VERSION = 5;

    @BindView(R.id.recyclerView)
    protected RecyclerViewEmptySupport recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.balanceTextView)
    protected TextView balanceTextView;
    @BindView(R.id.checkInButton)
    protected Button checkInButton;
    @BindView(R.id.redeemButton)
    protected Button redeemButton;
    @BindView(R.id.balanceLinearLayout)
    protected LinearLayout balanceLinearLayout;
    @BindView(R.id.rootLayout)
    protected RelativeLayout rootLayout;
    @BindView(R.id.totalEarningsTextView)
    protected TextView totalEarningsTextView;
    @BindView(R.id.messageTextView)
    protected TextView messageTextView;
    /**
     * Text for the info menu item; while it is null, selecting the item does nothing, and it is
     * set by each successful history load.
     */
    String statementsInfo;
    /**
     * Created on the first successful history load and reused afterwards, so later loads only
     * replace its data.
     */
    protected CheckInHistoryAdapter adapter = null;
    /**
     * Read once in onCreate and sent with every request, so a token stored later is not used until
     * the fragment is created again.
     */
    protected String accessToken = null;

    /**
     * Rows handed to adapter: replaced by page 1 results and extended by later pages; its size
     * decides when scrolling loads the next page.
     */
    private List<CheckInHistoryItem> dataSource = new ArrayList<>();
    protected LinearLayoutManager mLinearLayoutManager;


    public CheckInFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CheckInFragment.
     */
    public static CheckInFragment newInstance() {
        CheckInFragment fragment = new CheckInFragment();
        // The arguments bundle is empty; nothing in this class reads arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored before the view exists so the token is ready for the first history load
        // triggered from onResume.
        this.accessToken = userPreferences.restoreAccessToken();
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked, and the info item would never appear.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_check_in, container, false);
        // Fills the @BindView fields and wires the @OnClick handlers; everything in onViewCreated
        // relies on these fields being set.
        ButterKnife.bind(this, rootView);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last row of dataSource is on screen. Example: with 20 rows,
                // currentPage 1 and pageCount 3, showing position 19 advances to page 2 and loads
                // it.
                if (mLinearLayoutManager.findLastVisibleItemPosition() == dataSource.size() - 1)
                {
                    // Skipped while a load is running, since getCheckInHistory turns the spinner
                    // on before requesting; this keeps a stream of scroll events from requesting
                    // the same page repeatedly.
                    if (currentPage < pageCount && !swipeRefreshLayout.isRefreshing())
                    {
                        currentPage++;
                        getCheckInHistory();
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, which replaces dataSource instead of
                // appending to it.
                currentPage = 1;
                getCheckInHistory();
            }
        });

        // Hidden until a successful history or redeem response makes it visible.
        balanceLinearLayout.setVisibility(View.GONE);
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.info, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only menuInfo is handled here, and only once statementsInfo has been loaded; super still
        // runs for every item and its result is returned.
        switch (item.getItemId()) {
            case R.id.menuInfo:
                // show info modal
                if (this.statementsInfo != null) {
                    showCloseAlert(null, this.statementsInfo);
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    private void performCheckIn() {
        // Disabled so the request cannot be sent twice. doOnCompleted re-enables it after a normal
        // finish, and the error handler does so itself, because completion is not signalled after
        // an error.
        this.checkInButton.setEnabled(false);

        // bindToLifecycle ends the stream when the fragment reaches the matching lifecycle event,
        // and the subscription is also recorded in mSubscriptionList.
        mSubscriptionList.add(this.apiClient.checkIn(API_KEY, API_VERSION, this.accessToken, BuildConfig.VERSION_CODE)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> { this.checkInButton.setEnabled(true); })
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        // On success the server's message is shown and the badges update at once;
                        // pressing OK reloads history from page 1 so the status and balance
                        // refresh.
                        this.showMessageOK("Check in credit", response.getData().getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Refresh
                                currentPage = 1;
                                getCheckInHistory();
                            }
                        });

                        // update badges
                        getPsychicActivity().updateBadges();
                    }
                    else {
                        String errorMessage = response.getErrorMessage();

                        // An error text containing "update" is shown with the app-update alert,
                        // and any other text in a plain dialog; the match is case-sensitive, so
                        // "Update" alone does not trigger it.
                        if (errorMessage.contains("update")) {
                            // show app update alert
                            this.showUpdateAlert("Check-in Error", errorMessage);
                        }
                        else {
                            // show message
                            this.showMessageOK("Check-in Error", errorMessage, null);
                        }
                    }
                }, error -> {
                    this.handleErrorResponse(error);

                    this.checkInButton.setEnabled(true);

                }));
    }


    @OnClick(R.id.checkInButton)
    public void checkInButtonClick() {
        performCheckIn();
    }


    @OnClick(R.id.redeemButton)
    public void redeemButtonClick(View view) {
        doRedeem();
    }



    private void doRedeem() {
        // Same guard as check-in: doOnCompleted re-enables the button after a response, and the
        // error handler after a failure.
        this.redeemButton.setEnabled(false);

        mSubscriptionList.add(this.apiClient.redeem(API_KEY, API_VERSION, this.accessToken)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> { this.redeemButton.setEnabled(true); })
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        // The title depends only on isRedeemed. For example, true gives "Redeem
                        // Successful" and a reload on OK, while false gives "Low balance" and no
                        // reload.
                        String title = "Low balance";
                        if (response.getData().isRedeemed()) {
                            title = "Redeem Successful";
                        }

                        if (response.getData().isRedeemed()) {
                            this.showMessageOK(title, response.getData().getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Refresh
                                    currentPage = 1;
                                    getCheckInHistory();
                                }
                            });
                        }
                        else {
                            this.showMessageOK(title, response.getData().getMessage(), null);
                        }

                    }
                    else {
                        // A response that reports failure is passed to handleErrorResponse as the
                        // response itself, while a transport error below passes the throwable.
                        this.handleErrorResponse(response);
                    }
                    // These run after both success and failure responses but not after errors,
                    // which leave the spinner and balance row as they were.
                    this.swipeRefreshLayout.setRefreshing(false);
                    this.balanceLinearLayout.setVisibility(View.VISIBLE);
                }, error -> {
                    this.handleErrorResponse(error);

                    this.redeemButton.setEnabled(true);
                }));
    }


    private void getCheckInHistory() {
        // Start loading the data.
        this.swipeRefreshLayout.setRefreshing(true);

        // Requests currentPage with the inherited pageSize; the last argument is 1 on every call.
        mSubscriptionList.add(this.apiClient.getCheckInHistory(API_KEY, API_VERSION, this.accessToken, currentPage, pageSize, 1)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> { this.swipeRefreshLayout.setRefreshing(false); })
                .subscribe(response -> {
                    if (response.isSuccess()) {

                        this.statementsInfo = response.getData().getStatementsInfo();

                        this.totalEarningsTextView.setText(response.getData().getTotalEarningsFormatted());
                        this.balanceTextView.setText(response.getData().getBalanceFormatted());
                        this.messageTextView.setText(response.getData().getCheckInStatus().getMessage());

                        // The check-in button's state and color come from the server's status, so
                        // a user who has already checked in today sees a gray, disabled button.
                        if (response.getData().getCheckInStatus().isCheckedInToday()) {
                            this.checkInButton.setEnabled(false);
                            this.checkInButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_gray_button));
                        }
                        else {
                            this.checkInButton.setEnabled(true);
                            this.checkInButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_teal_button));
                        }

                        // Redeem is offered only when the balance is nonzero; a zero balance grays
                        // the button out and disables it.
                        if (response.getData().getBalance() == 0) {
                            this.redeemButton.setEnabled(false);
                            this.redeemButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_gray_button));
                        }
                        else {
                            this.redeemButton.setEnabled(true);
                            this.redeemButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_teal_button));
                        }

                        // The adapter is made once. If the list has no adapter, for example after
                        // the view was recreated, the existing one is attached again with its
                        // empty-list message.
                        if (adapter == null) {
                            adapter = new CheckInHistoryAdapter();
                            recyclerView.setAdapter(adapter, R.string.no_check_in_history);
                        }
                        else {
                            if (recyclerView.getAdapter() == null) {
                                recyclerView.setAdapter(adapter, R.string.no_check_in_history);
                            }
                        }

                        // Page 1 replaces the rows and later pages append; for example, 20 rows
                        // from page 1 and then 15 from page 2 give 35 rows.
                        if (currentPage == 1) {
                            this.dataSource = response.getData().getItems();
                        }
                        else {
                            this.dataSource.addAll(response.getData().getItems());
                        }

                        // Read before the data changes so that, after a later page is appended,
                        // the list can return to the row the user was viewing.
                        int lastVisiblePosition = mLinearLayoutManager.findLastVisibleItemPosition();

                        adapter.setDataSource(this.dataSource);

                        if (currentPage > 1) {
                            mLinearLayoutManager.scrollToPosition(lastVisiblePosition);
                        }

                        // The server's page numbers overwrite the local ones, so the next scroll
                        // check compares against what the server reports.
                        pageCount = response.getData().getPageCount();
                        currentPage = response.getData().getCurrentPage();
                        this.balanceLinearLayout.setVisibility(View.VISIBLE);
                    }
                }, error -> {
                    // Only the spinner is reset on error; the balance row, texts and buttons keep
                    // their earlier state.
                    this.handleErrorResponse(error);
                    swipeRefreshLayout.setRefreshing(false);
                }));
    }


    @Override
    public void onResume(){
        super.onResume();

        getActivity().setTitle(R.string.daily_check_in_title);
        // Every resume reloads from page 1; posting to the view's queue runs the load after
        // onResume has returned.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                getCheckInHistory();
            }
        });
    }
}
