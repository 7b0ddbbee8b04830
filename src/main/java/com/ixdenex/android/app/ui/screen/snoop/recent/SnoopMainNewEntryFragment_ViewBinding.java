/*
 * Fills the fragment's three bound view fields by looking each one up by id in the given root
 * view. unbind later nulls those fields and drops its own target, so it can run only once; a
 * second call throws IllegalStateException.
 */
package com.ixdenex.android.app.ui.screen.snoop.recent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.recyclerview.ContentAwareRecyclerView;

public class SnoopMainNewEntryFragment_ViewBinding implements Unbinder {
  private SnoopMainNewEntryFragment target;

  public SnoopMainNewEntryFragment_ViewBinding(SnoopMainNewEntryFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class; the quoted
    // text names the field in that message.
    target.challengeEntriesContentGrid = Utils.findRequiredViewAsType(source, R.id.challenge_entries_list, "field 'challengeEntriesContentGrid'", ContentAwareRecyclerView.class);
    target.challengeEntriesContentErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'challengeEntriesContentErrorView'", CommonContentErrorView.class);
    target.refreshChallengeEntriesContent = Utils.findRequiredViewAsType(source, R.id.refresh_challenge, "field 'refreshChallengeEntriesContent'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local variable and the field cleared first, so a repeated call
    // fails the null check.
    SnoopMainNewEntryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.challengeEntriesContentGrid = null;
    target.challengeEntriesContentErrorView = null;
    target.refreshChallengeEntriesContent = null;
  }
}
