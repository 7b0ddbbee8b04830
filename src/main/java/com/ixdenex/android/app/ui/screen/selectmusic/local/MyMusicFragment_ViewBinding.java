/*
 * Fills the five view fields of a MyMusicFragment from its layout and makes the retry view call
 * onRefreshClicked through a debounced listener; unbind reverses both and throws if called twice.
 * The retry view is kept both as the fragment's retryAction and in viewRetryAction, so unbind can
 * still detach its listener after nulling the fragment field.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

public class MyMusicFragment_ViewBinding implements Unbinder {
	private MyMusicFragment target;

	private View viewRetryAction;

	public MyMusicFragment_ViewBinding(final MyMusicFragment target, View source) {
		this.target = target;

		View view;
		target.errorIcon = Utils.findRequiredView(source, R.id.icon_error, "field 'errorIcon'");
		target.labelErrorMessage = Utils.findRequiredViewAsType(source, R.id.label_error_message, "field 'labelErrorMessage'", TextView.class);
		// One required lookup serves as both the retryAction field and the click target, as its
		// description says.
		view = Utils.findRequiredView(source, R.id.action_refresh, "field 'retryAction' and method 'onRefreshClicked'");
		target.retryAction = view;
		viewRetryAction = view;
		view.setOnClickListener(new RetryClickListener(target));
		target.swipeRefreshList = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshList'", SwipeRefreshLayout.class);
		target.musicList = Utils.findRequiredViewAsType(source, R.id.list_music, "field 'musicList'", LMSimpleRecyclerView.class);
	}

	@Override
	public void unbind() {
		MyMusicFragment target = this.target;
		// The target is nulled right after this check, so any repeat call lands here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.errorIcon = null;
		target.labelErrorMessage = null;
		target.retryAction = null;
		target.swipeRefreshList = null;
		target.musicList = null;
		// Removing the listener stops a later tap from calling onRefreshClicked on a fragment
		// whose view fields are null.
		viewRetryAction.setOnClickListener(null);
		viewRetryAction = null;
	}

	private class RetryClickListener extends DebouncingOnClickListener {
		private MyMusicFragment target;

		RetryClickListener(MyMusicFragment target){
			this.target = target;
		}

		@Override
		public void doClick(View v) {
			target.onRefreshClicked();
		}
	}
}
