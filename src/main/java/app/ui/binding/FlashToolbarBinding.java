/*
 * Wraps a ConstraintLayout-rooted tree and exposes two buttons, a frame container and a plain view
 * as typed fields. It has no inflate, so it can only wrap a tree created elsewhere and passed to
 * bind. bind resolves the four ids in order and builds the binding only when all are found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMImageButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FlashToolbarBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * closeButton and nextButton share a type and come from btn_close and btn_next, so swapping the
   * constructor arguments would still compile.
   */
  public final LMImageButton closeButton;

  public final LMImageButton nextButton;

  public final FrameLayout toolbarContainer;

  /**
   * Typed as plain View, so any view class under flash_view satisfies bind.
   */
  public final View flashView;

  private FlashToolbarBinding(ConstraintLayout rootView, LMImageButton closeButton,
      LMImageButton nextButton, FrameLayout toolbarContainer, View flashView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.nextButton = nextButton;
    this.toolbarContainer = toolbarContainer;
    this.flashView = flashView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FlashToolbarBinding bind(View rootView) {
    // Leaves the block at the first missing view, with id naming it for the error.
    int id;
    missingId: {
      id = R.id.btn_close;
      LMImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btn_next;
      LMImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.container_toolbar;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.flash_view;
      View flashView = ViewBindings.findChildViewById(rootView, id);
      if (flashView == null) {
        break missingId;
      }

      // The cast follows all four lookups, so a non-ConstraintLayout root throws
      // ClassCastException only after every id has resolved.
      return new FlashToolbarBinding((ConstraintLayout) rootView, closeButton, nextButton,
          toolbarContainer, flashView);
    }
    // For example, with btn_close present but btn_next absent, id holds R.id.btn_next and the
    // message ends with package:id/btn_next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
