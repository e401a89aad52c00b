/*
 * Shows the favourite client profiles for the stored access token as a paged, pull-to-refresh
 * list. onViewCreated sets up the list, a scroll listener that asks for the next page once the
 * last loaded item is visible, and a refresh listener that restarts at page 1, then loads the
 * first page. getFavourites fetches one page off the main thread and replaces or extends
 * clientProfiles depending on the page. It then rebuilds the adapter and takes the page count and
 * current page from the response. The refresh spinner's state also serves as the guard that keeps
 * only one page request running at a time.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.adapters.ClientFavouriteAdapter;
import com.solvarex.psychicsutra.api.model.ClientProfile;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClientFavouriteFragment extends BaseFragment{

    public static final String TAG = ClientFavouriteFragment.class.getSimpleName();

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    @BindView(R.id.tipsTextView)
    protected TextView tipsTextView;
    protected ClientFavouriteAdapter adapter = null;
    /**
     * Holds every page loaded so far; on page 1 it is replaced by the response's own item list, so
     * later pages are appended into that list.
     */
    private List<ClientProfile> clientProfiles = new ArrayList<>();

    public static ClientFavouriteFragment newInstance() {
        return new ClientFavouriteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourites, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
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
                // Load the next page once the last item becomes visible
                if (mLinearLayoutManager.findLastVisibleItemPosition() == clientProfiles.size() - 1) {
                    // isRefreshing stays true while getFavourites has a request running, which
                    // stops repeated scroll events from firing overlapping requests; currentPage
                    // is raised first so the request asks for the following page.
                    if (currentPage < pageCount && !swipeRefreshLayout.isRefreshing()) {
                        currentPage++;
                        getFavourites();
                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the response replace the list instead of being
                // appended to it.
                currentPage = 1;
                getFavourites();
            }
        });
        getFavourites();
    }

    private void getFavourites(){
        // The spinner is cleared by doOnCompleted on success or by the error handler, since
        // doOnCompleted does not run on error.
        swipeRefreshLayout.setRefreshing(true);
        mSubscriptionList.add(
                apiClient.getClientFavorites("YOUR_APP_SECRET", 5,
                        userPreferences.restoreAccessToken(),currentPage,pageSize)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread()) //Background Thread
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(()->swipeRefreshLayout.setRefreshing(false))
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        // Read before the new adapter is set, because swapping adapters resets the
                        // scroll position; after loading page 2 while item 19 was visible, the
                        // list is scrolled back to 19.
                        int clientProfilePosition = mLinearLayoutManager.findLastVisibleItemPosition();
                        adapter = new ClientFavouriteAdapter();
                        recyclerView.setAdapter(adapter);
                        adapter.setMode(Attributes.Mode.Single);
                        if (currentPage == 1){
                            clientProfiles = response.getData().getItems();
                        } else {
                            clientProfiles.addAll(response.getData().getItems());
                        }
                        adapter.setDataSource(clientProfiles,ClientFavouriteFragment.this);
                        if (currentPage > 1) {
                            mLinearLayoutManager.scrollToPosition(clientProfilePosition);
                        }
                        // Server values overwrite the local counters, so currentPage matches the
                        // page actually returned and pageCount bounds the next scroll-triggered
                        // load.
                        pageCount =  response.getData().getPageCount();
                        currentPage = response.getData().getCurrentPage();
                        initTips();
                    }else{
                        // A failed next page is asked for again on the next scroll.
                        if (currentPage > 1) currentPage--;
                        handleErrorResponse(response);
                    }
                }, e -> {
                    swipeRefreshLayout.setRefreshing(false);
                    // Same rollback as a failed response, so the page is asked for again when the
                    // user scrolls once more.
                    if (currentPage > 1) currentPage--;
                    handleErrorResponse(e);
                }));
    }

    /**
     * The tips text is visible only when at least one profile is loaded and gone when the list is
     * empty.
     */
    public void initTips(){
        if (clientProfiles.size() > 0){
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
        // The title is set on every resume, so it is restored when returning to this fragment.
        getActivity().setTitle(R.string.favourites);
    }
}
