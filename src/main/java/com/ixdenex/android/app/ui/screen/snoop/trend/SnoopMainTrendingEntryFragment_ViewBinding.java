/*
 * Binds the fragment's three annotated view fields by looking them up in the inflated layout, and
 * clears them again on unbind.
 */
package com.ixdenex.android.app.ui.screen.snoop.trend;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.recyclerview.ContentAwareRecyclerView;

public class SnoopMainTrendingEntryFragment_ViewBinding implements Unbinder {
  private SnoopMainTrendingEntryFragment target;

  public SnoopMainTrendingEntryFragment_ViewBinding(SnoopMainTrendingEntryFragment target,
      View source) {
    this.target = target;

    // Each lookup is required, so findRequiredViewAsType throws if the id is missing from the
    // layout or the view has another type, and a layout change fails here at bind time.
    target.challengeEntriesContentGrid = Utils.findRequiredViewAsType(source, R.id.challenge_entries_list, "field 'challengeEntriesContentGrid'", ContentAwareRecyclerView.class);
    target.challengeEntriesContentErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'challengeEntriesContentErrorView'", CommonContentErrorView.class);
    target.refreshChallengeEntriesContent = Utils.findRequiredViewAsType(source, R.id.refresh_challenge, "field 'refreshChallengeEntriesContent'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SnoopMainTrendingEntryFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice;
    // dropping the three field references stops the fragment holding the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.challengeEntriesContentGrid = null;
    target.challengeEntriesContentErrorView = null;
    target.refreshChallengeEntriesContent = null;
  }
}
