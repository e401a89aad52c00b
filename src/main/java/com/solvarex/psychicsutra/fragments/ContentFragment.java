/*
 * Shows one content page chosen by the id in the arguments. The page is read from PageTable when
 * it is stored there. Otherwise, and on every swipe refresh, all pages are fetched from the API,
 * the table is rewritten and the page is shown again from the table. showPage also sets the title
 * and decides the jobs button's text and visibility. The click handler checks the user's status
 * again at tap time. pageTitle is kept so onResume can restore the title.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.Page;
import com.solvarex.psychicsutra.model.PageTable;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows one stored page (title and HTML content) from PageTable, loading the pages from the API
 * when the page is not stored yet. The jobs page (41) also leads a guest to the job seeker login
 * and a job seeker to the job application.
 */
public class ContentFragment extends BaseFragment {

    public static final String TAG = ContentFragment.class.getSimpleName();

    private static final String PAGE_ID = "PAGE_ID";
    /**
     * Only this page id can show the jobs button.
     */
    private static final int JOBS_PAGE_ID = 41;

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected TextView contentTextView;
    protected Button jobsButton;

    private int pageId;
    /**
     * Set by showPage; null until a stored page has been shown.
     */
    private String pageTitle;

    public static ContentFragment newInstance(int pageId) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_ID, pageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments pageId stays 0, and the lookup then searches for a page with id 0.
        if (args != null) {
            pageId = args.getInt(PAGE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        contentTextView = view.findViewById(R.id.contentTextView);
        jobsButton = view.findViewById(R.id.jobsButton);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(this::loadRemoteData);
        // The destination is chosen when the button is tapped, not when it was shown: a job seeker
        // goes to the application, anyone else to the login screen.
        jobsButton.setOnClickListener(v -> {
            if (userPreferences.isJobSeeker()) {
                navigateToFragment(JobApplicationFragment.newInstance(), true, JobApplicationFragment.TAG);
            } else {
                navigateToFragment(LoginFragment.newInstance(true), true, LoginFragment.TAG);
            }
        });

        // A stored page is shown with no network call; the API is only asked when the table has no
        // row for this id, or when the user swipes.
        if (!showPage()) {
            loadRemoteData();
        }
    }

    /**
     * Shows the stored page; false when it is not stored.
     */
    private boolean showPage() {
        // The id is matched as text against the PAGE_ID column; if several rows match, the first
        // one is used.
        List<PageTable> pages = PageTable.find(PageTable.class, "PAGE_ID = ?", String.valueOf(pageId));
        if (pages.isEmpty()) return false;
        PageTable page = pages.get(0);
        pageTitle = page.getTitle();
        // The title is set here too, because after a fetch this runs after onResume has already
        // passed.
        getActivity().setTitle(pageTitle);
        contentTextView.setText(Html.fromHtml(page.getContent()));

        // Only a guest (to log in or register as a job seeker) or a job seeker (to the application)
        // has somewhere to go from the jobs page.
        if (pageId == JOBS_PAGE_ID && !userPreferences.isLoggedIn()) {
            jobsButton.setText(R.string.apply_now);
            jobsButton.setVisibility(View.VISIBLE);
        } else if (pageId == JOBS_PAGE_ID && userPreferences.isJobSeeker()) {
            jobsButton.setText(R.string.job_app);
            jobsButton.setVisibility(View.VISIBLE);
        } else {
            jobsButton.setVisibility(View.GONE);
        }
        return true;
    }

    private void loadRemoteData() {
        swipeRefreshLayout.setRefreshing(true);
        mSubscriptionList.add(apiClient.getPages("YOUR_API_KEY", 5)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        // The same table AboutFragment keeps: all pages are replaced.
                        PageTable.deleteAll(PageTable.class);
                        for (Page page : response.getData()) {
                            // The API's id is narrowed to int to match the stored PAGE_ID.
                            new PageTable(page.getTitle(), page.getContent(), page.getId().intValue()).save();
                        }
                        // If the response has no page with this id, showPage returns false and the
                        // screen stays as it was; the result is not checked.
                        showPage();
                    } else {
                        handleErrorResponse(response);
                    }
                }, e -> {
                    // doOnCompleted does not run on error, so the spinner is stopped here.
                    swipeRefreshLayout.setRefreshing(false);
                    handleErrorResponse(e);
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before any page has been shown the title is left unchanged.
        if (pageTitle != null) {
            getActivity().setTitle(pageTitle);
        }
    }
}
