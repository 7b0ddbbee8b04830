/*
 * Wires MainFragment to its layout. It looks up the video background and casts it to the field's
 * type, then gives each of five action views a click listener that calls the matching fragment
 * method. Every listener is ButterKnife's debouncing listener, which ignores rapid repeat clicks.
 * A missing view makes findRequiredView fail, and the error names the field or method.
 */
package com.ixdenex.android.view.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdenex.android.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous click listeners capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_background, "field 'vidBackground'");
    target.vidBackground = finder.castView(view, R.id.video_background, "field 'vidBackground'");
    view = finder.findRequiredView(source, R.id.action_start, "method 'startNewProject'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.startNewProject();
      }
    });
    view = finder.findRequiredView(source, R.id.icon_action_feed, "method 'toFeed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toFeed();
      }
    });
    view = finder.findRequiredView(source, R.id.icon_action_profile, "method 'toProfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.icon_action_find_friends, "method 'toFindFriends'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toFindFriends();
      }
    });
    view = finder.findRequiredView(source, R.id.icon_action_notif, "method 'toNotifications'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toNotifications();
      }
    });
  }

  /**
   * Only the field is cleared; the click listeners stay on their views and still reference the
   * target.
   */
  @Override public void unbind(T target) {
    target.vidBackground = null;
  }
}
