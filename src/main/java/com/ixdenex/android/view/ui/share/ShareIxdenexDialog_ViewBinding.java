/*
 * Routes clicks on twelve views of the share layout to the matching no-argument methods of
 * ShareIxdenexDialog, and later detaches them. No fields of target are assigned; each view is kept
 * here only so unbind can remove its listener. The constructor runs once and unbind may run once
 * after it.
 */
package com.ixdenex.android.view.ui.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class ShareIxdenexDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, and used as the marker that bindings are
   * still active.
   */
  private ShareIxdenexDialog target;

  /**
   * The twelve view fields exist only so unbind can reach the views after this.target is cleared.
   */
  private View snapChatView;

  private View instagramView;

  private View smsView;

  private View messengerView;

  private View facebookView;

  private View twitterView;

  private View mailView;

  private View backView;

  private View closeView;

  private View whatsAppView;

  private View moreView;

  private View doneView;

  /**
   * Each id must exist in source, or Utils.findRequiredView throws with the quoted method name in
   * its message. The lambdas capture the final target parameter, not the field, so clearing the
   * field in unbind does not stop a listener that is still attached.
   */
  public ShareIxdenexDialog_ViewBinding(final ShareIxdenexDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.action_share_snap_chat, "method 'shareToSnapChat'");
    snapChatView = view;
    // The debouncing listener ignores later clicks until its reset runs, so a double tap starts
    // only one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToSnapChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_instagram, "method 'shareToInstagram'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToInstagram();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_sms, "method 'shareToSMS'");
    smsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToSMS();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_messenger, "method 'shareToMessenger'");
    messengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToMessenger();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_facebook, "method 'shareToFacebook'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_twitter, "method 'shareToTwitter'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_mail, "method 'shareToEmail'");
    mailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToEmail();
      }
    });
    // share_back_btn is bound even when onCreateView sets it to GONE; a view that is gone cannot
    // be clicked, so the listener simply never fires.
    view = Utils.findRequiredView(source, R.id.share_back_btn, "method 'backToCreateScreen'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backToCreateScreen();
      }
    });
    // Close and done call different methods, but both methods invoke the callback's onDone.
    view = Utils.findRequiredView(source, R.id.share_close_btn, "method 'backToProjectScreen'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backToProjectScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_whatsapp, "method 'shareToWhatsApp'");
    whatsAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToWhatsApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_more, "method 'openMoreShareOption'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMoreShareOption();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_done, "method 'doneSharing'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doneSharing();
      }
    });
  }

  @Override
  public void unbind() {
    ShareIxdenexDialog target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every listener is removed and every view reference is dropped, so the views no longer hold
    // the listeners that capture target.
    snapChatView.setOnClickListener(null);
    snapChatView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    smsView.setOnClickListener(null);
    smsView = null;
    messengerView.setOnClickListener(null);
    messengerView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    mailView.setOnClickListener(null);
    mailView = null;
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    whatsAppView.setOnClickListener(null);
    whatsAppView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
