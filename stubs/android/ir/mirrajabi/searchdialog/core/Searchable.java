// Stand-in for ir.mirrajabi.searchdialog.core.Searchable (SimpleSearchDialog, old support library): an item
// shown and searched by its title.
package ir.mirrajabi.searchdialog.core;

public interface Searchable {
    String getTitle();
}
