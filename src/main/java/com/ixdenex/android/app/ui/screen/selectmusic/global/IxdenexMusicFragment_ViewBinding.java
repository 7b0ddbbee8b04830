/*
 * Fills the view fields of a IxdenexMusicFragment from its inflated layout and routes taps on the
 * close-panel icon to the fragment's onClosePanelClicked. The constructor makes thirteen required
 * lookups by resource id. If an id is missing from the layout, or a typed lookup finds a view of
 * another class, it throws an IllegalStateException whose message quotes the description passed
 * with that lookup. The close-panel icon has no fragment field, so its only reference lives in
 * this binding, where unbind uses it to detach the listener after clearing the fragment's fields.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

/**
 * Binds the views of a IxdenexMusicFragment layout into its fields and wires the close-panel
 * click. unbind() reverses both and may run only once.
 */
public class IxdenexMusicFragment_ViewBinding implements Unbinder {
	/**
	 * Fragment being bound. unbind sets it to null before clearing anything, so a second unbind
	 * finds null here and throws.
	 */
	private IxdenexMusicFragment target;

	/**
	 * Close-panel icon, kept here only so that unbind can remove its click listener.
	 */
	private View viewClosePanel;

	public IxdenexMusicFragment_ViewBinding(final IxdenexMusicFragment target, View source) {
		this.target = target;

		View view;
		target.panelCoordinator = Utils.findRequiredViewAsType(source, R.id.panel_coordinator, "field 'panelCoordinator'", CoordinatorLayout.class);
		target.errorIcon = Utils.findRequiredView(source, R.id.icon_error, "field 'errorIcon'");
		target.labelErrorMessage = Utils.findRequiredViewAsType(source, R.id.label_error_message, "field 'labelErrorMessage'", TextView.class);
		target.retryAction = Utils.findRequiredView(source, R.id.action_refresh, "field 'retryAction'");
		target.searchView = Utils.findRequiredViewAsType(source, R.id.panel_search_tab, "field 'searchView'", IxdenexSearchView.class);
		target.swipeRefreshList = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshList'", LMSwipeRefreshLayout.class);
		target.musicListView = Utils.findRequiredViewAsType(source, R.id.list_music, "field 'musicListView'", LMSimpleRecyclerView.class);
		target.panelKeywordTab = Utils.findRequiredView(source, R.id.panel_keyword_tab, "field 'panelKeywordTab'");
		target.labelKeyword = Utils.findRequiredViewAsType(source, R.id.label_keyword, "field 'labelKeyword'", TextView.class);
		target.panelSuggestion = Utils.findRequiredViewAsType(source, R.id.panel_suggestion, "field 'panelSuggestion'", FrameLayout.class);
		target.suggestProgress = Utils.findRequiredViewAsType(source, R.id.suggest_progress, "field 'suggestProgress'", ProgressBar.class);
		target.suggestionList = Utils.findRequiredViewAsType(source, R.id.suggest_recycler, "field 'suggestionList'", RecyclerView.class);
		target.dummyView = Utils.findRequiredView(source, R.id.dummy, "field 'dummyView'");
		// This view carries only a click handler, so its description names the method rather than
		// a field.
		view = Utils.findRequiredView(source, R.id.icon_action_close_panel, "method 'onClosePanelClicked'");
		viewClosePanel = view;
		// ButterKnife's debounced listener ignores a tap that arrives before the main thread has
		// run the re-enable posted by the previous debounced click, and that flag is shared by
		// every debounced listener.
		view.setOnClickListener(new ClosePanelClickListener(target));
	}

	@Override
	public void unbind() {
		IxdenexMusicFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.panelCoordinator = null;
		target.errorIcon = null;
		target.labelErrorMessage = null;
		target.retryAction = null;
		target.searchView = null;
		target.swipeRefreshList = null;
		target.musicListView = null;
		target.panelKeywordTab = null;
		target.labelKeyword = null;
		target.panelSuggestion = null;
		target.suggestProgress = null;
		target.suggestionList = null;
		target.dummyView = null;
		// Detaching the listener stops a tap after unbind from reaching onClosePanelClicked while
		// the fragment's view fields are already null.
		viewClosePanel.setOnClickListener(null);
		viewClosePanel = null;
	}

	private class ClosePanelClickListener extends DebouncingOnClickListener {
		private IxdenexMusicFragment target;

		ClosePanelClickListener(IxdenexMusicFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			// Forwards to the fragment captured when the binding was built.
			target.onClosePanelClicked();
		}
	}
}
