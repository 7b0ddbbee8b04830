/*
 * Attaches click handlers for the share screen's buttons, each calling the matching method on the
 * activity. There are no field bindings here, only listeners. Every button view is kept so that
 * unbind() can detach its listener, and unbind() may run only once.
 */
package com.ixdenex.android.view.ui.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

/**
 * The target is typed generically so that subclasses of the share activity can reuse this binding.
 */
public class ShareVideoActivity_ViewBinding<T extends ShareVideoActivity> implements Unbinder {
  protected T target;

  private View shareLaterView;
  private View moreShareView;
  private View closeView;
  private View messengerView;
  private View instagramView;
  private View facebookView;
  private View whatsAppView;
  private View twitterView;
  private View emailView;

  /**
   * Each findRequiredView call throws if the layout lacks that id, so every listed button must be
   * in the layout.
   */
  public ShareVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.action_share_later, "method 'shareLater'");
    shareLaterView = view;
    // The debouncing listener drops clicks that come too quickly after the previous one, which
    // prevents double launches of share intents or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.shareLater();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_more_share, "method 'toMoreShare'");
    moreShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toMoreShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_messenger, "method 'shareToFacebookMessenger'");
    messengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.shareToFacebookMessenger();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_instagram, "method 'shareToInstagram'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.shareToInstagram();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_facebook, "method 'shareToFacebook'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.shareToFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_whatsapp, "method 'shareToWhatsApp'");
    whatsAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.shareToWhatsApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_twitter, "method 'shareToTwitter'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.shareToTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_email, "method 'shareToEmail'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.shareToEmail();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, because the first call clears target.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing each listener drops the views' references to the activity.
    shareLaterView.setOnClickListener(null);
    shareLaterView = null;
    moreShareView.setOnClickListener(null);
    moreShareView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    messengerView.setOnClickListener(null);
    messengerView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    whatsAppView.setOnClickListener(null);
    whatsAppView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    emailView.setOnClickListener(null);
    emailView = null;

    // Clearing target marks this binding as used up, which makes a later unbind() call throw.
    this.target = null;
  }
}
