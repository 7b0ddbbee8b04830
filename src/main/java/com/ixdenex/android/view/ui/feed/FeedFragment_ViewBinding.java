/*
 * Binds FeedFragment to its inflated views. The constructor looks up the list and the swipe layout
 * by id, fails if either is absent or of the wrong type, and routes clicks on the home icon to
 * returnHome. unbind undoes each step and nulls the target, so a second call throws.
 */
package com.ixdenex.android.view.ui.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSnapRecyclerView;

public class FeedFragment_ViewBinding<T extends FeedFragment> implements Unbinder {
  protected T target;

  private View homeView;

  public FeedFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.feedList = Utils.findRequiredViewAsType(source, R.id.list_feed, "field 'feedList'", LMSnapRecyclerView.class);
    target.swipeRefreshList = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_list, "field 'swipeRefreshList'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.icon_action_home, "method 'returnHome'");
    homeView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap posts one tab switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.returnHome();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.feedList = null;
    target.swipeRefreshList = null;

    homeView.setOnClickListener(null);
    homeView = null;

    this.target = null;
  }
}
