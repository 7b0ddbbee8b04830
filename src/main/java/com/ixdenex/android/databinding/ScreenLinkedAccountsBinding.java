/*
 * Wraps an inflated screen_linked_accounts tree, whose root is a LinearLayout, and exposes a
 * toolbar and, for three accounts, a ConstraintLayout row and a SwitchCompat toggle, plus one
 * CardView. inflate creates the tree and delegates to bind. bind finds the eight ids in a fixed
 * order and builds the instance only when each lookup returns a view; otherwise it throws naming
 * the first missing id.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of screen_linked_accounts that its users reach, one field a view id.
 */
public final class ScreenLinkedAccountsBinding implements ViewBinding {
  /**
   * A LinearLayout here rather than a ConstraintLayout. bind's cast must match whatever the
   * layout's top element is.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only one account has a CardView bound; the other two rows are reached only through their
   * ConstraintLayout fields.
   */
  @NonNull
  public final CardView cardAccountFacebook;

  @NonNull
  public final ConstraintLayout linkedAccountFacebook;

  @NonNull
  public final ConstraintLayout linkedAccountGoogle;

  @NonNull
  public final ConstraintLayout linkedAccountSnapchat;

  /**
   * The three toggles are bound as SwitchCompat. Their checked state is neither read nor set in
   * this class.
   */
  @NonNull
  public final SwitchCompat toggleFacebook;

  @NonNull
  public final SwitchCompat toggleGoogle;

  @NonNull
  public final SwitchCompat toggleSnapchat;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private and reached only from bind, with the arguments in the same order as the lookups.
   */
  private ScreenLinkedAccountsBinding(@NonNull LinearLayout rootView, @NonNull CardView cardAccountFacebook, @NonNull ConstraintLayout linkedAccountFacebook, @NonNull ConstraintLayout linkedAccountGoogle, @NonNull ConstraintLayout linkedAccountSnapchat, @NonNull SwitchCompat toggleFacebook, @NonNull SwitchCompat toggleGoogle, @NonNull SwitchCompat toggleSnapchat, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cardAccountFacebook = cardAccountFacebook;
    this.linkedAccountFacebook = linkedAccountFacebook;
    this.linkedAccountGoogle = linkedAccountGoogle;
    this.linkedAccountSnapchat = linkedAccountSnapchat;
    this.toggleFacebook = toggleFacebook;
    this.toggleGoogle = toggleGoogle;
    this.toggleSnapchat = toggleSnapchat;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenLinkedAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is left detached and its layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenLinkedAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means inflate returns the LinearLayout root rather than parent, which the cast
    // in bind depends on. Attaching happens afterwards via addView.
    View root = inflater.inflate(R.layout.screen_linked_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ScreenLinkedAccountsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run card, three rows, three toggles, then toolbar. If toggle_google is absent,
    // id holds it when the block breaks, and toolbar is never checked.
    missingId: {
      id = R.id.card_account_facebook;
      CardView cardAccountFacebook = ViewBindings.findChildViewById(rootView, id);
      if (cardAccountFacebook == null) {
        break missingId;
      }

      id = R.id.linked_account_facebook;
      ConstraintLayout linkedAccountFacebook = ViewBindings.findChildViewById(rootView, id);
      if (linkedAccountFacebook == null) {
        break missingId;
      }

      id = R.id.linked_account_google;
      ConstraintLayout linkedAccountGoogle = ViewBindings.findChildViewById(rootView, id);
      if (linkedAccountGoogle == null) {
        break missingId;
      }

      id = R.id.linked_account_snapchat;
      ConstraintLayout linkedAccountSnapchat = ViewBindings.findChildViewById(rootView, id);
      if (linkedAccountSnapchat == null) {
        break missingId;
      }

      id = R.id.toggle_facebook;
      SwitchCompat toggleFacebook = ViewBindings.findChildViewById(rootView, id);
      if (toggleFacebook == null) {
        break missingId;
      }

      id = R.id.toggle_google;
      SwitchCompat toggleGoogle = ViewBindings.findChildViewById(rootView, id);
      if (toggleGoogle == null) {
        break missingId;
      }

      id = R.id.toggle_snapchat;
      SwitchCompat toggleSnapchat = ViewBindings.findChildViewById(rootView, id);
      if (toggleSnapchat == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, or it throws ClassCastException.
      return new ScreenLinkedAccountsBinding((LinearLayout) rootView, cardAccountFacebook, linkedAccountFacebook, linkedAccountGoogle, linkedAccountSnapchat, toggleFacebook, toggleGoogle, toggleSnapchat, toolbar);
    }
    // Only reached after a break; the stored id becomes its full resource name in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
