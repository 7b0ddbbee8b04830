/*
 * Wraps an inflated screen_image_carousel tree and exposes its toolbar, title, pager, two text
 * buttons, three image buttons and a constraint Group as typed fields. inflate creates the tree
 * and passes its root to bind. bind resolves the nine ids in order and builds the instance only
 * when each one is found; otherwise it throws naming the first missing id.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.ixdenex.android.R;

/**
 * Holds the views of screen_image_carousel that its users reach, one field a view id.
 */
public final class ScreenImageCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView title;

  /**
   * Bound from view_pager. Nothing in this class sets an adapter or pages on it.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * actionDone and actionRemixClips are text AppCompatButtons, while the three icon fields below
   * are AppCompatImageButtons. Each lookup type must be assignable from the class the layout
   * declares under that id.
   */
  @NonNull
  public final AppCompatButton actionDone;

  @NonNull
  public final AppCompatButton actionRemixClips;

  @NonNull
  public final AppCompatImageButton iconActionMore;

  @NonNull
  public final AppCompatImageButton iconFavourite;

  @NonNull
  public final AppCompatImageButton iconInfo;

  /**
   * A ConstraintLayout Group is a helper that applies visibility and elevation to the views it
   * references. Its member list comes from the layout; nothing here adds members.
   */
  @NonNull
  public final Group iconGroup;

  /**
   * Private and called only from bind, after all nine lookups have succeeded, with the arguments
   * in lookup order.
   */
  private ScreenImageCarouselBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView title, @NonNull ViewPager2 viewPager, @NonNull AppCompatButton actionDone, @NonNull AppCompatButton actionRemixClips, @NonNull AppCompatImageButton iconActionMore, @NonNull AppCompatImageButton iconFavourite, @NonNull AppCompatImageButton iconInfo, @NonNull Group iconGroup) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.title = title;
    this.viewPager = viewPager;
    this.actionDone = actionDone;
    this.actionRemixClips = actionRemixClips;
    this.iconActionMore = iconActionMore;
    this.iconFavourite = iconFavourite;
    this.iconInfo = iconInfo;
    this.iconGroup = iconGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenImageCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and its layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenImageCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root rather than parent. Attaching is done
    // separately with addView so bind sees the same root either way.
    View root = inflater.inflate(R.layout.screen_image_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ScreenImageCarouselBinding bind(@NonNull View rootView) {
    int id;
    // For example, if icon_info is missing, toolbar through icon_favourite have been found, id
    // holds icon_info when the block breaks, and icon_group is never looked up in that call.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.action_done;
      AppCompatButton actionDone = ViewBindings.findChildViewById(rootView, id);
      if (actionDone == null) {
        break missingId;
      }

      id = R.id.action_remix_clips;
      AppCompatButton actionRemixClips = ViewBindings.findChildViewById(rootView, id);
      if (actionRemixClips == null) {
        break missingId;
      }

      id = R.id.icon_action_more;
      AppCompatImageButton iconActionMore = ViewBindings.findChildViewById(rootView, id);
      if (iconActionMore == null) {
        break missingId;
      }

      id = R.id.icon_favourite;
      AppCompatImageButton iconFavourite = ViewBindings.findChildViewById(rootView, id);
      if (iconFavourite == null) {
        break missingId;
      }

      id = R.id.icon_info;
      AppCompatImageButton iconInfo = ViewBindings.findChildViewById(rootView, id);
      if (iconInfo == null) {
        break missingId;
      }

      id = R.id.icon_group;
      Group iconGroup = ViewBindings.findChildViewById(rootView, id);
      if (iconGroup == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ScreenImageCarouselBinding((ConstraintLayout) rootView, toolbar, title, viewPager, actionDone, actionRemixClips, iconActionMore, iconFavourite, iconInfo, iconGroup);
    }
    // Runs only when a lookup failed; it resolves the stored id to its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
