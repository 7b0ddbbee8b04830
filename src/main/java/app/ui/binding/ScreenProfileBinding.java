/*
 * Wraps the screen_profile layout, a CoordinatorLayout root, in an object that holds 36 required
 * child views as public final fields. Among them are an app bar with a collapsing toolbar, a tab
 * layout and pager, profile labels, an email banner and several app widgets. inflate builds the
 * tree and passes its root to bind. bind looks up each id in one fixed order, leaves the labelled
 * block at the first view it cannot find, and throws a NullPointerException naming that id. Only
 * when all 36 lookups succeed does it call the private constructor, so no instance exists with a
 * null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMAnimatedRippleContainer;
import com.ixdenex.android.app.ui.common.widgets.LMCircleImageView;
import com.ixdenex.android.app.ui.common.widgets.LMViewPager;
import com.ixdenex.android.app.ui.common.widgets.ResendEmailButton;

/**
 * Instances come only from bind, because the constructor is private. Callers read child views
 * through the fields and the root through getRoot.
 */
public final class ScreenProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to CoordinatorLayout
   * so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton actionSocial;

  @NonNull
  public final AppCompatButton actionUser;

  /**
   * Bound from R.id.appbar, not app_bar, so a search of the layout for the field name will not
   * find the id.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LMAnimatedRippleContainer badgeBg;

  /**
   * Looked up with R.id.btn_change_email, the same constant ScreenChangeEmailBinding uses. Each
   * binding searches only under its own root.
   */
  @NonNull
  public final AppCompatButton btnChangeEmail;

  /**
   * The lookup assigns straight into this field type, so the layout must declare a
   * ResendEmailButton or a subclass for btn_resend_email. The same holds for the
   * LMAnimatedRippleContainer, LMCircleImageView and LMViewPager fields.
   */
  @NonNull
  public final ResendEmailButton btnResendEmail;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final AppCompatImageButton iconMore;

  @NonNull
  public final LMCircleImageView imageUserProfile;

  @NonNull
  public final ImageView ivVerifiedBadge;

  @NonNull
  public final TextView labelBioLink;

  @NonNull
  public final TextView labelCaption;

  @NonNull
  public final TextView labelErrorMessage;

  @NonNull
  public final TextView labelErrorTitle;

  @NonNull
  public final TextView labelFollowers;

  @NonNull
  public final TextView labelFollowing;

  @NonNull
  public final TextView labelName;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final LinearLayout layoutEmailBanner;

  @NonNull
  public final ProgressBar loadingImageUserProfile;

  @NonNull
  public final AppCompatImageView notificationIcon;

  @NonNull
  public final LMViewPager pagerUserContent;

  @NonNull
  public final LinearLayout panelSocialAction;

  @NonNull
  public final ConstraintLayout panelUserInfo;

  @NonNull
  public final ConstraintLayout panelUserInfoError;

  @NonNull
  public final TabLayout tabContent;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout toolbarActionContainer;

  /**
   * The lookup requires a LottieAnimationView or a subclass under the tooltip_create_ixdenex id.
   */
  @NonNull
  public final LottieAnimationView tooltipCreateIxdenex;

  /**
   * Typed only as View, like both dividers, so any view class with the tooltip_view id satisfies
   * bind.
   */
  @NonNull
  public final View tooltipView;

  @NonNull
  public final TextView tvEmailDescription;

  @NonNull
  public final TextView tvEmailTitle;

  @NonNull
  public final TextView tvNotificationCount;

  /**
   * Takes the 36 views positionally after the root. Eleven parameters are TextView and three are
   * plain View, so swapping two neighbours of the same type in the call from bind would compile
   * but wire the wrong views. The call must keep this exact order.
   */
  private ScreenProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton actionSocial, @NonNull AppCompatButton actionUser,
      @NonNull AppBarLayout appBar, @NonNull LMAnimatedRippleContainer badgeBg,
      @NonNull AppCompatButton btnChangeEmail, @NonNull ResendEmailButton btnResendEmail,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull View dividerBottom,
      @NonNull View dividerTop, @NonNull AppCompatImageButton iconMore,
      @NonNull LMCircleImageView imageUserProfile, @NonNull ImageView ivVerifiedBadge,
      @NonNull TextView labelBioLink, @NonNull TextView labelCaption,
      @NonNull TextView labelErrorMessage, @NonNull TextView labelErrorTitle,
      @NonNull TextView labelFollowers, @NonNull TextView labelFollowing,
      @NonNull TextView labelName, @NonNull TextView labelTitle,
      @NonNull FrameLayout layoutContent, @NonNull LinearLayout layoutEmailBanner,
      @NonNull ProgressBar loadingImageUserProfile, @NonNull AppCompatImageView notificationIcon,
      @NonNull LMViewPager pagerUserContent, @NonNull LinearLayout panelSocialAction,
      @NonNull ConstraintLayout panelUserInfo, @NonNull ConstraintLayout panelUserInfoError,
      @NonNull TabLayout tabContent, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout toolbarActionContainer,
      @NonNull LottieAnimationView tooltipCreateIxdenex, @NonNull View tooltipView,
      @NonNull TextView tvEmailDescription, @NonNull TextView tvEmailTitle,
      @NonNull TextView tvNotificationCount) {
    this.rootView = rootView;
    this.actionSocial = actionSocial;
    this.actionUser = actionUser;
    this.appBar = appBar;
    this.badgeBg = badgeBg;
    this.btnChangeEmail = btnChangeEmail;
    this.btnResendEmail = btnResendEmail;
    this.collapsingToolbar = collapsingToolbar;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.iconMore = iconMore;
    this.imageUserProfile = imageUserProfile;
    this.ivVerifiedBadge = ivVerifiedBadge;
    this.labelBioLink = labelBioLink;
    this.labelCaption = labelCaption;
    this.labelErrorMessage = labelErrorMessage;
    this.labelErrorTitle = labelErrorTitle;
    this.labelFollowers = labelFollowers;
    this.labelFollowing = labelFollowing;
    this.labelName = labelName;
    this.labelTitle = labelTitle;
    this.layoutContent = layoutContent;
    this.layoutEmailBanner = layoutEmailBanner;
    this.loadingImageUserProfile = loadingImageUserProfile;
    this.notificationIcon = notificationIcon;
    this.pagerUserContent = pagerUserContent;
    this.panelSocialAction = panelSocialAction;
    this.panelUserInfo = panelUserInfo;
    this.panelUserInfoError = panelUserInfoError;
    this.tabContent = tabContent;
    this.toolbar = toolbar;
    this.toolbarActionContainer = toolbarActionContainer;
    this.tooltipCreateIxdenex = tooltipCreateIxdenex;
    this.tooltipView = tooltipView;
    this.tvEmailDescription = tvEmailDescription;
    this.tvEmailTitle = tvEmailTitle;
    this.tvNotificationCount = tvNotificationCount;
  }

  /**
   * Returns the same root reference that was passed to bind, cast once at construction.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the root gets layout params from parent when parent is non-null,
    // without yet being added to it.
    View root = inflater.inflate(R.layout.screen_profile, parent, false);
    if (attachToParent) {
      // addView needs a non-null parent. Passing null with attachToParent true throws
      // NullPointerException here, before bind runs.
      parent.addView(root);
    }
    // Binding happens after attaching, so if bind throws, the root has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ScreenProfileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id names it in the exception below.
    int id;
    // Each failed check breaks out of this block to the error lines after it, and id keeps the
    // value of the lookup that failed. The checks run in alphabetical id order. That order only
    // decides which id is reported when several are missing.
    missingId: {
      id = R.id.action_social;
      // findChildViewById searches rootView's descendants, not rootView itself, and returns null
      // when none has the id. The generic result is cast to AppCompatButton at this assignment, so
      // a view of another class with this id throws ClassCastException instead of the missing-view
      // exception.
      AppCompatButton actionSocial = ViewBindings.findChildViewById(rootView, id);
      if (actionSocial == null) {
        break missingId;
      }

      id = R.id.action_user;
      AppCompatButton actionUser = ViewBindings.findChildViewById(rootView, id);
      if (actionUser == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.badge_bg;
      LMAnimatedRippleContainer badgeBg = ViewBindings.findChildViewById(rootView, id);
      if (badgeBg == null) {
        break missingId;
      }

      id = R.id.btn_change_email;
      AppCompatButton btnChangeEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeEmail == null) {
        break missingId;
      }

      id = R.id.btn_resend_email;
      ResendEmailButton btnResendEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnResendEmail == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.icon_more;
      AppCompatImageButton iconMore = ViewBindings.findChildViewById(rootView, id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.image_user_profile;
      LMCircleImageView imageUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageUserProfile == null) {
        break missingId;
      }

      id = R.id.iv_verified_badge;
      ImageView ivVerifiedBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivVerifiedBadge == null) {
        break missingId;
      }

      id = R.id.label_bio_link;
      TextView labelBioLink = ViewBindings.findChildViewById(rootView, id);
      if (labelBioLink == null) {
        break missingId;
      }

      id = R.id.label_caption;
      TextView labelCaption = ViewBindings.findChildViewById(rootView, id);
      if (labelCaption == null) {
        break missingId;
      }

      id = R.id.label_error_message;
      TextView labelErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (labelErrorMessage == null) {
        break missingId;
      }

      id = R.id.label_error_title;
      TextView labelErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelErrorTitle == null) {
        break missingId;
      }

      id = R.id.label_followers;
      TextView labelFollowers = ViewBindings.findChildViewById(rootView, id);
      if (labelFollowers == null) {
        break missingId;
      }

      id = R.id.label_following;
      TextView labelFollowing = ViewBindings.findChildViewById(rootView, id);
      if (labelFollowing == null) {
        break missingId;
      }

      id = R.id.label_name;
      TextView labelName = ViewBindings.findChildViewById(rootView, id);
      if (labelName == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_email_banner;
      LinearLayout layoutEmailBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmailBanner == null) {
        break missingId;
      }

      id = R.id.loading_image_user_profile;
      ProgressBar loadingImageUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (loadingImageUserProfile == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      AppCompatImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.pager_user_content;
      LMViewPager pagerUserContent = ViewBindings.findChildViewById(rootView, id);
      if (pagerUserContent == null) {
        break missingId;
      }

      id = R.id.panel_social_action;
      LinearLayout panelSocialAction = ViewBindings.findChildViewById(rootView, id);
      if (panelSocialAction == null) {
        break missingId;
      }

      id = R.id.panel_user_info;
      ConstraintLayout panelUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (panelUserInfo == null) {
        break missingId;
      }

      id = R.id.panel_user_info_error;
      ConstraintLayout panelUserInfoError = ViewBindings.findChildViewById(rootView, id);
      if (panelUserInfoError == null) {
        break missingId;
      }

      id = R.id.tab_content;
      TabLayout tabContent = ViewBindings.findChildViewById(rootView, id);
      if (tabContent == null) {
        break missingId;
      }

      // Same R.id.toolbar constant as in ScreenChangeEmailBinding. toolbar_action_container,
      // checked next, is a separate id despite the shared prefix.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_action_container;
      RelativeLayout toolbarActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarActionContainer == null) {
        break missingId;
      }

      id = R.id.tooltip_create_ixdenex;
      LottieAnimationView tooltipCreateIxdenex = ViewBindings.findChildViewById(rootView, id);
      if (tooltipCreateIxdenex == null) {
        break missingId;
      }

      id = R.id.tooltip_view;
      View tooltipView = ViewBindings.findChildViewById(rootView, id);
      if (tooltipView == null) {
        break missingId;
      }

      id = R.id.tv_email_description;
      TextView tvEmailDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailDescription == null) {
        break missingId;
      }

      id = R.id.tv_email_title;
      TextView tvEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTitle == null) {
        break missingId;
      }

      // Last check. Only past it does control reach the constructor call.
      id = R.id.tv_notification_count;
      TextView tvNotificationCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationCount == null) {
        break missingId;
      }

      // The root cast runs only after every lookup, so a root that is not a CoordinatorLayout but
      // has all 36 children fails here with ClassCastException.
      return new ScreenProfileBinding((CoordinatorLayout) rootView, actionSocial, actionUser,
          appBar, badgeBg, btnChangeEmail, btnResendEmail, collapsingToolbar, dividerBottom,
          dividerTop, iconMore, imageUserProfile, ivVerifiedBadge, labelBioLink, labelCaption,
          labelErrorMessage, labelErrorTitle, labelFollowers, labelFollowing, labelName, labelTitle,
          layoutContent, layoutEmailBanner, loadingImageUserProfile, notificationIcon,
          pagerUserContent, panelSocialAction, panelUserInfo, panelUserInfoError, tabContent,
          toolbar, toolbarActionContainer, tooltipCreateIxdenex, tooltipView, tvEmailDescription,
          tvEmailTitle, tvNotificationCount);
    }
    // Example: if action_social and action_user exist but appbar does not, the block is left with
    // id equal to R.id.appbar and the name has the form package:id/appbar. Later ids such as
    // badge_bg are never checked, so a second missing view goes unreported.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName throws Resources.NotFoundException for an id it cannot resolve. Otherwise
    // the resource name is appended to the message of a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
