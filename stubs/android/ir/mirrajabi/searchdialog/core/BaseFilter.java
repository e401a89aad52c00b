// Stand-in for ir.mirrajabi.searchdialog.core.BaseFilter (SimpleSearchDialog): a Filter that shows the dialog's
// progress bar while it works.
package ir.mirrajabi.searchdialog.core;

import android.view.View;
import android.widget.Filter;

public abstract class BaseFilter extends Filter {

    private View progressBar;

    void setProgressBar(View progressBar) {
        this.progressBar = progressBar;
    }

    /** May run on the filter's worker thread, so the bar is changed through post. */
    public void doBeforeFiltering() {
        if (progressBar != null) progressBar.post(() -> progressBar.setVisibility(View.VISIBLE));
    }

    public void doAfterFiltering() {
        if (progressBar != null) progressBar.post(() -> progressBar.setVisibility(View.GONE));
    }
}
