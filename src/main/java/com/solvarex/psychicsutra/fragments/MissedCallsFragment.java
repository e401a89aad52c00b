/*
 * Shows a paged, searchable list of calls of the type given to newInstance, loaded from the API
 * into a RecyclerView. Every load goes through getMissedCalls. Page 1 replaces the list and any
 * later page is appended. Resume, pull-to-refresh and doSearch reload from page 1, and scrolling
 * to the last item fetches the next page. The swipe-refresh spinner is switched on before each
 * request and also blocks paging while a request is in flight. After a successful response, the
 * page number and page count come from the server.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.BaseActivity;
import com.solvarex.psychicsutra.activities.PsychicActivity;
import com.solvarex.psychicsutra.adapters.MissedCallAdapter;
import com.solvarex.psychicsutra.api.model.MissedCall;
import com.solvarex.psychicsutra.api.response.MissedCallResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MissedCallsFragment extends BaseFragment {

    public static final String TAG = "MessageExchangeWithClientFragment";
    /**
     * The 1-based page to request. Refresh, search and resume reset it to 1, the scroll listener
     * raises it, and it is then overwritten by the page the server reports.
     */
    public int missedCallCurrentPage = 1;
    @BindView(R.id.missedCallSwipeRefreshLayout)
    protected SwipeRefreshLayout missedCallSwipeRefreshLayout;
    @BindView(R.id.missedCallRecyclerView)
    protected RecyclerView missedCallRecyclerView;
    protected LinearLayoutManager missedCallLinearLayoutManager;
    protected MissedCallAdapter missedCallAdapter = null;
    LayoutInflater mLayoutInflater;
    SearchView searchView;
    /**
     * The query for the search
     **/
    protected String queryText = "";

    /**
     * Holds every loaded item. On page 1 it is replaced by the response's list, and on later pages
     * that list is extended, so the adapter and scroll check both read this field.
     */
    private List<MissedCall> missedCallDataSource = new ArrayList<>();
    protected int missedCallPageSize = 24;
    /**
     * Stays 0 until the first successful response, so the scroll check 1 < 0 fails and no paging
     * happens before then.
     */
    protected int missedCallPageCount = 0;
    /**
     * Read from the arguments in onCreate, then sent with every request and passed to the adapter.
     */
    private String callType;

    public MissedCallsFragment() {
    }

    /**
     * Stores the call type under "call_type", which onCreate reads back. Keeping it in the
     * arguments Bundle lets the framework restore it when the fragment is recreated.
     */
    public static MissedCallsFragment newInstance(String callType) {
        MissedCallsFragment fragment = new MissedCallsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("call_type", callType);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the Bundle set by newInstance. With no arguments, getArguments returns null.
        callType = getArguments().getString("call_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_missed_calls, container, false);
        // Fills the two @BindView fields. It must run before onViewCreated, which uses both views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A plain linear manager is used until data arrives, when getMissedCalls may swap in a
        // grid.
        missedCallLinearLayoutManager = new LinearLayoutManager(getActivity());
        missedCallRecyclerView.setLayoutManager(missedCallLinearLayoutManager);
        missedCallRecyclerView.setHasFixedSize(true);
        missedCallRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load the next page once the last item becomes visible
                if (missedCallLinearLayoutManager.findLastVisibleItemPosition() == missedCallDataSource.size() - 1) {
                    // For example, with page count 3, being on page 2 moves to page 3 and loads
                    // it, while page 3 loads nothing more. The refreshing check stops a second
                    // request while one is still running.
                    if (missedCallCurrentPage < missedCallPageCount && !missedCallSwipeRefreshLayout.isRefreshing()) {
                        missedCallCurrentPage++;
                        getMissedCalls();
                    }
                }

            }
        });
        missedCallSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the response replace the list rather than append to
                // it.
                missedCallCurrentPage = 1;
                getMissedCalls();
            }
        });

    }


    /**
     * The query is kept and sent with every later request, including the next pages. The search
     * restarts at page 1. The host must be a BaseActivity for the keyboard call.
     */
    public void doSearch(String query, boolean hideKeyboard) {
        queryText = query;
        if (hideKeyboard)
            ((BaseActivity) getActivity()).hideKeyBoard();

        missedCallCurrentPage = 1;
        getMissedCalls();
    }

    /**
     * The spinner is set first so onScrolled sees a load in progress. Work runs on a new thread
     * and results arrive on the main thread. The subscription is bound to the fragment lifecycle
     * and kept in mSubscriptionList. The spinner is cleared by doOnCompleted or by the error
     * handler.
     */
    private void getMissedCalls() {
        missedCallSwipeRefreshLayout.setRefreshing(true);


        Observable<MissedCallResponse> observable = apiClient.getMissedCalls("YOUR_API_KEY",
                5,
                userPreferences.restoreAccessToken(),
                missedCallCurrentPage,
                missedCallPageSize,
                callType,
                queryText);


        mSubscriptionList.add(observable.compose(this.<MissedCallResponse>bindToLifecycle()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(() -> {
            missedCallSwipeRefreshLayout.setRefreshing(false);
        }).subscribe(response -> {
            if (response.getSuccess()) {
                // The last visible position is captured before the layout manager is replaced,
                // because the new manager starts at the top.
                int lastItemPosition = missedCallLinearLayoutManager.findLastVisibleItemPosition();

                if (missedCallAdapter == null)
                    missedCallAdapter = new MissedCallAdapter();

                if (missedCallRecyclerView.getAdapter() == null)
                    missedCallRecyclerView.setAdapter(missedCallAdapter);

                // For example, 24 items on page 1 followed by 24 more on page 2 gives 48 items.
                if (missedCallCurrentPage == 1)
                    missedCallDataSource = response.getData().getItems();
                else
                    missedCallDataSource.addAll(response.getData().getItems());


                // A non-empty list is shown as a two-column grid, and an empty one as a linear
                // list.
                if (missedCallDataSource.size() > 0)
                    missedCallLinearLayoutManager = new GridLayoutManager(getActivity(), 2);
                else
                    missedCallLinearLayoutManager = new LinearLayoutManager(getActivity());


                // A new manager is installed on every response, which loses the scroll position.
                // For pages after the first, that position is restored just below.
                missedCallRecyclerView.setLayoutManager(missedCallLinearLayoutManager);

                missedCallAdapter.setDataSource(missedCallDataSource, this, callType);

                if (missedCallCurrentPage > 1)
                    missedCallLinearLayoutManager.scrollToPosition(lastItemPosition);

                // The scroll listener compares against these server values, so they bound further
                // paging.
                missedCallPageCount = response.getData().getPageCount();
                missedCallCurrentPage = response.getData().getCurrentPage();

            } else
                handleErrorResponse(response);

        }, e -> {
            missedCallSwipeRefreshLayout.setRefreshing(false);
            // The spinner is cleared here because doOnCompleted does not run when the request
            // fails.
            handleErrorResponse(e);
        }));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Each resume clears the query and reloads page 1. The host must be a PsychicActivity.
        super.onResume();
        PsychicActivity activity = (PsychicActivity) getActivity();
        queryText = "";
        missedCallCurrentPage = 1;
        // A query left by the activity is passed to the search view, or searched here when there
        // is none, and then cleared, so it is used only once.
        if (activity.mQuery != null) {
            if (searchView != null)
                searchView.setQuery(activity.mQuery, true);
            else
                doSearch(activity.mQuery, false);
            activity.mQuery = null;
        } else
            getMissedCalls();
    }
}
