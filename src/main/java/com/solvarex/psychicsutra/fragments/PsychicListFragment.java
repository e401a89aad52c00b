/*
 * Shows a paged, searchable list of psychic profiles that the user can narrow by a sort choice in
 * the options menu, by search text, or by a specialization picked from a spinner. The options
 * menu, the search view, the spinner, swipe-to-refresh, scrolling to the last row and onResume
 * each set the shared fields sort, hideOffline, queryText, specializationStr and currentPage, then
 * call loadRemoteData. loadRemoteData reads those fields to build one request. A first page
 * replaces the held profile list and later pages are appended to it. Each response also adds
 * specialization titles not seen before to the spinner and stores them.
 */
package com.solvarex.psychicsutra.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.BaseActivity;
import com.solvarex.psychicsutra.activities.PsychicActivity;
import com.solvarex.psychicsutra.adapters.PsychicAdapter;
import com.solvarex.psychicsutra.api.model.PsychicProfile;
import com.solvarex.psychicsutra.model.SpecializationDataTable;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The paging state currentPage and pageCount, and the members apiClient and mSubscriptionList, are
 * not declared here, so they come from BaseFragment.
 */
public class PsychicListFragment extends BaseFragment {

    public static final String TAG = "PsychicListFragment";
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.filterTextView)
    protected TextView filterTextView;
    @BindView(R.id.specializationSpinner)
    protected Spinner specializationSpinner;
    @BindView(R.id.specializationCardView)
    protected CardView specializationCardView;
    @BindView(R.id.filterLayout)
    protected LinearLayout filterLayout;
    protected LinearLayoutManager mLinearLayoutManager;
    protected SearchView searchView;
    protected PsychicAdapter adapter = null;
    /**
     * This is the sort key sent with every request. Each sort menu item sets one fixed key, and
     * "default" is restored by the search, specialization and default items.
     */
    protected String sort = "default";
    /**
     * Every menu case that changes it sets it back to 0, and it is sent unchanged as a request
     * parameter.
     */
    protected int hideOffline = 0;
    /**
     * When true, loadRemoteData shows filteredText in the filter bar and the menu filter icon
     * switches to the active drawable.
     */
    protected boolean filtered = false;
    protected String filteredText = "";
    protected String queryText = "";
    protected boolean showSearchView = false;
    /**
     * This gates the spinner listener so that a selection loads data only while the specialization
     * card is shown. onResume also uses it to restore the card's visibility.
     */
    protected boolean showSpecializationView = false;
    protected MenuItem filterMenuItem;
    /**
     * Each request asks for this many profiles per page.
     */
    protected int pageSize = 200;
    /**
     * This is the list the adapter displays. The scroll listener compares the last visible
     * position with its size to decide when to fetch the next page.
     */
    private List<PsychicProfile> psychicProfiles = new ArrayList<>();
    /**
     * It starts as null and is sent in that form until a menu item sets it to "" or the spinner
     * sets a title.
     */
    private String specializationStr = null;

    public PsychicListFragment() {
    }

    public static PsychicListFragment newInstance() {
        return new PsychicListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment never receives the menu callbacks below, and the search
        // and filter items do nothing.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_psychic_list, container, false);
        // This fills the @BindView fields through PsychicListFragment_ViewBinding, so those views
        // can be used from this point on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.psychic, menu);
        final SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.menuSearch);
        searchView = (SearchView) searchItem.getActionView();
        // If the search item has no action view, the search wiring is skipped and searching is not
        // possible.
        if (null != searchView) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Only a submit hides the keyboard. Typing also searches, but it leaves the
                    // keyboard open.
                    doSearch(query, true);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Both branches pass the text through, so every keystroke starts a load unless
                    // a refresh is already showing. Clearing the field reloads the list without a
                    // text query.
                    if (newText.equals("")) {
                        doSearch("", false);
                    } else {
                        doSearch(newText, false);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu item is kept so that onOptionsItemSelected and onResume can switch its icon
        // between the active and default drawables.
        filterMenuItem = menu.findItem(R.id.menuFilter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the menuFilter item and unmatched items turn this off. Every other case reloads
        // from page 1.
        boolean dataLoad = true;
        switch (item.getItemId()) {
            // Opening the search clears the sort, the specialization and the filter bar, but it
            // keeps queryText, so the reload still uses the last search text.
            case R.id.menuSearch:
                filtered = false;
                filterLayout.setVisibility(View.GONE);
                specializationCardView.setVisibility(View.GONE);
                showSpecializationView = false;
                specializationStr = "";
                sort = "default";
                break;
            case R.id.menuFilterMostPopular:
            case R.id.menuFilterHighestRated:
            case R.id.menuFilterOnline:
            case R.id.menuFilterNewest:
            case R.id.menuFilterMostFavored:
            case R.id.menuFilterChatPrice:
            case R.id.menuFilterCallPrice:
            case R.id.menuFilterVideoPrice:
            case R.id.menuFilterQuickest:
            case R.id.menuFilterPhoneOnline:
            case R.id.menuFilterVideoChatOnline:
                // For example, choosing Highest rated sets sort to "highest_rated" and filtered to
                // true. After the switch, filteredText becomes that item's title and the filter
                // bar shows it.
                if (item.getItemId() == R.id.menuFilterMostPopular) {
                    sort = "most_popular";
                } else if (item.getItemId() == R.id.menuFilterHighestRated) {
                    sort = "highest_rated";
                } else if (item.getItemId() == R.id.menuFilterQuickest) {
                    sort = "quickest_response_time";
                } else if (item.getItemId() == R.id.menuFilterOnline) {
                    sort = "chat_online";
                } else if (item.getItemId() == R.id.menuFilterPhoneOnline) {
                    sort = "phone_online";
                } else if (item.getItemId() == R.id.menuFilterVideoChatOnline) {
                    sort = "video_online";
                } else if (item.getItemId() == R.id.menuFilterNewest) {
                    sort = "newest";
                } else if (item.getItemId() == R.id.menuFilterMostFavored) {
                    sort = "most_favored";
                } else if (item.getItemId() == R.id.menuFilterChatPrice) {
                    sort = "chat_price";
                } else if (item.getItemId() == R.id.menuFilterCallPrice) {
                    sort = "call_price";
                } else if (item.getItemId() == R.id.menuFilterVideoPrice) {
                    sort = "video_price";
                }
                hideOffline = 0;
                showSpecializationView = false;
                specializationCardView.setVisibility(View.GONE);
                specializationStr = "";
                filtered = true;
                break;
            // The card becomes visible and spinner picks start to load. specializationStr is not
            // cleared here, so the immediate reload uses the last title picked, if there was one.
            case R.id.menuFilterSpecialization:
                sort = "default";
                hideOffline = 0;
                filtered = true;
                specializationCardView.setVisibility(View.VISIBLE);
                showSpecializationView = true;
                showSearchView = false;
                break;
            // This is the only case that also clears queryText, which returns the list to a fully
            // unfiltered page 1.
            case R.id.menuFilterDefault:
                sort = "default";
                hideOffline = 0;
                filtered = false;
                specializationCardView.setVisibility(View.GONE);
                specializationStr = "";
                queryText = "";
                showSpecializationView = false;
                break;
            // Opening the filter submenu only refreshes the icon and does not request data.
            case R.id.menuFilter:
                if (filtered) {
                    filterMenuItem.setIcon(R.drawable.ico_filter_active);
                } else {
                    filterMenuItem.setIcon(R.drawable.ico_filter_default);
                }
                dataLoad = false;
                break;
            // Any other item, for example one handled by the activity, only clears the filter flag
            // and icon, without a reload.
            default:
                filtered = false;
                filterMenuItem.setIcon(R.drawable.ico_filter_default);
                dataLoad = false;
                break;
        }
        if (dataLoad) {
            if (filtered) {
                filteredText = item.getTitle().toString();
                filterMenuItem.setIcon(R.drawable.ico_filter_active);
            } else {
                filterMenuItem.setIcon(R.drawable.ico_filter_default);
            }
            // Resetting to page 1 makes the response replace the list instead of appending to it.
            currentPage = 1;
            loadRemoteData();
        }
        return super.onOptionsItemSelected(item);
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
                // The refresh indicator serves as the in-flight guard, because loadRemoteData
                // turns it on and every callback turns it off. For example, with 200 rows loaded,
                // currentPage 1 and pageCount 3, reaching row 199 requests page 2.
                if ((mLinearLayoutManager.findLastVisibleItemPosition() == psychicProfiles.size() - 1) && currentPage < pageCount && !swipeRefreshLayout.isRefreshing()) {
                    currentPage += 1;
                    loadRemoteData();
                }
            }

        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh keeps every filter and only restarts at page 1.
                currentPage = 1;
                loadRemoteData();
            }
        });
        // The spinner starts with the stored specializations; each page load adds the new ones.
        List<SpecializationDataTable> specializationList = SpecializationDataTable.find(SpecializationDataTable.class, null);
        List<String> titleList = new ArrayList<>();
        for (SpecializationDataTable specializationDataTable : specializationList) {
            titleList.add(specializationDataTable.getTitle());
        }
        ArrayAdapter<String> specializationAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titleList);
        specializationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        specializationSpinner.setAdapter(specializationAdapter);
        // A Spinner also reports its initial selection, and its restored one when the list comes
        // back from the back stack; only a shown specialization filter takes it and loads.
        specializationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!showSpecializationView) return;
                // The picked title becomes the specialization filter for a fresh page 1.
                specializationStr = parent.getItemAtPosition(position).toString();
                currentPage = 1;
                loadRemoteData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        getPsychicActivity().getImportantMessages();
    }

    /**
     * queryText is stored even when a refresh is showing, so the next load still picks it up. The
     * text query is combined with the current sort and specialization, and filtered is set to
     * false, so the filter bar is hidden.
     */
    private void doSearch(String queryText, boolean hideKeyboard) {
        this.queryText = queryText;
        if (hideKeyboard) {
            ((BaseActivity) getActivity()).hideKeyBoard();
        }
        if (!swipeRefreshLayout.isRefreshing()) {
            filtered = false;
            filteredText = this.queryText;
            currentPage = 1;
            loadRemoteData();
        }
    }

    /**
     * Every loading path goes through this method. The request is built from the shared fields at
     * call time, so callers must set those fields before calling it.
     */
    private void loadRemoteData() {
        if (filtered) {
            filterTextView.setText(filteredText);
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(true);
        // bindToLifecycle ties the request to the fragment's lifecycle. The network call runs on a
        // new thread, and results are handled on the main thread, where touching views is allowed.
        mSubscriptionList.add(apiClient
                .getPsychics("YOUR_API_KEY", 5, queryText, sort, hideOffline, specializationStr, currentPage, pageSize)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                })
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        // The position is read before the adapter is replaced, because a new
                        // adapter returns the list to the top. For example, if row 199 is visible
                        // when page 2 adds 200 rows, the list returns to row 199.
                        int lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                        adapter = new PsychicAdapter();
                        recyclerView.setAdapter(adapter);
                        if (currentPage == 1) {
                            // A first page takes the response's own list object, and later pages
                            // append to that same object.
                            psychicProfiles = response.getData().getItems();
                        } else {
                            psychicProfiles.addAll(response.getData().getItems());
                        }
                        adapter.setDataSource(psychicProfiles, this, R.layout.view_psychics_blank);
                        // The specialization filter offers the titles the loaded psychics have, and keeps them.
                        ArrayAdapter<String> titles = (ArrayAdapter<String>) specializationSpinner.getAdapter();
                        for (PsychicProfile profile : response.getData().getItems()) {
                            for (String title : profile.getSpecializations()) {
                                // A negative position means the title is not in the spinner yet,
                                // so each title is stored and added only once, even when it is
                                // repeated across profiles or pages.
                                if (titles.getPosition(title) < 0) {
                                    SpecializationDataTable table = new SpecializationDataTable();
                                    table.setTitle(title);
                                    table.save();
                                    titles.add(title);
                                }
                            }
                        }
                        if (currentPage > 1) {
                            mLinearLayoutManager.scrollToPosition(lastItemPosition);
                        }
                        // The server's paging values replace the local ones, and the scroll
                        // listener checks them before it fetches more.
                        pageCount = response.getData().getPageCount();
                        currentPage = response.getData().getCurrentPage();
                    } else {
                        handleErrorResponse(response);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }, throwable -> {
                    // Clearing the indicator on error lets the scroll listener and doSearch start
                    // new loads.
                    swipeRefreshLayout.setRefreshing(false);
                    handleErrorResponse(throwable);
                })
        );
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        PsychicActivity activity = (PsychicActivity) getActivity();
        activity.setTitle(R.string.psychics);
        // Every resume restarts at page 1, whether or not there is a pending query.
        currentPage = 1;
        // A pending activity query is consumed once. setQuery with submit true goes through
        // onQueryTextSubmit and doSearch, which do the load. If searchView is still null, doSearch
        // is called directly.
        if (null != activity.mQuery) {
            if (null != searchView) {
                searchView.setQuery(activity.mQuery, true);
            } else {
                doSearch(activity.mQuery, false);
            }
            activity.mQuery = null;
        } else {
            // With no pending query, the text query is dropped. The icon and the specialization
            // card are restored from the kept flags, and page 1 is reloaded with the current sort
            // and specialization.
            queryText = "";
            // This is null until the menu has been prepared at least once, so the icon update is
            // skipped before then.
            if (null != filterMenuItem) {
                if (filtered) {
                    filterMenuItem.setIcon(R.drawable.ico_filter_active);
                } else {
                    filterMenuItem.setIcon(R.drawable.ico_filter_default);
                }
            }
            if (showSpecializationView) {
                specializationCardView.setVisibility(View.VISIBLE);
            } else {
                specializationCardView.setVisibility(View.GONE);
            }
            loadRemoteData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
