/*
 * Shows testimonials fetched with the stored access token in a paged list with pull-to-refresh.
 * onViewCreated sets up the layout manager, a scroll listener and a refresh listener, then loads
 * once. Both listeners and that first load go through getTestimonials, which calls the API and
 * merges each page into dataSource. currentPage and pageCount are the shared paging state: a
 * refresh resets currentPage to 1, reaching the last row advances it, and a failed later page
 * steps it back. The refresh spinner also acts as a busy flag, so scrolling cannot ask for another
 * page while one is loading.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.adapters.TestimonialAdapter;
import com.solvarex.psychicsutra.api.model.Testimonial;
import com.solvarex.psychicsutra.view.RecyclerViewEmptySupport;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TestimonialsFragment extends BaseFragment {

    public static final String TAG = "TestimonialsFragment";

    /**
     * Rebuilt on every successful response, so it holds nothing across pages beyond what
     * setDataSource is given.
     */
    protected TestimonialAdapter adapter = null;
    protected LinearLayoutManager mLinearLayoutManager;

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    protected RecyclerViewEmptySupport recyclerView;

    /**
     * Rows loaded so far across pages. Page 1 replaces it with the response list and later pages
     * are appended, so its size is what the scroll check compares against.
     */
    private List<Testimonial> dataSource = new ArrayList<>();

    /**
     * No arguments are needed; the empty Bundle only gives getArguments a non-null value.
     */
    public static TestimonialsFragment newInstance() {
        TestimonialsFragment fragment = new TestimonialsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public TestimonialsFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_testimonials, container, false);
        // Fills the annotated view fields from this inflated view; onViewCreated uses them, so
        // binding has to happen here first.
        ButterKnife.bind(this, view);
        return view;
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
                // Index of the last row on screen; with 10 rows loaded it becomes 9 once the final
                // row shows, which matches dataSource.size() - 1.
                int pastVisibleItems = mLinearLayoutManager.findLastVisibleItemPosition();

                // Load the next page once the last item is visible
                if (pastVisibleItems == dataSource.size() - 1) {
                    // Stops at the last page the server reported and while a request is running,
                    // because the spinner stays on for the whole request; without the second
                    // check, each scroll event at the bottom would bump currentPage again.
                    if (currentPage < pageCount && !swipeRefreshLayout.isRefreshing()) {
                        currentPage++;
                        getTestimonials();
                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes getTestimonials clear the list and then replace it
                // with the response.
                currentPage = 1;
                getTestimonials();
            }
        });

        getTestimonials();
    }

    private void getTestimonials() {
        // Clearing here empties the list at once on refresh, before the response replaces it
        // anyway.
        if (currentPage == 1) {
            dataSource.clear();
        }

        // Turned on before the call and off in doOnCompleted or the error handler; the scroll
        // listener reads it to avoid overlapping loads.
        swipeRefreshLayout.setRefreshing(true);
        // The call runs on a new thread and results come back on the main thread so views can be
        // touched; bindToLifecycle ties it to the fragment's lifecycle.
        mSubscriptionList.add(apiClient.getOwnTestimonials("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(), currentPage, pageSize)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                })
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        // Read before the adapter is swapped, because setting a new adapter resets
                        // the scroll position; it is restored below for pages after the first.
                        int pastVisibleItems = mLinearLayoutManager.findLastVisibleItemPosition();
                        adapter = new TestimonialAdapter(true);
                        recyclerView.setAdapter(adapter, R.string.testimonial_blank_page_client);
                        if (currentPage == 1) {
                            dataSource = response.getData().getItems();
                        } else {
                            dataSource.addAll(response.getData().getItems());
                        }

                        adapter.setDataSource(dataSource, this);
                        if (currentPage > 1) {
                            mLinearLayoutManager.scrollToPosition(pastVisibleItems);
                        }
                        // Both values come from the server, so the next scroll check uses the
                        // server's page count and its idea of the current page.
                        pageCount = response.getData().getPageCount();
                        currentPage = response.getData().getCurrentPage();
                    } else {
                        // The failed page is asked for again on the next scroll.
                        if (currentPage > 1) currentPage--;
                        handleErrorResponse(response);
                    }
                }, e -> {
                    // doOnCompleted does not run when the stream ends with an error, so the
                    // spinner is turned off here as well.
                    swipeRefreshLayout.setRefreshing(false);
                    if (currentPage > 1) currentPage--;
                    handleErrorResponse(e);
                }));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.testimonials);
    }
}
