/*
 * Shows the user's favourite psychic profiles as a paged, swipeable list with pull-to-refresh.
 * getFavourites is the single loader: the first call, the refresh listener (page 1) and the scroll
 * listener (next page) all go through it and share the inherited currentPage and pageCount. Each
 * successful response installs a new adapter, replaces or extends psychicProfiles, restores the
 * scroll position for appended pages, and toggles the tips text.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.adapters.FavouriteAdapter;
import com.solvarex.psychicsutra.api.model.PsychicProfile;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavouritesFragment extends BaseFragment {
    public static final String TAG = "FavouritesFragment";

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @BindView(R.id.tipsTextView)
    protected TextView tipsTextView;

    protected LinearLayoutManager mLinearLayoutManager;

    /**
     * Null until the first successful response; each later response replaces it.
     */
    protected FavouriteAdapter adapter = null;

    /**
     * Page 1 replaces this with the response's list and later pages append to it; the bottom check
     * and initTips read its size.
     */
    private List<PsychicProfile> psychicProfiles = new ArrayList<>();

    public FavouritesFragment() {
        // Required empty public constructor
    }

    public static FavouritesFragment newInstance() {
        return new FavouritesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the fragment as taking part in the options menu, though onCreateOptionsMenu adds
        // nothing beyond the base call.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourites, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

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

                // Example: with 10 profiles loaded, this fires when row 9 is the last visible one.
                if (mLinearLayoutManager.findLastVisibleItemPosition() == psychicProfiles.size() - 1) {
                    // load more items when the scrollbar hits the bottom
                    // ...but only if we have not loaded all pages
                    if ((currentPage < pageCount) && !swipeRefreshLayout.isRefreshing()) {
                        // The page number is advanced first so that getFavourites requests that
                        // page; the spinner check prevents a second request while one is running.
                        currentPage++;
                        getFavourites();
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the next response replace the list rather than append to it.
                currentPage = 1;
                getFavourites();
            }
        });
        getFavourites();
    }

    private void getFavourites() {
        // The spinner marks a request in flight and is cleared on completion or on error.
        swipeRefreshLayout.setRefreshing(true);
        mSubscriptionList.add(apiClient.getFavorites("YOUR_CLIENT_TOKEN",
                5,
                userPreferences.restoreAccessToken(),
                null,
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
                        // Captured before the new adapter drops the shown rows, so appended pages
                        // keep the user's scroll position.
                        int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();

                        adapter = new FavouriteAdapter();
                        recyclerView.setAdapter(adapter);
                        // Single mode lets only one row's swipe layout be open at a time.
                        adapter.setMode(Attributes.Mode.Single);

                        if (currentPage == 1) {
                            psychicProfiles = response.getData().getItems();
                        } else {
                            psychicProfiles.addAll(response.getData().getItems());
                        }

                        // Here this is the fragment, since a lambda has no this of its own.
                        adapter.setDataSource(psychicProfiles, this);

                        if (currentPage > 1) {
                            mLinearLayoutManager.scrollToPosition(lastPosition);
                        }

                        // update paging state
                        pageCount = response.getData().getPageCount();
                        // The server's page number overrides the local one.
                        currentPage = response.getData().getCurrentPage();

                        // Runs after the list is updated, so the tips text matches the new row
                        // count.
                        initTips();

                    } else {
                        handleErrorResponse(response);
                    }
                }, error -> {
                    swipeRefreshLayout.setRefreshing(false);
                    // The failed page is asked for again on the next scroll.
                    if (currentPage > 1) currentPage--;
                    handleErrorResponse(error);
                }));
    }

    /**
     * An empty list hides the tips text and frees its space.
     */
    public void initTips() {
        if (psychicProfiles.size() > 0) {
            tipsTextView.setVisibility(View.VISIBLE);
        } else {
            tipsTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the activity title each time the screen returns to the front.
        getActivity().setTitle(R.string.favourites);
    }
}
