package ru.dralerix.vku.Models;

/**
 * One row of the dock editor: a dock item id (1 to 9, as in MainActivity.populateDockMenu), or -1
 * for the separator between the items in the dock and the others.
 */
public class DockBarEditorItem {
    public final int fragment;

    public DockBarEditorItem(int fragment) {
        this.fragment = fragment;
    }

    public int getFragment() {
        return fragment;
    }
}
