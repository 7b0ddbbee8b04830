/*
 * Forwards a tap on the libraries list to the fragment's presenter, passing the tapped row's
 * library.
 */
package com.ixdenex.android.app.ui.screen.settings.osl;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped library opens its licence.
 */
class LibraryItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Read on every tap for its presenter and adapter, so both must be set before the list can be
     * tapped.
     */
    private final OSLFragment fragment;

    LibraryItemClickListener(OSLFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is passed as the library name, which openLicense puts into the licence
        // screen's arguments.
        fragment.mvpPresenter.openLicense(fragment.libraryAdapter.getItem(position));
    }
}
