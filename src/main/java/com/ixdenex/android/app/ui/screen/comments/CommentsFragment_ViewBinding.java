/*
 * Connects CommentsFragment's fields and handlers to the views under a given root. The constructor
 * looks up each required id, casts it where a specific type is needed, stores it on the fragment
 * and attaches a listener that calls the matching fragment method. Views that carry listeners are
 * also kept in private fields so unbind can detach those listeners and clear every reference.
 * unbind may run only once: a second call throws.
 */
package com.ixdenex.android.app.ui.screen.comments;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.KeyboardSensitiveRelativeLayout;
import com.ixdenex.android.view.widget.LMSimpleListView;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

public class CommentsFragment_ViewBinding implements Unbinder {
  private CommentsFragment target;

  /**
   * These view fields exist only so unbind can remove their listeners.
   */
  private View backView;

  private View mentionView;

  private View hashtagView;

  private View commentFieldView;

  private View submitCommentView;

  private View refreshView;

  public CommentsFragment_ViewBinding(CommentsFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is not found; the description string is used in that error
    // message.
    target.actionBar = Utils.findRequiredView(source, R.id.panel_action_bar, "field 'actionBar'");
    target.panelMain = Utils.findRequiredViewAsType(source, R.id.panel_main, "field 'panelMain'", KeyboardSensitiveRelativeLayout.class);
    target.commentsList = Utils.findRequiredViewAsType(source, R.id.list_comments, "field 'commentsList'", LMSimpleListView.class);
    target.suggestionList = Utils.findRequiredViewAsType(source, R.id.list_suggestion, "field 'suggestionList'", LMSimpleRecyclerView.class);
    target.writeCommentPanel = Utils.findRequiredView(source, R.id.panel_write_comment, "field 'writeCommentPanel'");
    View view;
    // One view serves both as the commentField reference and as the source of editor actions.
    view = Utils.findRequiredView(source, R.id.field_comment, "field 'commentField' and method 'onCommentFieldActionReceived'");
    target.commentField = Utils.castView(view, R.id.field_comment, "field 'commentField'", EditText.class);
    commentFieldView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The fragment's boolean is returned as is, so true marks the action as consumed.
        return target.onCommentFieldActionReceived(actionId, event);
      }
    });
    target.emptyLabel = Utils.findRequiredView(source, R.id.label_empty, "field 'emptyLabel'");
    target.connectivityErrorPanel = Utils.findRequiredView(source, R.id.panel_connectivity_error, "field 'connectivityErrorPanel'");
    target.wordCount = Utils.findRequiredViewAsType(source, R.id.word_count, "field 'wordCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_submit_comment, "field 'submitComment' and method 'onSubmitCommentClicked'");
    target.submitComment = view;
    submitCommentView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on submit calls
    // onSubmitCommentClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitCommentClicked();
      }
    });
    target.submitCommentImage = Utils.findRequiredViewAsType(source, R.id.submit_comment_image, "field 'submitCommentImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.action_mention, "field 'actionMention' and method 'onMentionClicked'");
    target.actionMention = Utils.castView(view, R.id.action_mention, "field 'actionMention'", ImageView.class);
    mentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMentionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_hashtag, "field 'actionHashtag' and method 'onHashtagClicked'");
    target.actionHashtag = Utils.castView(view, R.id.action_hashtag, "field 'actionHashtag'", ImageView.class);
    hashtagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHashtagClicked();
      }
    });
    // Back and refresh have no field on the fragment, only a click handler.
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_refresh, "method 'onActionRefreshClicked'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionRefreshClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CommentsFragment target = this.target;
    // target is cleared as the first step, which is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view references so it keeps no views from a destroyed layout.
    target.actionBar = null;
    target.panelMain = null;
    target.commentsList = null;
    target.suggestionList = null;
    target.writeCommentPanel = null;
    target.commentField = null;
    target.emptyLabel = null;
    target.connectivityErrorPanel = null;
    target.wordCount = null;
    target.submitComment = null;
    target.submitCommentImage = null;
    target.actionMention = null;
    target.actionHashtag = null;

    ((TextView) commentFieldView).setOnEditorActionListener(null);
    // Each listener view is released only after its listener is detached.
    commentFieldView = null;
    submitCommentView.setOnClickListener(null);
    submitCommentView = null;
    mentionView.setOnClickListener(null);
    mentionView = null;
    hashtagView.setOnClickListener(null);
    hashtagView = null;
    backView.setOnClickListener(null);
    backView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
