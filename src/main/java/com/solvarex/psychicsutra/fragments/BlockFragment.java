/*
 * Shows a paged list of Block items from the API, with pull-to-refresh, and shows an info text
 * from the options menu. onViewCreated sets up the list and the refresh listener, then loads the
 * first page. Scrolling to the last row loads the next page while currentPage is below pageCount.
 * getBlocks shares currentPage, pageCount, dataSource and the adapter with both listeners, and
 * each successful response resets currentPage and pageCount to the server's values. The
 * unblockRequest argument and whether the preferences mark a user choose the empty-list text and
 * which badge is marked read.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.adapters.BlockAdapter;
import com.solvarex.psychicsutra.api.model.Block;
import com.solvarex.psychicsutra.api.response.BaseResponse;
import com.solvarex.psychicsutra.api.response.BlockResponse;
import com.solvarex.psychicsutra.view.RecyclerViewEmptySupport;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BlockFragment extends BaseFragment {
    public static final String TAG = BlockFragment.class.getSimpleName();
    /**
     * Bundle key that carries unblockRequest from newInstance to onCreate.
     */
    private static final String UNBLOCK_REQUEST = "UNBLOCK_REQUEST";

    @BindView(R.id.swipeRefreshLayout) protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView) protected RecyclerViewEmptySupport recyclerView;

    protected BlockAdapter adapter = null;
    protected LinearLayoutManager mLinearLayoutManager;

    /**
     * Rows handed to the adapter: cleared and then replaced by the response list on page 1,
     * appended to on later pages.
     */
    private List<Block> dataSource = new ArrayList<>();
    /**
     * Sent with each request and passed to the adapter; when the account is not a user, 1 selects
     * the unblock-request empty text. Stays 0 when no arguments are set.
     */
    private int unblockRequest = 0;

    /**
     * Info text from the latest successful response; while it is null the menu item does nothing.
     */
    private String info = null;
    /**
     * Makes the badge call run at most once per fragment instance, after the first successful
     * load.
     */
    private boolean isMarkAsRead = false;

    public BlockFragment() {
    }

    /**
     * Putting the flag in the arguments lets the framework restore it when it recreates the
     * fragment.
     */
    public static BlockFragment newInstance(int unblockRequest) {
        BlockFragment fragment = new BlockFragment();
        Bundle args = new Bundle();
        args.putInt(UNBLOCK_REQUEST, unblockRequest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only user accounts get the info menu.
        if (userPreferences.isUser()) {
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 if the key is absent.
            unblockRequest = bundle.getInt(UNBLOCK_REQUEST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_block, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Specify the layout manager to be used by the recyclerview
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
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
                // Example: with 20 rows loaded, the last visible index 19 equals size - 1; if
                // currentPage is 1 and pageCount is 3 and nothing is loading, page 2 is requested.
                // The isRefreshing check stops repeated scroll events from sending a second
                // request while one is still running.
                if (mLinearLayoutManager.findLastVisibleItemPosition() == dataSource.size() - 1
                        && currentPage < pageCount
                        && !swipeRefreshLayout.isRefreshing()) {
                    // The page is bumped before the call, and the response then overwrites
                    // currentPage with the server's value; a failed call steps it back.
                    currentPage++;
                    getBlocks();
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes getBlocks clear the list and replace it with the
                // response.
                currentPage = 1;
                getBlocks();
            }
        });

        getBlocks();
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.info, menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuInfo) {
            if (info != null) {
                showCloseAlert(null, info);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void getBlocks() {
        if (currentPage == 1) {
            dataSource.clear();
        }

        // The spinner also serves as the in-flight flag that the scroll listener checks.
        swipeRefreshLayout.setRefreshing(true);

        // The network call runs on a new thread and results arrive on the main thread, bound to
        // the fragment's lifecycle. doOnCompleted clears the spinner only on the success path, so
        // the error handler clears it itself.
        mSubscriptionList.add(
            apiClient.getBlocks("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(), currentPage, pageSize, unblockRequest)
                .compose(this.<BlockResponse>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(response -> {
                            if (response.getSuccess()) {
                                // Save information.
                                info = response.getData().getInfo();

                                // Read before the adapter gets the new data so the list can be
                                // scrolled back to this row after a page is appended.
                                int findLastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                                if (adapter == null) {
                                    adapter = new BlockAdapter();
                                }

                                // The adapter is attached only once. Its empty-list text is the
                                // blocks text for users; otherwise unblockRequest 1 gives the
                                // unblock-request text and any other value gives the blocked text.
                                if (recyclerView.getAdapter() == null) {
                                    if (userPreferences.isUser()) {
                                        recyclerView.setAdapter(adapter, R.string.blocks_blank_page);
                                    } else {
                                        if (unblockRequest == 1) {
                                            recyclerView.setAdapter(adapter, R.string.unblock_request_blank_page);
                                        } else {
                                            recyclerView.setAdapter(adapter, R.string.blocked_blank_page);
                                        }
                                    }
                                }

                                if (currentPage == 1) {
                                    // Page 1 swaps in the response's list object, so later pages
                                    // append to that list.
                                    dataSource = response.getData().getItems();
                                } else {
                                    dataSource.addAll(response.getData().getItems());
                                }

                                adapter.setDataSource(dataSource, this, unblockRequest);

                                // Scroll to previous item.
                                if (currentPage > 1) {
                                    // Keeps the user on the row they were viewing when the next
                                    // page arrived.
                                    mLinearLayoutManager.scrollToPosition(findLastVisibleItemPosition);
                                }

                                pageCount = response.getData().getPageCount();
                                currentPage = response.getData().getCurrentPage();

                                // On first load, mark the badge as read.
                                if (!isMarkAsRead) {
                                    isMarkAsRead = true;
                                    // The badge key depends on the account type. Errors are
                                    // ignored, and on success the activity refreshes its badges.
                                    mSubscriptionList.add(
                                        apiClient.markBadgeAsRead("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(), userPreferences.isUser() ? "blocks_count" : "unblock_requests_count")
                                            .compose(this.<BaseResponse>bindToLifecycle())
                                            .subscribeOn(Schedulers.newThread())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(response1 -> {
                                                        if (response1.isSuccess()) {
                                                            getPsychicActivity().updateBadges();
                                                        }
                                                    }, e -> {}
                                            ));
                                }
                            } else {
                                // The failed page is asked for again on the next scroll.
                                if (currentPage > 1) currentPage--;
                                handleErrorResponse(response);
                            }
                        }, e -> {
                            // doOnCompleted does not run after an error, so the spinner is stopped
                            // here, and the page is stepped back the same way as for a failed
                            // response.
                            swipeRefreshLayout.setRefreshing(false);
                            if (currentPage > 1) currentPage--;
                            handleErrorResponse(e);
                        }
                ));

    }

    @Override public void onDetach() {
        super.onDetach();
    }

    @Override public void onResume() {
        super.onResume();

        // The title is set only for user accounts.
        if (userPreferences.isUser()) {
            // Set title name.
            getActivity().setTitle(R.string.blocks);
        }
    }
}
