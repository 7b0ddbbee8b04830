/*
 * Wires each share, close and done view of a ShareIxdenexDialog layout to its matching dialog
 * method through click listeners, and detaches them again in unbind(). The constructor does all
 * the binding in one pass, storing every view it finds so that unbind() can later clear its
 * listener. The bound views and the target are held only by this object between those two calls,
 * and unbind() may run at most once.
 */
package com.ixdenex.android.app.ui.screen.create.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

/**
 * Binds each share, close and done view in the dialog layout to a ShareIxdenexDialog method, and
 * releases those bindings in unbind().
 */
public final class ShareIxdenexDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(), so a null value marks bindings that are already
   * cleared.
   */
  private ShareIxdenexDialog target;

  /**
   * Each view field exists only so unbind() can remove the listener installed on that view.
   */
  private View viewShareSnapChat;

  private View viewShareMessenger;

  private View viewShareInstagram;

  private View viewShareFacebook;

  private View viewShareTwitter;

  private View viewShareWhatsApp;

  private View viewShareSms;

  private View viewShareMail;

  private View viewShareMore;

  private View viewShareClose;

  private View viewDone;

  /**
   * Utils.findRequiredView throws if the id is absent from source, using the description string in
   * its message, so a layout missing any of these eleven views fails at construction, not on
   * click.
   */
  public ShareIxdenexDialog_ViewBinding(ShareIxdenexDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.action_share_snap_chat, "method 'shareToSnapChat'");
    viewShareSnapChat = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // re-enabled, so a quick double tap starts one share rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This uses the constructor parameter captured by the anonymous class, not the field, so
        // nulling the field in unbind() alone would not stop calls; removing the listener does.
        target.shareToSnapChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_messenger, "method 'shareToMessenger'");
    viewShareMessenger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToMessenger();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_instagram, "method 'shareToInstagram'");
    viewShareInstagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToInstagram();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_facebook, "method 'shareToFacebook'");
    viewShareFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_twitter, "method 'shareToTwitter'");
    viewShareTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_whatsapp, "method 'shareToWhatsApp'");
    viewShareWhatsApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToWhatsApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_sms, "method 'shareToSMS'");
    viewShareSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToSMS();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_mail, "method 'shareToEmail'");
    viewShareMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_more, "method 'openMoreShareOption'");
    viewShareMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMoreShareOption();
      }
    });
    // The close button and the done button call different dialog methods, backToProjectScreen and
    // doneSharing.
    view = Utils.findRequiredView(source, R.id.share_close_btn, "method 'backToProjectScreen'");
    viewShareClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backToProjectScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_done, "method 'doneSharing'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doneSharing();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call to unbind() fails here instead of hitting the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener before dropping the view stops the views, which may outlive this
    // object, from keeping the dialog reachable through their listeners.
    viewShareSnapChat.setOnClickListener(null);
    viewShareSnapChat = null;
    viewShareMessenger.setOnClickListener(null);
    viewShareMessenger = null;
    viewShareInstagram.setOnClickListener(null);
    viewShareInstagram = null;
    viewShareFacebook.setOnClickListener(null);
    viewShareFacebook = null;
    viewShareTwitter.setOnClickListener(null);
    viewShareTwitter = null;
    viewShareWhatsApp.setOnClickListener(null);
    viewShareWhatsApp = null;
    viewShareSms.setOnClickListener(null);
    viewShareSms = null;
    viewShareMail.setOnClickListener(null);
    viewShareMail = null;
    viewShareMore.setOnClickListener(null);
    viewShareMore = null;
    viewShareClose.setOnClickListener(null);
    viewShareClose = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
