/*
 * Shows the signed-in user's readings of one call type as a list that loads more pages on scroll
 * and starts over on pull-to-refresh, search or resume. Each of these paths sets currentPage and
 * then calls getPhoneReadingHistory, which asks the API for that page with the current queryText
 * and callType. The reply either replaces or extends dataSource, then overwrites pageCount and
 * currentPage, which the scroll listener compares to decide whether another page exists. The swipe
 * spinner also serves as the busy flag: it is on while a request runs and blocks further page
 * loads.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.BaseActivity;
import com.solvarex.psychicsutra.adapters.PhoneReadingAdapter;
import com.solvarex.psychicsutra.api.model.PhoneReading;
import com.solvarex.psychicsutra.api.response.PhoneReadingListResponse;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A user's phone or video readings (one call type), paged and searchable; a child of
 * MessagesFragment. PhoneReadingAdapter downloads and plays them and reloads the list through
 * getPhoneReadingHistory.
 */
public class MyPhoneReadingsFragment extends BaseFragment {

    public static final String TAG = "MyPhoneReadingsFragment";

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * Created on the first successful load and kept after that; later loads give it the new list
     * instead of building another adapter.
     */
    protected PhoneReadingAdapter adapter = null;
    /**
     * The query for the search
     **/
    protected String queryText = "";

    /**
     * Page 1 replaces this list and later pages append to it, so its last index is the row the
     * scroll listener waits for.
     */
    private List<PhoneReading> dataSource = new ArrayList<>();
    /**
     * Read from the arguments in onCreate and sent with every request, so only readings of that
     * call type are listed.
     */
    private String callType;

    public MyPhoneReadingsFragment() {
    }

    /**
     * callType is "video" or "phone".
     */
    public static MyPhoneReadingsFragment newInstance(String callType) {
        MyPhoneReadingsFragment fragment = new MyPhoneReadingsFragment();
        Bundle bundle = new Bundle();
        // Stored under the key that onCreate reads back; onCreate needs these arguments to be
        // present.
        bundle.putString("call_type", callType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callType = getArguments().getString("call_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_phone_readings, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The next page loads once the last row shows, while no load is running.
                if (mLinearLayoutManager.findLastVisibleItemPosition() == dataSource.size() - 1
                        && currentPage < pageCount && !swipeRefreshLayout.isRefreshing()) {
                    // Raising currentPage first makes the load fetch and append the next page;
                    // with currentPage 2 and pageCount 3, page 3 is requested and after that no
                    // more.
                    currentPage++;
                    getPhoneReadingHistory();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // A refresh restarts at page 1, so the reply replaces the whole list.
            currentPage = 1;
            getPhoneReadingHistory();
        });
    }

    public void doSearch(String query, boolean hideKeyboard) {
        // Kept in the field so that later page loads and refreshes still send the same search.
        queryText = query;
        if (hideKeyboard)
            ((BaseActivity) getActivity()).hideKeyBoard();

        // A new search restarts at page 1, so its results replace the old list.
        currentPage = 1;
        getPhoneReadingHistory();
    }

    /**
     * Loads currentPage: page 1 replaces the list, a later page is appended.
     */
    public void getPhoneReadingHistory() {
        // Called before onCreateView has found the views, this loads nothing.
        if (swipeRefreshLayout == null)
            return;
        // This is the flag the scroll listener checks, so no second page load starts while this
        // one runs.
        swipeRefreshLayout.setRefreshing(true);

        mSubscriptionList.add(apiClient.getPhoneReadingHistory("YOUR_API_KEY",
                5,
                userPreferences.restoreAccessToken(),
                callType,
                queryText,
                currentPage,
                pageSize)
                .compose(this.<PhoneReadingListResponse>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        // Read before the data changes, so that after a later page is appended the
                        // list can scroll back to the row the user was looking at.
                        int lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                        if (adapter == null)
                            adapter = new PhoneReadingAdapter();
                        // The adapter is attached only once; later replies reuse it.
                        if (recyclerView.getAdapter() == null)
                            recyclerView.setAdapter(adapter);

                        if (currentPage == 1)
                            dataSource = response.getData().getItems();
                        else
                            dataSource.addAll(response.getData().getItems());

                        // The adapter also receives this fragment and callType; it uses the
                        // fragment to reload the list.
                        adapter.setDataSource(dataSource, this, callType);

                        if (currentPage > 1)
                            mLinearLayoutManager.scrollToPosition(lastItemPosition);

                        // The server's values win, so the next scroll asks for the page after the
                        // one actually returned.
                        pageCount = response.getData().getPageCount();
                        currentPage = response.getData().getCurrentPage();
                    } else
                        handleErrorResponse(response);
                }, e -> {
                    // doOnCompleted does not run after an error, so the spinner is turned off
                    // here; left on, it would block all later page loads.
                    swipeRefreshLayout.setRefreshing(false);
                    handleErrorResponse(e);
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads page 1, which drops any further pages that were loaded
        // earlier.
        currentPage = 1;
        getPhoneReadingHistory();
    }
}
