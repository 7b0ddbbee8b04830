/*
 * Drives the filter picker: a toggle that expands a horizontal filter list, plus an adapter whose
 * selected position follows the project's filter. setupList must run before selectFilter, because
 * it creates the adapter, attaches the list and starts a FilterLoadTask with a callback bound to
 * this option.
 */
package com.ixdenex.android.view.ui.create.div;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.model.IxdenexFilter;
import com.ixdenex.android.view.BaseActivity;
import com.ixdenex.android.view.ui.create.EditorCallback;
import com.ixdenex.android.view.ui.create.FilterAdapter;
import com.ixdenex.android.view.ui.create.FilterLoadTask;

public class FilterEditorOption implements EditorOption {
    public RecyclerView optionList;
    @BindView(R.id.toggle_filter)
    public View filterToggle;
    @BindView(R.id.list_filters)
    public RecyclerView filterList;

    private BaseActivity activity;
    EditorCallback editor;

    /**
     * Null until setupList runs.
     */
    FilterAdapter filterAdapter;

    public FilterEditorOption(BaseActivity activity, View view, EditorCallback editor) {
        this.activity = activity;
        this.editor = editor;

        optionList = activity.findViewById(R.id.editor_opt_list);
        ButterKnife.bind(this, view);
    }

    FilterAdapter.Listener adapterListener = new FilterAdapterListener(this);

    public void setupList() {
        filterAdapter = new FilterAdapter(activity);
        filterAdapter.setListener(adapterListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterList.setLayoutManager(layoutManager);
        filterList.setAdapter(filterAdapter);

        FilterLoadTask preloader = new FilterLoadTask(activity, new FilterLoadCallback(this));
        preloader.execute();
    }

    public void selectFilter(IxdenexFilter lmf) {
        // A null filter selects position 0. Otherwise the filter's id is used as the adapter
        // position, so id 4 selects the fifth item.
        int index = lmf == null ? 0 : lmf.getId();
        filterAdapter.setSelectedPosition(index);
    }

    @OnClick(R.id.panel_filter_item)
    public void activateFilterOptions() {
        // The toggle's selected flag is the open or closed state; each click flips it and shows or
        // hides the list to match.
        boolean shouldSelect = !filterToggle.isSelected();
        filterToggle.setSelected(shouldSelect);
        filterList.setVisibility(shouldSelect ? View.VISIBLE : View.GONE);
        if (shouldSelect) {
            filterList.requestFocus();

            // Deferred with post, so the scroll runs after this click handling finishes rather
            // than while the list is still switching visibility.
            filterList.post(new FilterListScrollRunnable(this));
        }
    }
}
