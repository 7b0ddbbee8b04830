/*
 * Binds the editor screen's ConstraintLayout root to fifteen named child views: four Compose
 * hosts, four buttons, two frame layouts, two fragment containers, two labels and a spacer view.
 * inflate creates the view tree from activity_editor and hands it to bind. bind looks up each
 * child by id and either returns a complete binding or throws an exception naming the first
 * missing id. Callers must therefore either inflate through this class or pass bind a root that
 * already contains every one of these ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

/**
 * ViewBinding for {@code activity_editor}.
 */
public final class ActivityEditorBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot with its ConstraintLayout type so
   * layout-specific calls need no cast.
   */
  private final ConstraintLayout rootView;

  public final ComposeView bottomBar;
  public final View bottomBarSpace;
  public final Button btnCancelEdit;
  public final Button btnCancelTrim;
  public final Button btnConfirmTrim;
  public final Button btnSaveEdit;
  public final ComposeView composeViewMusicDrawer;
  public final FrameLayout containerEditToolbar;
  public final FragmentContainerView editClipPreview;
  public final FrameLayout editTrimToolbar;
  public final FragmentContainerView fragmentContainer;
  public final TextView labelClipsEditType;
  public final TextView labelEditType;
  public final ComposeView preview;
  public final ComposeView toolbar;

  private ActivityEditorBinding(ConstraintLayout rootView, ComposeView bottomBar,
      View bottomBarSpace, Button btnCancelEdit, Button btnCancelTrim, Button btnConfirmTrim,
      Button btnSaveEdit, ComposeView composeViewMusicDrawer, FrameLayout containerEditToolbar,
      FragmentContainerView editClipPreview, FrameLayout editTrimToolbar,
      FragmentContainerView fragmentContainer, TextView labelClipsEditType, TextView labelEditType,
      ComposeView preview, ComposeView toolbar) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomBarSpace = bottomBarSpace;
    this.btnCancelEdit = btnCancelEdit;
    this.btnCancelTrim = btnCancelTrim;
    this.btnConfirmTrim = btnConfirmTrim;
    this.btnSaveEdit = btnSaveEdit;
    this.composeViewMusicDrawer = composeViewMusicDrawer;
    this.containerEditToolbar = containerEditToolbar;
    this.editClipPreview = editClipPreview;
    this.editTrimToolbar = editTrimToolbar;
    this.fragmentContainer = fragmentContainer;
    this.labelClipsEditType = labelClipsEditType;
    this.labelEditType = labelEditType;
    this.preview = preview;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and false, so the root gets no
   * layout parameters from a container and is attached to nothing.
   */
  public static ActivityEditorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityEditorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent is used only to build layout
    // parameters. Attaching is done by hand below so that bind receives the layout's own root;
    // with attachToRoot true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_editor, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly; the one-argument inflate never reaches this branch because it passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityEditorBinding bind(View rootView) {
    int id;
    // The fifteen lookups run in declaration order, and the first null leaves the block with id
    // naming that view. A layout missing several ids therefore reports only the earliest of them
    // in this order.
    missingId: {
      id = R.id.bottom_bar;
      ComposeView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_bar_space;
      View bottomBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarSpace == null) {
        break missingId;
      }

      id = R.id.btn_cancel_edit;
      Button btnCancelEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelEdit == null) {
        break missingId;
      }

      id = R.id.btn_cancel_trim;
      Button btnCancelTrim = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelTrim == null) {
        break missingId;
      }

      id = R.id.btn_confirm_trim;
      Button btnConfirmTrim = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmTrim == null) {
        break missingId;
      }

      id = R.id.btn_save_edit;
      Button btnSaveEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveEdit == null) {
        break missingId;
      }

      // Some R.id names here are camel case (composeViewMusicDrawer, editClipPreview) while others
      // are snake case. Each must match the layout's id exactly, because renaming it in the layout
      // removes this constant and the class stops compiling.
      id = R.id.composeViewMusicDrawer;
      ComposeView composeViewMusicDrawer = ViewBindings.findChildViewById(rootView, id);
      if (composeViewMusicDrawer == null) {
        break missingId;
      }

      id = R.id.container_edit_toolbar;
      FrameLayout containerEditToolbar = ViewBindings.findChildViewById(rootView, id);
      if (containerEditToolbar == null) {
        break missingId;
      }

      id = R.id.editClipPreview;
      FragmentContainerView editClipPreview = ViewBindings.findChildViewById(rootView, id);
      if (editClipPreview == null) {
        break missingId;
      }

      id = R.id.edit_trim_toolbar;
      FrameLayout editTrimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editTrimToolbar == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.label_clips_edit_type;
      TextView labelClipsEditType = ViewBindings.findChildViewById(rootView, id);
      if (labelClipsEditType == null) {
        break missingId;
      }

      id = R.id.label_edit_type;
      TextView labelEditType = ViewBindings.findChildViewById(rootView, id);
      if (labelEditType == null) {
        break missingId;
      }

      id = R.id.preview;
      ComposeView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ComposeView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast means bind accepts only a ConstraintLayout root; a root of another class passes
      // all fifteen lookups and then throws ClassCastException here.
      return new ActivityEditorBinding((ConstraintLayout) rootView, bottomBar, bottomBarSpace,
          btnCancelEdit, btnCancelTrim, btnConfirmTrim, btnSaveEdit, composeViewMusicDrawer,
          containerEditToolbar, editClipPreview, editTrimToolbar, fragmentContainer,
          labelClipsEditType, labelEditType, preview, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, when
    // only btn_save_edit is absent, the five lookups before it succeed and the message ends in
    // id/btn_save_edit.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
