/*
 * Binds the comments screen's views into a CommentsActivity and wires its click and editor-action
 * callbacks. bind looks up each id under source through the finder, assigns the five view fields,
 * and attaches listeners that forward to the activity's handler methods. unbind clears those
 * fields again.
 */
package com.ixdenex.android.app.view.comments;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdenex.android.R;

public class CommentsActivity$$ViewBinder<T extends CommentsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the description string names the field or
    // method in that error.
    view = finder.findRequiredView(source, R.id.list_comments, "field 'commentsList'");
    target.commentsList = finder.castView(view, R.id.list_comments, "field 'commentsList'");
    view = finder.findRequiredView(source, R.id.panel_write_comment, "field 'writeCommentPanel'");
    target.writeCommentPanel = view;
    view = finder.findRequiredView(source, R.id.field_comment, "field 'commentField' and method 'onCommentFieldActionReceived'");
    target.commentField = finder.castView(view, R.id.field_comment, "field 'commentField'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        // Only the action id and key event are passed on; the TextView argument is dropped. The
        // returned boolean tells the field whether the action was consumed.
        @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          return target.onCommentFieldActionReceived(p1, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.label_empty, "field 'emptyLabel'");
    target.emptyLabel = view;
    view = finder.findRequiredView(source, R.id.panel_connectivity_error, "field 'connectivityErrorPanel'");
    target.connectivityErrorPanel = view;
    view = finder.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not close the
    // screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.action_submit_comment, "method 'onSubmitCommentClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSubmitCommentClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.action_refresh, "method 'onActionRefreshClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onActionRefreshClicked();
        }
      });
  }

  /**
   * Only the fields are cleared here; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.commentsList = null;
    target.writeCommentPanel = null;
    target.commentField = null;
    target.emptyLabel = null;
    target.connectivityErrorPanel = null;
  }
}
