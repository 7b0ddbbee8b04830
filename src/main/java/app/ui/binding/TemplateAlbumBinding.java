/*
 * Binds the sixteen required views of the fragment_template_album layout under a ConstraintLayout
 * root. These include a toolbar and app bar, an album name panel, a view flipper, a media grid, an
 * album list, two refresh layouts, a ComposeView and a FragmentContainerView. inflate creates the
 * tree and passes its root to bind. bind looks up all sixteen by ID in alphabetical order and
 * builds the binding only if every one is present; otherwise it throws, naming the first absent
 * ID. Every field is final and non-null, so code holding a binding can use any view without
 * checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMViewFlipper;

public final class TemplateAlbumBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView arrowHeading;

  @NonNull
  public final MaterialButton btnActionNext;

  /**
   * The binding only holds the ComposeView; nothing in this class sets its content.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LMViewFlipper flipperAlbum;

  @NonNull
  public final LMSimpleRecyclerView gridMedia;

  @NonNull
  public final TextView labelAlbum;

  @NonNull
  public final TextView labelMemberCount;

  @NonNull
  public final TextView labelScreenTitle;

  @NonNull
  public final LMSimpleRecyclerView listAlbum;

  @NonNull
  public final RelativeLayout panelAlbumName;

  /**
   * Field and ID share the camel-case name previewContainer, unlike the snake_case IDs of the
   * other views. Renaming it in the layout means changing R.id.previewContainer below.
   */
  @NonNull
  public final FragmentContainerView previewContainer;

  /**
   * swipeRefreshGrid and swipeRefreshList are two distinct SwipeRefreshLayout instances found
   * under separate IDs. Because they share a type, swapping the two IDs in the layout would not
   * fail any cast.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshGrid;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshList;

  @NonNull
  public final ImageView thumbGroup;

  @NonNull
  public final Toolbar toolbar;

  private TemplateAlbumBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatImageView arrowHeading, @NonNull MaterialButton btnActionNext,
      @NonNull ComposeView composeView, @NonNull LMViewFlipper flipperAlbum,
      @NonNull LMSimpleRecyclerView gridMedia, @NonNull TextView labelAlbum,
      @NonNull TextView labelMemberCount, @NonNull TextView labelScreenTitle,
      @NonNull LMSimpleRecyclerView listAlbum, @NonNull RelativeLayout panelAlbumName,
      @NonNull FragmentContainerView previewContainer,
      @NonNull SwipeRefreshLayout swipeRefreshGrid, @NonNull SwipeRefreshLayout swipeRefreshList,
      @NonNull ImageView thumbGroup, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.arrowHeading = arrowHeading;
    this.btnActionNext = btnActionNext;
    this.composeView = composeView;
    this.flipperAlbum = flipperAlbum;
    this.gridMedia = gridMedia;
    this.labelAlbum = labelAlbum;
    this.labelMemberCount = labelMemberCount;
    this.labelScreenTitle = labelScreenTitle;
    this.listAlbum = listAlbum;
    this.panelAlbumName = panelAlbumName;
    this.previewContainer = previewContainer;
    this.swipeRefreshGrid = swipeRefreshGrid;
    this.swipeRefreshList = swipeRefreshList;
    this.thumbGroup = thumbGroup;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the new fragment root, and parent is used only to
    // build its layout parameters.
    View root = inflater.inflate(R.layout.fragment_template_album, parent, false);
    // parent is dereferenced here, so callers passing attachToParent true must pass a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateAlbumBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported below.
    int id;
    // The block is left at the first failure and later IDs are not tried. With sixteen IDs in
    // alphabetical order, a layout missing both compose_view and toolbar reports compose_view.
    missingId: {
      // The ID is appbar while the field is appBar; the lookup goes by the ID.
      id = R.id.appbar;
      AppBarLayout appBar = (AppBarLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.arrow_heading;
      AppCompatImageView arrowHeading = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (arrowHeading == null) {
        break missingId;
      }

      id = R.id.btn_action_next;
      MaterialButton btnActionNext = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnActionNext == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = (ComposeView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The view under flipper_album must be an LMViewFlipper. A view of any other type there
      // makes this cast throw ClassCastException.
      id = R.id.flipper_album;
      LMViewFlipper flipperAlbum = (LMViewFlipper) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (flipperAlbum == null) {
        break missingId;
      }

      id = R.id.grid_media;
      // gridMedia and listAlbum are both LMSimpleRecyclerView. As with the two refresh layouts,
      // mixing up their IDs in the layout would still pass the casts.
      LMSimpleRecyclerView gridMedia = (LMSimpleRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (gridMedia == null) {
        break missingId;
      }

      id = R.id.label_album;
      TextView labelAlbum = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelAlbum == null) {
        break missingId;
      }

      id = R.id.label_member_count;
      TextView labelMemberCount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelMemberCount == null) {
        break missingId;
      }

      id = R.id.label_screen_title;
      TextView labelScreenTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelScreenTitle == null) {
        break missingId;
      }

      id = R.id.list_album;
      LMSimpleRecyclerView listAlbum = (LMSimpleRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (listAlbum == null) {
        break missingId;
      }

      id = R.id.panel_album_name;
      RelativeLayout panelAlbumName = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (panelAlbumName == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      FragmentContainerView previewContainer = (FragmentContainerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_grid;
      SwipeRefreshLayout swipeRefreshGrid = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshGrid == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_list;
      SwipeRefreshLayout swipeRefreshList = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshList == null) {
        break missingId;
      }

      id = R.id.thumb_group;
      ImageView thumbGroup = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thumbGroup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only once every child is found. A root of another
      // type therefore fails with ClassCastException after all sixteen lookups.
      return new TemplateAlbumBinding((ConstraintLayout) rootView, appBar, arrowHeading,
          btnActionNext, composeView, flipperAlbum, gridMedia, labelAlbum, labelMemberCount,
          labelScreenTitle, listAlbum, panelAlbumName, previewContainer, swipeRefreshGrid,
          swipeRefreshList, thumbGroup, toolbar);
    }
    // getResourceName gives the full package:type/entry name of the last ID tried. It throws
    // Resources.NotFoundException if that ID is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
