/*
 * Binds the screen_media_picker layout, rooted in a RelativeLayout, to typed fields. These cover a
 * toolbar area, a bucket header with thumbnail, title and count, a bucket list, a media grid and a
 * ViewFlipper. inflate comes in a parent-less and a parent-aware form; both build the tree and
 * defer to bind. bind checks eleven child ids in order and returns a binding only when every one
 * resolves; otherwise it throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;

public final class MediaPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView arrowHeading;

  @NonNull
  public final TextView bucketContentCount;

  @NonNull
  public final LMSimpleRecyclerView bucketList;

  @NonNull
  public final ImageView bucketThumbnail;

  @NonNull
  public final TextView bucketTitle;

  /**
   * A ViewFlipper displays one child at a time; which child is shown is left to the caller.
   */
  @NonNull
  public final ViewFlipper contentFlipper;

  @NonNull
  public final LMSimpleRecyclerView mediaGrid;

  /**
   * Typed as RelativeLayout, the same type as the root, but it is a separate child found by
   * opened_bucket_header_container, not rootView.
   */
  @NonNull
  public final RelativeLayout openedBucketHeaderContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  private MediaPickerBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatImageView arrowHeading, @NonNull TextView bucketContentCount,
      @NonNull LMSimpleRecyclerView bucketList, @NonNull ImageView bucketThumbnail,
      @NonNull TextView bucketTitle, @NonNull ViewFlipper contentFlipper,
      @NonNull LMSimpleRecyclerView mediaGrid,
      @NonNull RelativeLayout openedBucketHeaderContainer, @NonNull Toolbar toolbar,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.arrowHeading = arrowHeading;
    this.bucketContentCount = bucketContentCount;
    this.bucketList = bucketList;
    this.bucketThumbnail = bucketThumbnail;
    this.bucketTitle = bucketTitle;
    this.contentFlipper = contentFlipper;
    this.mediaGrid = mediaGrid;
    this.openedBucketHeaderContainer = openedBucketHeaderContainer;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and the parent-aware overload's
    // addView branch is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent only provides layout parameters, and
    // attaching is done by the addView below.
    View root = inflater.inflate(R.layout.screen_media_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go in alphabetical order of id, from appbar to tv_title. A failure at any step
      // leaves id on that step's value for the throw.
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.arrow_heading;
      AppCompatImageView arrowHeading = ViewBindings.findChildViewById(rootView, id);
      if (arrowHeading == null) {
        break missingId;
      }

      id = R.id.bucket_content_count;
      TextView bucketContentCount = ViewBindings.findChildViewById(rootView, id);
      if (bucketContentCount == null) {
        break missingId;
      }

      // bucketList and mediaGrid share the LMSimpleRecyclerView type, so only their ids,
      // bucket_list and media_grid, keep them apart.
      id = R.id.bucket_list;
      LMSimpleRecyclerView bucketList = ViewBindings.findChildViewById(rootView, id);
      if (bucketList == null) {
        break missingId;
      }

      id = R.id.bucket_thumbnail;
      ImageView bucketThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (bucketThumbnail == null) {
        break missingId;
      }

      id = R.id.bucket_title;
      TextView bucketTitle = ViewBindings.findChildViewById(rootView, id);
      if (bucketTitle == null) {
        break missingId;
      }

      id = R.id.content_flipper;
      ViewFlipper contentFlipper = ViewBindings.findChildViewById(rootView, id);
      if (contentFlipper == null) {
        break missingId;
      }

      id = R.id.media_grid;
      LMSimpleRecyclerView mediaGrid = ViewBindings.findChildViewById(rootView, id);
      if (mediaGrid == null) {
        break missingId;
      }

      id = R.id.opened_bucket_header_container;
      RelativeLayout openedBucketHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (openedBucketHeaderContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new MediaPickerBinding((RelativeLayout) rootView, appBar, arrowHeading,
          bucketContentCount, bucketList, bucketThumbnail, bucketTitle, contentFlipper, mediaGrid,
          openedBucketHeaderContainer, toolbar, titleText);
    }
    // Converts the failing id to its resource name. Throwing NullPointerException means callers
    // never see a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
