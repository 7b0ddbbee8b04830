/*
 * Connects a CommentsActivity to its layout. The constructor looks up each view by id, assigns the
 * five view fields, and installs the editor-action listener and three click listeners that call
 * the activity's handler methods. It also keeps references to the views that got listeners so that
 * unbind can remove those listeners, clear the activity's view fields, and mark the binding as
 * used up. unbind can succeed only once.
 */
package com.ixdenex.android.app.view.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSimpleListView;

public class CommentsActivity_ViewBinding<T extends CommentsActivity> implements Unbinder {
  protected T target;

  private View viewFieldComment;

  private View viewIconActionBack;

  private View viewActionSubmitComment;

  private View viewActionRefresh;

  public CommentsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field or method in its description
    // string if the id is missing from the layout.
    target.commentsList = Utils.findRequiredViewAsType(source, R.id.list_comments, "field 'commentsList'", LMSimpleListView.class);
    target.writeCommentPanel = Utils.findRequiredView(source, R.id.panel_write_comment, "field 'writeCommentPanel'");
    // This view serves as both the commentField field and the source of IME actions, so it is
    // found once and used for both.
    view = Utils.findRequiredView(source, R.id.field_comment, "field 'commentField' and method 'onCommentFieldActionReceived'");
    target.commentField = Utils.castView(view, R.id.field_comment, "field 'commentField'", EditText.class);
    viewFieldComment = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The activity's return value is passed through, so true consumes the action and false
        // lets the field handle it.
        return target.onCommentFieldActionReceived(actionId, event);
      }
    });
    target.emptyLabel = Utils.findRequiredView(source, R.id.label_empty, "field 'emptyLabel'");
    target.connectivityErrorPanel = Utils.findRequiredView(source, R.id.panel_connectivity_error, "field 'connectivityErrorPanel'");
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
    viewIconActionBack = view;
    // Debounced listeners drop further clicks until their re-enable step runs on the main thread,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_submit_comment, "method 'onSubmitCommentClicked'");
    viewActionSubmitComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmitCommentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_refresh, "method 'onActionRefreshClicked'");
    viewActionRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onActionRefreshClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be released with the layout even while the activity object
    // lives on.
    target.commentsList = null;
    target.writeCommentPanel = null;
    target.commentField = null;
    target.emptyLabel = null;
    target.connectivityErrorPanel = null;

    ((TextView) viewFieldComment).setOnEditorActionListener(null);
    viewFieldComment = null;
    viewIconActionBack.setOnClickListener(null);
    viewIconActionBack = null;
    viewActionSubmitComment.setOnClickListener(null);
    viewActionSubmitComment = null;
    viewActionRefresh.setOnClickListener(null);
    viewActionRefresh = null;

    this.target = null;
  }
}
