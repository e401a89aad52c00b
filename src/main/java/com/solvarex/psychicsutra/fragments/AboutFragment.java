/*
 * Shows a list of pages as a menu, filled first from the local PageTable cache and then refreshed
 * from the API. On view creation and on each pull-to-refresh, loadRemoteData draws the cached rows
 * through loadMenuFromDb, fetches pages off the main thread, replaces the whole table through
 * savePageContentInDatabase and draws the list again. The list always ends with an extra
 * Introductions entry. The public loadIntroductions fetches introduction records into
 * IntroductionDataTable and then opens IntroductionActivity. Both requests use the base class's
 * shared mSubscriptionList or progress dialog.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.IntroductionActivity;
import com.solvarex.psychicsutra.adapters.MenuAdapter;
import com.solvarex.psychicsutra.api.model.Introduction;
import com.solvarex.psychicsutra.api.model.Page;
import com.solvarex.psychicsutra.model.IntroductionDataTable;
import com.solvarex.psychicsutra.model.PageTable;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutFragment extends BaseFragment {
    public static String TAG = "AboutFragment";

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    protected LinearLayoutManager mLinearLayoutManager;
    protected MenuAdapter adapter = null;

    private List<Page> dataSource = new ArrayList<>();

    /**
     * The fragment takes no parameters, so its arguments are an empty Bundle.
     */
    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        // Fills the @BindView fields from the inflated layout; onViewCreated depends on them being
        // set.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);

        swipeRefreshLayout.setOnRefreshListener(this::loadRemoteData);
        // Posting defers the first load to a later main-thread pass, after the view setup has
        // finished, instead of running it inside onViewCreated.
        new Handler().post(this::loadRemoteData);
    }

    /**
     * Load pages from remote
     */
    private void loadRemoteData() {
        // The spinner is turned on only when the cache holds no stored page and no pull-to-refresh
        // is already showing it. When there are cached rows, the user sees them while the request
        // runs.
        if (!loadMenuFromDb() && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // The request runs on a new thread and its results come back on the main thread. It ends
        // at the lifecycle event matching the current one, and because it is in mSubscriptionList,
        // onPause also drops it.
        Subscription subscription = apiClient.getPages("YOUR_API_KEY", 5)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(response -> {
                    // Only a successful response touches the cache; after a failed one, the
                    // previous rows stay on screen.
                    if (response.getSuccess()) {
                        savePageContentInDatabase(response.getData());
                        loadMenuFromDb();
                    }
                }, throwable -> swipeRefreshLayout.setRefreshing(false));
        mSubscriptionList.add(subscription);
    }

    private void savePageContentInDatabase(List<Page> pages) {
        // Every row is removed before inserting, so the table holds exactly the pages from the
        // last response.
        PageTable.deleteAll(PageTable.class);
        for (Page page : pages) {
            // The page id is narrowed to int with intValue() before it is stored.
            new PageTable(page.getTitle(), page.getContent(), page.getId().intValue()).save();
        }
    }

    private boolean loadMenuFromDb() {
        // Rows whose PAGE_ID is 41 are left out, and the rest come back in ascending ID order.
        List<PageTable> dataSource = PageTable.findWithQuery(PageTable.class, "SELECT * FROM PAGE_TABLE WHERE PAGE_ID <> 41 ORDER BY ID ASC");
        // The appended Introductions entry has page id 0, always sits last and is never saved to
        // the table.
        dataSource.add(new PageTable("Introductions", "", 0));
        // A new adapter is made on every call, so each redraw replaces the whole list.
        adapter = new MenuAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setDataSource(dataSource, this);
        // Returns true when at least one stored page was found. Three rows give size 4 and true;
        // an empty table gives size 1 and false, which makes loadRemoteData show the spinner.
        return dataSource.size() > 1;
    }

    /**
     * Unlike loadRemoteData, this request is bound only until the fragment is destroyed and is not
     * added to mSubscriptionList, so pausing does not stop it. The progress dialog closes on
     * completion or error. IntroductionActivity opens only on a successful response, after the
     * table has been replaced.
     */
    public void loadIntroductions() {
        progressDialog.show();
        apiClient.getIntroductions("YOUR_API_KEY", 5)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(progressDialog::dismiss)
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        // Old introductions are removed first, so the table mirrors this response
                        // only.
                        IntroductionDataTable.deleteAll(IntroductionDataTable.class);
                        for (Introduction introduction : response.getData()) {
                            IntroductionDataTable table = new IntroductionDataTable();
                            table.setTitle(introduction.getTitle());
                            table.setContent(introduction.getContent());
                            table.setImageUrl(introduction.getImageUrl());
                            table.setIntroductionType(introduction.getIntroductionType());
                            table.save();
                        }
                        startActivity(IntroductionActivity.getInstance(getActivity(), false));
                    }
                }, throwable -> progressDialog.dismiss());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it is restored when this fragment comes back from
        // the back stack.
        getActivity().setTitle(R.string.about_other_pages);
    }
}
