/*
 * Holds typed references to the views of the settings screen layout and fills them in one pass.
 * inflate expands R.layout.screen_settings, attaches the result to a parent if asked, and hands
 * the root to bind. bind looks up each required child by id in a fixed order. It either builds the
 * binding from all of them or throws a NullPointerException naming the first id it could not find.
 * Because the constructor is private and only bind calls it, after every null check has passed,
 * each public field of a built instance refers to a non-null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsScreenBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the view it was given to ConstraintLayout, so
   * the layout's top-level element must be that class.
   */
  private final ConstraintLayout rootView;

  /**
   * Like every public field, this is set once in the constructor and is never null on a built
   * instance, because bind refuses to construct the binding while any lookup is missing.
   */
  public final AppCompatImageView actionCg;

  public final AppCompatImageView actionDebug;

  public final AppCompatImageView actionEmailSupport;

  public final AppCompatImageView actionFaq;

  /**
   * This one is declared as a plain ImageView, while some neighbouring action fields are
   * AppCompatImageView. The type here, the constructor parameter and the bind variable must all
   * agree with what the layout produces, or the assignment in bind throws ClassCastException.
   */
  public final ImageView actionLanguageSetting;

  public final ImageView actionLeaveSuggestion;

  public final ImageView actionOpenAccountDetails;

  public final ImageView actionOpenChangePassword;

  public final AppCompatImageView actionOpenJoinCommunity;

  public final ImageView actionOpenLinkedAccounts;

  /**
   * bind fills this field from an id whose name does not match the field name. Keep the field and
   * the id together when renaming either one.
   */
  public final ImageView actionOpenUserLikedVideos;

  public final AppCompatImageView actionOsl;

  public final AppCompatImageView actionPp;

  public final ImageView actionReportABug;

  public final AppCompatImageView actionTou;

  /**
   * This is the material AppBarLayout, looked up separately from toolbar. Holding both references
   * says nothing about how they nest in the layout.
   */
  public final AppBarLayout appbar;

  /**
   * The card fields come from card_* ids and are all required. A card dropped from the layout
   * makes bind throw; the field is never left null.
   */
  public final CardView cardAccountDetails;

  public final CardView cardChangePassword;

  public final CardView cardClearCache;

  public final CardView cardCommunityGuideline;

  public final CardView cardDebug;

  public final CardView cardFaq;

  public final CardView cardJoinCommunity;

  public final CardView cardLanguageSetting;

  public final CardView cardLeaveSuggestions;

  public final CardView cardLinkedAccounts;

  public final CardView cardOpenSourceLibrary;

  public final CardView cardPrivacyPolicy;

  public final CardView cardReportABug;

  public final CardView cardSignout;

  public final CardView cardSupport;

  public final CardView cardTerms;

  public final CardView cardUserLikedVideos;

  /**
   * The icon fields are AppCompatImageView throughout, so the layout must produce views that are
   * instances of that class at each icon_* id.
   */
  public final AppCompatImageView iconAccountDetails;

  public final AppCompatImageView iconCg;

  public final AppCompatImageView iconChangePassword;

  public final AppCompatImageView iconClearCache;

  public final AppCompatImageView iconDebug;

  public final AppCompatImageView iconEmailSupport;

  public final AppCompatImageView iconFaq;

  public final AppCompatImageView iconJoinCommunity;

  public final AppCompatImageView iconLanguageSetting;

  public final AppCompatImageView iconLeaveSuggestion;

  public final AppCompatImageView iconLinkedAccounts;

  public final AppCompatImageView iconOsl;

  public final AppCompatImageView iconPp;

  public final AppCompatImageView iconReportABug;

  public final AppCompatImageView iconSignout;

  public final AppCompatImageView iconTou;

  public final AppCompatImageView iconUserLikedVideos;

  /**
   * The text-bearing fields are plain TextView references, and bind does not read or set their
   * text.
   */
  public final TextView labelCacheSize;

  public final TextView labelDevBuild;

  public final TextView labelPassword;

  public final TextView likedPrivacyStatus;

  /**
   * This is the ScrollView holding the screen content. bind only checks that a view with this id
   * exists and has this class; it does not check where it sits.
   */
  public final ScrollView panelContent;

  public final LinearLayout panelDebugInfo;

  /**
   * The settingItem fields are ConstraintLayout containers from setting_item_* ids, each required
   * like the cards and icons.
   */
  public final ConstraintLayout settingItemAccountDetails;

  public final ConstraintLayout settingItemCg;

  public final ConstraintLayout settingItemChangePassword;

  public final ConstraintLayout settingItemClearCache;

  public final ConstraintLayout settingItemDebug;

  public final ConstraintLayout settingItemFaq;

  public final ConstraintLayout settingItemJoinCommunity;

  public final ConstraintLayout settingItemLanguage;

  public final ConstraintLayout settingItemLeaveSuggestion;

  public final ConstraintLayout settingItemLinkedAccounts;

  public final ConstraintLayout settingItemOsl;

  public final ConstraintLayout settingItemPp;

  public final ConstraintLayout settingItemReportABug;

  public final ConstraintLayout settingItemSignout;

  public final ConstraintLayout settingItemSupport;

  public final ConstraintLayout settingItemTou;

  public final ConstraintLayout settingItemUserLikedVideos;

  /**
   * This is androidx.appcompat.widget.Toolbar, not the platform android.widget.Toolbar. A layout
   * element of the platform class would fail the cast in bind.
   */
  public final Toolbar toolbar;

  public final TextView tvLanguageSetting;

  public final TextView tvTitle;

  public final TextView tvToast;

  /**
   * Takes every view by position. Many neighbouring parameters share a type, so swapping two
   * arguments at the single call in bind still compiles but wires a view into the wrong field.
   */
  private SettingsScreenBinding(ConstraintLayout rootView,
      AppCompatImageView actionCg, AppCompatImageView actionDebug,
      AppCompatImageView actionEmailSupport, AppCompatImageView actionFaq,
      ImageView actionLanguageSetting, ImageView actionLeaveSuggestion,
      ImageView actionOpenAccountDetails, ImageView actionOpenChangePassword,
      AppCompatImageView actionOpenJoinCommunity,
      ImageView actionOpenLinkedAccounts,
      ImageView actionOpenUserLikedVideos, AppCompatImageView actionOsl,
      AppCompatImageView actionPp, ImageView actionReportABug,
      AppCompatImageView actionTou, AppBarLayout appbar,
      CardView cardAccountDetails, CardView cardChangePassword,
      CardView cardClearCache, CardView cardCommunityGuideline,
      CardView cardDebug, CardView cardFaq, CardView cardJoinCommunity,
      CardView cardLanguageSetting, CardView cardLeaveSuggestions,
      CardView cardLinkedAccounts, CardView cardOpenSourceLibrary,
      CardView cardPrivacyPolicy, CardView cardReportABug,
      CardView cardSignout, CardView cardSupport, CardView cardTerms,
      CardView cardUserLikedVideos, AppCompatImageView iconAccountDetails,
      AppCompatImageView iconCg, AppCompatImageView iconChangePassword,
      AppCompatImageView iconClearCache, AppCompatImageView iconDebug,
      AppCompatImageView iconEmailSupport, AppCompatImageView iconFaq,
      AppCompatImageView iconJoinCommunity, AppCompatImageView iconLanguageSetting,
      AppCompatImageView iconLeaveSuggestion, AppCompatImageView iconLinkedAccounts,
      AppCompatImageView iconOsl, AppCompatImageView iconPp,
      AppCompatImageView iconReportABug, AppCompatImageView iconSignout,
      AppCompatImageView iconTou, AppCompatImageView iconUserLikedVideos,
      TextView labelCacheSize, TextView labelDevBuild,
      TextView labelPassword, TextView likedPrivacyStatus,
      ScrollView panelContent, LinearLayout panelDebugInfo,
      ConstraintLayout settingItemAccountDetails, ConstraintLayout settingItemCg,
      ConstraintLayout settingItemChangePassword,
      ConstraintLayout settingItemClearCache, ConstraintLayout settingItemDebug,
      ConstraintLayout settingItemFaq, ConstraintLayout settingItemJoinCommunity,
      ConstraintLayout settingItemLanguage,
      ConstraintLayout settingItemLeaveSuggestion,
      ConstraintLayout settingItemLinkedAccounts, ConstraintLayout settingItemOsl,
      ConstraintLayout settingItemPp, ConstraintLayout settingItemReportABug,
      ConstraintLayout settingItemSignout, ConstraintLayout settingItemSupport,
      ConstraintLayout settingItemTou,
      ConstraintLayout settingItemUserLikedVideos, Toolbar toolbar,
      TextView tvLanguageSetting, TextView tvTitle, TextView tvToast) {
    // Only stores the references. There are no null checks here because bind has already rejected
    // every null before calling, and no other code can reach this private constructor.
    this.rootView = rootView;
    this.actionCg = actionCg;
    this.actionDebug = actionDebug;
    this.actionEmailSupport = actionEmailSupport;
    this.actionFaq = actionFaq;
    this.actionLanguageSetting = actionLanguageSetting;
    this.actionLeaveSuggestion = actionLeaveSuggestion;
    this.actionOpenAccountDetails = actionOpenAccountDetails;
    this.actionOpenChangePassword = actionOpenChangePassword;
    this.actionOpenJoinCommunity = actionOpenJoinCommunity;
    this.actionOpenLinkedAccounts = actionOpenLinkedAccounts;
    this.actionOpenUserLikedVideos = actionOpenUserLikedVideos;
    this.actionOsl = actionOsl;
    this.actionPp = actionPp;
    this.actionReportABug = actionReportABug;
    this.actionTou = actionTou;
    this.appbar = appbar;
    this.cardAccountDetails = cardAccountDetails;
    this.cardChangePassword = cardChangePassword;
    this.cardClearCache = cardClearCache;
    this.cardCommunityGuideline = cardCommunityGuideline;
    this.cardDebug = cardDebug;
    this.cardFaq = cardFaq;
    this.cardJoinCommunity = cardJoinCommunity;
    this.cardLanguageSetting = cardLanguageSetting;
    this.cardLeaveSuggestions = cardLeaveSuggestions;
    this.cardLinkedAccounts = cardLinkedAccounts;
    this.cardOpenSourceLibrary = cardOpenSourceLibrary;
    this.cardPrivacyPolicy = cardPrivacyPolicy;
    this.cardReportABug = cardReportABug;
    this.cardSignout = cardSignout;
    this.cardSupport = cardSupport;
    this.cardTerms = cardTerms;
    this.cardUserLikedVideos = cardUserLikedVideos;
    this.iconAccountDetails = iconAccountDetails;
    this.iconCg = iconCg;
    this.iconChangePassword = iconChangePassword;
    this.iconClearCache = iconClearCache;
    this.iconDebug = iconDebug;
    this.iconEmailSupport = iconEmailSupport;
    this.iconFaq = iconFaq;
    this.iconJoinCommunity = iconJoinCommunity;
    this.iconLanguageSetting = iconLanguageSetting;
    this.iconLeaveSuggestion = iconLeaveSuggestion;
    this.iconLinkedAccounts = iconLinkedAccounts;
    this.iconOsl = iconOsl;
    this.iconPp = iconPp;
    this.iconReportABug = iconReportABug;
    this.iconSignout = iconSignout;
    this.iconTou = iconTou;
    this.iconUserLikedVideos = iconUserLikedVideos;
    this.labelCacheSize = labelCacheSize;
    this.labelDevBuild = labelDevBuild;
    this.labelPassword = labelPassword;
    this.likedPrivacyStatus = likedPrivacyStatus;
    this.panelContent = panelContent;
    this.panelDebugInfo = panelDebugInfo;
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
    this.settingItemUserLikedVideos = settingItemUserLikedVideos;
    this.toolbar = toolbar;
    this.tvLanguageSetting = tvLanguageSetting;
    this.tvTitle = tvTitle;
    this.tvToast = tvToast;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers get the
   * layout class without casting.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the view tree and binds it in one call. Callers that already hold an inflated view use
   * bind directly instead.
   */
  public static SettingsScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes parent but never attaches at this step. parent can still supply layout parameters for
    // the root, while attaching is decided below. Inflating with attach set to true would return
    // the parent instead of the layout root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.screen_settings, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    // When it is false, parent may be null and nothing is added anywhere.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing, the exception is thrown
    // after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view, not only one produced by inflate, and neither inflates nor attaches
   * anything. Each lookup goes through ViewBindings.findChildViewById on rootView, which returns
   * null rather than throwing when the id is not found.
   */
  public static SettingsScreenBinding bind(View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw after it, and the only
    // normal exit is the return at its end. Reaching the code after the block therefore means id
    // holds the id whose lookup returned null.
    missingId: {
      // Lookups run in this order and stop at the first null, so when several views are absent
      // only the earliest is reported. For example, if both appbar and toolbar are missing, the
      // exception names appbar because its lookup comes first.
      id = R.id.action_cg;
      // findChildViewById is generic in its return type, so the declared type of this variable
      // decides the cast. A view of an incompatible class at this id fails here with
      // ClassCastException, not with the missing-view message.
      AppCompatImageView actionCg = ViewBindings.findChildViewById(rootView, id);
      if (actionCg == null) {
        break missingId;
      }

      id = R.id.action_debug;
      AppCompatImageView actionDebug = ViewBindings.findChildViewById(rootView, id);
      if (actionDebug == null) {
        break missingId;
      }

      id = R.id.action_email_support;
      AppCompatImageView actionEmailSupport = ViewBindings.findChildViewById(rootView, id);
      if (actionEmailSupport == null) {
        break missingId;
      }

      id = R.id.action_faq;
      AppCompatImageView actionFaq = ViewBindings.findChildViewById(rootView, id);
      if (actionFaq == null) {
        break missingId;
      }

      id = R.id.action_language_setting;
      ImageView actionLanguageSetting = ViewBindings.findChildViewById(rootView, id);
      if (actionLanguageSetting == null) {
        break missingId;
      }

      id = R.id.action_leave_suggestion;
      ImageView actionLeaveSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (actionLeaveSuggestion == null) {
        break missingId;
      }

      id = R.id.action_open_account_details;
      ImageView actionOpenAccountDetails = ViewBindings.findChildViewById(rootView, id);
      if (actionOpenAccountDetails == null) {
        break missingId;
      }

      id = R.id.action_open_change_password;
      ImageView actionOpenChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (actionOpenChangePassword == null) {
        break missingId;
      }

      id = R.id.action_open_join_community;
      AppCompatImageView actionOpenJoinCommunity = ViewBindings.findChildViewById(rootView, id);
      if (actionOpenJoinCommunity == null) {
        break missingId;
      }

      id = R.id.action_open_linked_accounts;
      ImageView actionOpenLinkedAccounts = ViewBindings.findChildViewById(rootView, id);
      if (actionOpenLinkedAccounts == null) {
        break missingId;
      }

      // The id name here does not match the field it fills. The constructor call below is what
      // ties this lookup to that field.
      id = R.id.action_open_user_liked_Lomotifs;
      ImageView actionOpenUserLikedVideos = ViewBindings.findChildViewById(rootView, id);
      if (actionOpenUserLikedVideos == null) {
        break missingId;
      }

      id = R.id.action_osl;
      AppCompatImageView actionOsl = ViewBindings.findChildViewById(rootView, id);
      if (actionOsl == null) {
        break missingId;
      }

      id = R.id.action_pp;
      AppCompatImageView actionPp = ViewBindings.findChildViewById(rootView, id);
      if (actionPp == null) {
        break missingId;
      }

      id = R.id.action_report_a_bug;
      ImageView actionReportABug = ViewBindings.findChildViewById(rootView, id);
      if (actionReportABug == null) {
        break missingId;
      }

      id = R.id.action_tou;
      AppCompatImageView actionTou = ViewBindings.findChildViewById(rootView, id);
      if (actionTou == null) {
        break missingId;
      }

      // The app bar and the toolbar are found by their own ids, so a layout that keeps one and
      // drops the other still fails at whichever is missing.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // The card lookups follow the action lookups. None is optional, so any card taken out of the
      // layout stops the whole binding here.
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

      id = R.id.card_clear_cache;
      CardView cardClearCache = ViewBindings.findChildViewById(rootView, id);
      if (cardClearCache == null) {
        break missingId;
      }

      id = R.id.card_community_guideline;
      CardView cardCommunityGuideline = ViewBindings.findChildViewById(rootView, id);
      if (cardCommunityGuideline == null) {
        break missingId;
      }

      id = R.id.card_debug;
      CardView cardDebug = ViewBindings.findChildViewById(rootView, id);
      if (cardDebug == null) {
        break missingId;
      }

      id = R.id.card_faq;
      CardView cardFaq = ViewBindings.findChildViewById(rootView, id);
      if (cardFaq == null) {
        break missingId;
      }

      id = R.id.card_join_community;
      CardView cardJoinCommunity = ViewBindings.findChildViewById(rootView, id);
      if (cardJoinCommunity == null) {
        break missingId;
      }

      id = R.id.card_language_setting;
      CardView cardLanguageSetting = ViewBindings.findChildViewById(rootView, id);
      if (cardLanguageSetting == null) {
        break missingId;
      }

      id = R.id.card_leave_suggestions;
      CardView cardLeaveSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (cardLeaveSuggestions == null) {
        break missingId;
      }

      id = R.id.card_linked_accounts;
      CardView cardLinkedAccounts = ViewBindings.findChildViewById(rootView, id);
      if (cardLinkedAccounts == null) {
        break missingId;
      }

      id = R.id.card_open_source_library;
      CardView cardOpenSourceLibrary = ViewBindings.findChildViewById(rootView, id);
      if (cardOpenSourceLibrary == null) {
        break missingId;
      }

      id = R.id.card_privacy_policy;
      CardView cardPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (cardPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.card_report_a_bug;
      CardView cardReportABug = ViewBindings.findChildViewById(rootView, id);
      if (cardReportABug == null) {
        break missingId;
      }

      id = R.id.card_signout;
      CardView cardSignout = ViewBindings.findChildViewById(rootView, id);
      if (cardSignout == null) {
        break missingId;
      }

      id = R.id.card_support;
      CardView cardSupport = ViewBindings.findChildViewById(rootView, id);
      if (cardSupport == null) {
        break missingId;
      }

      id = R.id.card_terms;
      CardView cardTerms = ViewBindings.findChildViewById(rootView, id);
      if (cardTerms == null) {
        break missingId;
      }

      // Another id whose name differs from its field: this lookup fills the liked-videos card.
      id = R.id.card_user_liked_lomotifs;
      CardView cardUserLikedVideos = ViewBindings.findChildViewById(rootView, id);
      if (cardUserLikedVideos == null) {
        break missingId;
      }

      // The icon lookups start here. Each one declares AppCompatImageView, so a layout icon of a
      // plainer image class would raise ClassCastException at its assignment.
      id = R.id.icon_account_details;
      AppCompatImageView iconAccountDetails = ViewBindings.findChildViewById(rootView, id);
      if (iconAccountDetails == null) {
        break missingId;
      }

      id = R.id.icon_cg;
      AppCompatImageView iconCg = ViewBindings.findChildViewById(rootView, id);
      if (iconCg == null) {
        break missingId;
      }

      id = R.id.icon_change_password;
      AppCompatImageView iconChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (iconChangePassword == null) {
        break missingId;
      }

      id = R.id.icon_clear_cache;
      AppCompatImageView iconClearCache = ViewBindings.findChildViewById(rootView, id);
      if (iconClearCache == null) {
        break missingId;
      }

      id = R.id.icon_debug;
      AppCompatImageView iconDebug = ViewBindings.findChildViewById(rootView, id);
      if (iconDebug == null) {
        break missingId;
      }

      id = R.id.icon_email_support;
      AppCompatImageView iconEmailSupport = ViewBindings.findChildViewById(rootView, id);
      if (iconEmailSupport == null) {
        break missingId;
      }

      id = R.id.icon_faq;
      AppCompatImageView iconFaq = ViewBindings.findChildViewById(rootView, id);
      if (iconFaq == null) {
        break missingId;
      }

      id = R.id.icon_join_community;
      AppCompatImageView iconJoinCommunity = ViewBindings.findChildViewById(rootView, id);
      if (iconJoinCommunity == null) {
        break missingId;
      }

      id = R.id.icon_language_setting;
      AppCompatImageView iconLanguageSetting = ViewBindings.findChildViewById(rootView, id);
      if (iconLanguageSetting == null) {
        break missingId;
      }

      id = R.id.icon_leave_suggestion;
      AppCompatImageView iconLeaveSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (iconLeaveSuggestion == null) {
        break missingId;
      }

      id = R.id.icon_linked_accounts;
      AppCompatImageView iconLinkedAccounts = ViewBindings.findChildViewById(rootView, id);
      if (iconLinkedAccounts == null) {
        break missingId;
      }

      id = R.id.icon_osl;
      AppCompatImageView iconOsl = ViewBindings.findChildViewById(rootView, id);
      if (iconOsl == null) {
        break missingId;
      }

      id = R.id.icon_pp;
      AppCompatImageView iconPp = ViewBindings.findChildViewById(rootView, id);
      if (iconPp == null) {
        break missingId;
      }

      id = R.id.icon_report_a_bug;
      AppCompatImageView iconReportABug = ViewBindings.findChildViewById(rootView, id);
      if (iconReportABug == null) {
        break missingId;
      }

      id = R.id.icon_signout;
      AppCompatImageView iconSignout = ViewBindings.findChildViewById(rootView, id);
      if (iconSignout == null) {
        break missingId;
      }

      id = R.id.icon_tou;
      AppCompatImageView iconTou = ViewBindings.findChildViewById(rootView, id);
      if (iconTou == null) {
        break missingId;
      }

      // This icon id also differs in name from its field.
      id = R.id.icon_user_liked_lomotifs;
      AppCompatImageView iconUserLikedVideos = ViewBindings.findChildViewById(rootView, id);
      if (iconUserLikedVideos == null) {
        break missingId;
      }

      // The label and status lookups only need a TextView or subclass at each id.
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

      // The two panel lookups use different container types, ScrollView and LinearLayout, and each
      // must match its id in the layout.
      id = R.id.panel_content;
      ScrollView panelContent = ViewBindings.findChildViewById(rootView, id);
      if (panelContent == null) {
        break missingId;
      }

      id = R.id.panel_debug_info;
      LinearLayout panelDebugInfo = ViewBindings.findChildViewById(rootView, id);
      if (panelDebugInfo == null) {
        break missingId;
      }

      // The setting item lookups come next, each requiring a ConstraintLayout at its id.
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

      // The last setting item's id is named differently from its field as well.
      id = R.id.setting_item_user_liked_lomotifs;
      ConstraintLayout settingItemUserLikedVideos = ViewBindings.findChildViewById(rootView, id);
      if (settingItemUserLikedVideos == null) {
        break missingId;
      }

      // This requires the appcompat Toolbar class; a platform toolbar here fails the cast at this
      // line.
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the final lookup, so passing it means every local view variable is non-null when
      // the constructor runs.
      id = R.id.tv_toast;
      TextView tvToast = ViewBindings.findChildViewById(rootView, id);
      if (tvToast == null) {
        break missingId;
      }

      // The cast assumes the bound root is itself a ConstraintLayout. It runs only after every
      // lookup has succeeded, so a root of another class shows up as ClassCastException, never as
      // a missing-id error. Arguments are positional and must follow the constructor's parameter
      // order exactly.
      return new SettingsScreenBinding((ConstraintLayout) rootView, actionCg, actionDebug,
          actionEmailSupport, actionFaq, actionLanguageSetting, actionLeaveSuggestion,
          actionOpenAccountDetails, actionOpenChangePassword, actionOpenJoinCommunity,
          actionOpenLinkedAccounts, actionOpenUserLikedVideos, actionOsl, actionPp,
          actionReportABug, actionTou, appbar, cardAccountDetails, cardChangePassword,
          cardClearCache, cardCommunityGuideline, cardDebug, cardFaq, cardJoinCommunity,
          cardLanguageSetting, cardLeaveSuggestions, cardLinkedAccounts, cardOpenSourceLibrary,
          cardPrivacyPolicy, cardReportABug, cardSignout, cardSupport, cardTerms,
          cardUserLikedVideos, iconAccountDetails, iconCg, iconChangePassword, iconClearCache,
          iconDebug, iconEmailSupport, iconFaq, iconJoinCommunity, iconLanguageSetting,
          iconLeaveSuggestion, iconLinkedAccounts, iconOsl, iconPp, iconReportABug, iconSignout,
          iconTou, iconUserLikedVideos, labelCacheSize, labelDevBuild, labelPassword,
          likedPrivacyStatus, panelContent, panelDebugInfo, settingItemAccountDetails,
          settingItemCg, settingItemChangePassword, settingItemClearCache, settingItemDebug,
          settingItemFaq, settingItemJoinCommunity, settingItemLanguage, settingItemLeaveSuggestion,
          settingItemLinkedAccounts, settingItemOsl, settingItemPp, settingItemReportABug,
          settingItemSignout, settingItemSupport, settingItemTou, settingItemUserLikedVideos,
          toolbar, tvLanguageSetting, tvTitle, tvToast);
    }
    // id still holds the value assigned just before the failed lookup. getResourceName turns it
    // into the package:type/entry form, so the message shows a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException rather than a dedicated type, so callers that want to handle a
    // missing view must catch that class. The message names only one id even when more are
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
