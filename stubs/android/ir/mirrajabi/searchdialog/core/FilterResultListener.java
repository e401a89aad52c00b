// Stand-in for ir.mirrajabi.searchdialog.core.FilterResultListener (SimpleSearchDialog): takes a filter's
// result list to show.
package ir.mirrajabi.searchdialog.core;

import java.util.ArrayList;

public interface FilterResultListener<T> {
    void onFilter(ArrayList<T> items);
}
