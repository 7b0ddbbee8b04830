/*
 * Gives typed access to the settings screen, whose layout R.layout.screen_settings carries 29
 * views reached by id: five CardViews, four label TextViews, seventeen ConstraintLayout setting
 * items, a Toolbar and two more TextViews. inflate builds the tree and hands its root to bind.
 * bind looks up each view under the root and stops at the first one that is missing. Otherwise it
 * passes all 29, with the root cast to ConstraintLayout, to the private constructor. Every
 * instance thus holds non-null final references into one tree, and getRoot returns its top layout.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of screen_settings that its users reach, one field a view id.
 */
public final class ScreenSettingsBinding implements ViewBinding {
  /**
   * Private, and exposed by getRoot typed as ConstraintLayout. The seventeen setting items share
   * that type, but only this field is the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five cards are fields separate from the setting items with similar names. The binding
   * records no nesting between them: each is found by its own id anywhere under the root.
   */
  @NonNull
  public final CardView cardAccountDetails;

  @NonNull
  public final CardView cardChangePassword;

  @NonNull
  public final CardView cardDebug;

  @NonNull
  public final CardView cardSignout;

  @NonNull
  public final CardView cardUserLikedLomotifs;

  /**
   * The binding sets no text. labelCacheSize, labelDevBuild and labelPassword show what the layout
   * gives them until a caller changes them.
   */
  @NonNull
  public final TextView labelCacheSize;

  @NonNull
  public final TextView labelDevBuild;

  @NonNull
  public final TextView labelPassword;

  /**
   * Found by liked_privacy_status, whose id, unlike the three label fields above, has no label_
   * prefix.
   */
  @NonNull
  public final TextView likedPrivacyStatus;

  /**
   * The seventeen ConstraintLayout items from here on are each bound to the setting_item_ id that
   * matches the field name; for example, settingItemReportABug comes from
   * setting_item_report_a_bug. The binding attaches no listeners to them.
   */
  @NonNull
  public final ConstraintLayout settingItemAccountDetails;

  @NonNull
  public final ConstraintLayout settingItemCg;

  @NonNull
  public final ConstraintLayout settingItemChangePassword;

  @NonNull
  public final ConstraintLayout settingItemClearCache;

  @NonNull
  public final ConstraintLayout settingItemDebug;

  @NonNull
  public final ConstraintLayout settingItemFaq;

  @NonNull
  public final ConstraintLayout settingItemJoinCommunity;

  @NonNull
  public final ConstraintLayout settingItemLanguage;

  @NonNull
  public final ConstraintLayout settingItemLeaveSuggestion;

  @NonNull
  public final ConstraintLayout settingItemLinkedAccounts;

  @NonNull
  public final ConstraintLayout settingItemOsl;

  @NonNull
  public final ConstraintLayout settingItemPp;

  @NonNull
  public final ConstraintLayout settingItemReportABug;

  @NonNull
  public final ConstraintLayout settingItemSignout;

  @NonNull
  public final ConstraintLayout settingItemSupport;

  @NonNull
  public final ConstraintLayout settingItemTou;

  @NonNull
  public final ConstraintLayout settingItemUserLikedLomotifs;

  /**
   * Comes from R.id.toolbar, an id name the other screen bindings also look up. The lookup is
   * scoped to this root, so only this tree's toolbar is found.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * tvLanguageSetting and tvToast come from tv_language_setting and tv_toast, the last two lookups
   * in bind.
   */
  @NonNull
  public final TextView tvLanguageSetting;

  @NonNull
  public final TextView tvToast;

  /**
   * Takes thirty parameters, many of them sharing a type: five CardViews, six TextViews, and
   * eighteen ConstraintLayouts counting the root. The compiler cannot catch two same-typed
   * arguments swapped in bind's call, and a swap would bind a field to the wrong view, so that
   * call's order must match this list.
   */
  private ScreenSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardAccountDetails, @NonNull CardView cardChangePassword, @NonNull CardView cardDebug, @NonNull CardView cardSignout, @NonNull CardView cardUserLikedLomotifs, @NonNull TextView labelCacheSize, @NonNull TextView labelDevBuild, @NonNull TextView labelPassword, @NonNull TextView likedPrivacyStatus, @NonNull ConstraintLayout settingItemAccountDetails, @NonNull ConstraintLayout settingItemCg, @NonNull ConstraintLayout settingItemChangePassword, @NonNull ConstraintLayout settingItemClearCache, @NonNull ConstraintLayout settingItemDebug, @NonNull ConstraintLayout settingItemFaq, @NonNull ConstraintLayout settingItemJoinCommunity, @NonNull ConstraintLayout settingItemLanguage, @NonNull ConstraintLayout settingItemLeaveSuggestion, @NonNull ConstraintLayout settingItemLinkedAccounts, @NonNull ConstraintLayout settingItemOsl, @NonNull ConstraintLayout settingItemPp, @NonNull ConstraintLayout settingItemReportABug, @NonNull ConstraintLayout settingItemSignout, @NonNull ConstraintLayout settingItemSupport, @NonNull ConstraintLayout settingItemTou, @NonNull ConstraintLayout settingItemUserLikedLomotifs, @NonNull Toolbar toolbar, @NonNull TextView tvLanguageSetting, @NonNull TextView tvToast) {
    this.rootView = rootView;
    this.cardAccountDetails = cardAccountDetails;
    this.cardChangePassword = cardChangePassword;
    this.cardDebug = cardDebug;
    this.cardSignout = cardSignout;
    this.cardUserLikedLomotifs = cardUserLikedLomotifs;
    this.labelCacheSize = labelCacheSize;
    this.labelDevBuild = labelDevBuild;
    this.labelPassword = labelPassword;
    this.likedPrivacyStatus = likedPrivacyStatus;
    this.settingItemAccountDetails = settingItemAccountDetails;
    this.settingItemCg = settingItemCg;
    this.settingItemChangePassword = settingItemChangePassword;
    this.settingItemClearCache = settingItemClearCache;
    this.settingItemDebug = settingItemDebug;
    this.settingItemFaq = settingItemFaq;
    this.settingItemJoinCommunity = settingItemJoinCommunity;
    this.settingItemLanguage = settingItemLanguage;
    this.settingItemLeaveSuggestion = settingItemLeaveSuggestion;
    this.settingItemLinkedAccounts = settingItemLinkedAccounts;
    this.settingItemOsl = settingItemOsl;
    this.settingItemPp = settingItemPp;
    this.settingItemReportABug = settingItemReportABug;
    this.settingItemSignout = settingItemSignout;
    this.settingItemSupport = settingItemSupport;
    this.settingItemTou = settingItemTou;
    this.settingItemUserLikedLomotifs = settingItemUserLikedLomotifs;
    this.toolbar = toolbar;
    this.tvLanguageSetting = tvLanguageSetting;
    this.tvToast = tvToast;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it unattached; the caller
    // places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater uses parent only for layout params. The addView
    // below attaches the root, and throws NullPointerException if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.screen_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ScreenSettingsBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so the throw after the block can name the lookup that
    // failed.
    int id;
    missingId: {
      // The 29 lookups run in alphabetical order of id, from card_ to tv_, so when several views
      // are missing the message names the alphabetically first.
      id = R.id.card_account_details;
      CardView cardAccountDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardAccountDetails == null) {
        break missingId;
      }

      id = R.id.card_change_password;
      CardView cardChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (cardChangePassword == null) {
        break missingId;
      }

      id = R.id.card_debug;
      CardView cardDebug = ViewBindings.findChildViewById(rootView, id);
      if (cardDebug == null) {
        break missingId;
      }

      id = R.id.card_signout;
      CardView cardSignout = ViewBindings.findChildViewById(rootView, id);
      if (cardSignout == null) {
        break missingId;
      }

      id = R.id.card_user_liked_lomotifs;
      CardView cardUserLikedLomotifs = ViewBindings.findChildViewById(rootView, id);
      if (cardUserLikedLomotifs == null) {
        break missingId;
      }

      id = R.id.label_cache_size;
      TextView labelCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (labelCacheSize == null) {
        break missingId;
      }

      id = R.id.label_dev_build;
      TextView labelDevBuild = ViewBindings.findChildViewById(rootView, id);
      if (labelDevBuild == null) {
        break missingId;
      }

      id = R.id.label_password;
      TextView labelPassword = ViewBindings.findChildViewById(rootView, id);
      if (labelPassword == null) {
        break missingId;
      }

      id = R.id.liked_privacy_status;
      TextView likedPrivacyStatus = ViewBindings.findChildViewById(rootView, id);
      if (likedPrivacyStatus == null) {
        break missingId;
      }

      // Seventeen setting_item_ lookups start here. If any item is missing, bind stops before
      // toolbar and the tv_ views are searched at all.
      id = R.id.setting_item_account_details;
      ConstraintLayout settingItemAccountDetails = ViewBindings.findChildViewById(rootView, id);
      if (settingItemAccountDetails == null) {
        break missingId;
      }

      id = R.id.setting_item_cg;
      ConstraintLayout settingItemCg = ViewBindings.findChildViewById(rootView, id);
      if (settingItemCg == null) {
        break missingId;
      }

      id = R.id.setting_item_change_password;
      ConstraintLayout settingItemChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (settingItemChangePassword == null) {
        break missingId;
      }

      id = R.id.setting_item_clear_cache;
      ConstraintLayout settingItemClearCache = ViewBindings.findChildViewById(rootView, id);
      if (settingItemClearCache == null) {
        break missingId;
      }

      id = R.id.setting_item_debug;
      ConstraintLayout settingItemDebug = ViewBindings.findChildViewById(rootView, id);
      if (settingItemDebug == null) {
        break missingId;
      }

      id = R.id.setting_item_faq;
      ConstraintLayout settingItemFaq = ViewBindings.findChildViewById(rootView, id);
      if (settingItemFaq == null) {
        break missingId;
      }

      id = R.id.setting_item_join_community;
      ConstraintLayout settingItemJoinCommunity = ViewBindings.findChildViewById(rootView, id);
      if (settingItemJoinCommunity == null) {
        break missingId;
      }

      id = R.id.setting_item_language;
      ConstraintLayout settingItemLanguage = ViewBindings.findChildViewById(rootView, id);
      if (settingItemLanguage == null) {
        break missingId;
      }

      id = R.id.setting_item_leave_suggestion;
      ConstraintLayout settingItemLeaveSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (settingItemLeaveSuggestion == null) {
        break missingId;
      }

      id = R.id.setting_item_linked_accounts;
      ConstraintLayout settingItemLinkedAccounts = ViewBindings.findChildViewById(rootView, id);
      if (settingItemLinkedAccounts == null) {
        break missingId;
      }

      id = R.id.setting_item_osl;
      ConstraintLayout settingItemOsl = ViewBindings.findChildViewById(rootView, id);
      if (settingItemOsl == null) {
        break missingId;
      }

      id = R.id.setting_item_pp;
      ConstraintLayout settingItemPp = ViewBindings.findChildViewById(rootView, id);
      if (settingItemPp == null) {
        break missingId;
      }

      id = R.id.setting_item_report_a_bug;
      ConstraintLayout settingItemReportABug = ViewBindings.findChildViewById(rootView, id);
      if (settingItemReportABug == null) {
        break missingId;
      }

      id = R.id.setting_item_signout;
      ConstraintLayout settingItemSignout = ViewBindings.findChildViewById(rootView, id);
      if (settingItemSignout == null) {
        break missingId;
      }

      id = R.id.setting_item_support;
      ConstraintLayout settingItemSupport = ViewBindings.findChildViewById(rootView, id);
      if (settingItemSupport == null) {
        break missingId;
      }

      id = R.id.setting_item_tou;
      ConstraintLayout settingItemTou = ViewBindings.findChildViewById(rootView, id);
      if (settingItemTou == null) {
        break missingId;
      }

      id = R.id.setting_item_user_liked_lomotifs;
      ConstraintLayout settingItemUserLikedLomotifs = ViewBindings.findChildViewById(rootView, id);
      if (settingItemUserLikedLomotifs == null) {
        break missingId;
      }

      // Only this tree is searched, so a toolbar elsewhere in the window does not satisfy this
      // lookup.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_language_setting;
      TextView tvLanguageSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageSetting == null) {
        break missingId;
      }

      id = R.id.tv_toast;
      TextView tvToast = ViewBindings.findChildViewById(rootView, id);
      if (tvToast == null) {
        break missingId;
      }

      // Reached only when all 29 lookups returned non-null. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ScreenSettingsBinding((ConstraintLayout) rootView, cardAccountDetails, cardChangePassword, cardDebug, cardSignout, cardUserLikedLomotifs, labelCacheSize, labelDevBuild, labelPassword, likedPrivacyStatus, settingItemAccountDetails, settingItemCg, settingItemChangePassword, settingItemClearCache, settingItemDebug, settingItemFaq, settingItemJoinCommunity, settingItemLanguage, settingItemLeaveSuggestion, settingItemLinkedAccounts, settingItemOsl, settingItemPp, settingItemReportABug, settingItemSignout, settingItemSupport, settingItemTou, settingItemUserLikedLomotifs, toolbar, tvLanguageSetting, tvToast);
    }
    // Example: a layout without setting_item_faq passes the first fourteen lookups and breaks at
    // the fifteenth. id is then R.id.setting_item_faq, and the message ends with its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null, so callers of bind and of both inflate methods get either a
    // complete binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
