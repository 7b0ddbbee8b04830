/*
 * Exposes the profile image picker screen's proceed and skip actions, update-image control,
 * circular profile image with its ProgressBar, header and description texts, instruction button,
 * Guideline and toolbar, all under a ConstraintLayout root. inflate creates the layout and hands
 * its root to bind. bind resolves the ten children in alphabetical id order and throws
 * NullPointerException naming the first one it cannot find. Only bind builds instances, so every
 * field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMCircleImageView;

public final class PickUserImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatButton actionProceed;

  @NonNull
  public final TextView actionSkip;

  @NonNull
  public final AppCompatImageView actionUpdateImage;

  /**
   * A Guideline is a ConstraintLayout helper that positions constraints and is normally not drawn,
   * yet bind requires it like any visible view.
   */
  @NonNull
  public final Guideline headerGuideline;

  @NonNull
  public final LMCircleImageView imageUserProfile;

  @NonNull
  public final TextView labelDescription;

  @NonNull
  public final TextView labelHeader;

  /**
   * Declared as an AppCompatButton despite its label prefix, the same type as actionProceed.
   */
  @NonNull
  public final AppCompatButton labelInstruction;

  @NonNull
  public final ProgressBar loadingImageUserProfile;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind is the only caller, and it passes the views in the same alphabetical order as
   * its lookups.
   */
  private PickUserImageBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatButton actionProceed, @NonNull TextView actionSkip,
      @NonNull AppCompatImageView actionUpdateImage, @NonNull Guideline headerGuideline,
      @NonNull LMCircleImageView imageUserProfile, @NonNull TextView labelDescription,
      @NonNull TextView labelHeader, @NonNull AppCompatButton labelInstruction,
      @NonNull ProgressBar loadingImageUserProfile, @NonNull Toolbar toolbar) {
    this.root = root;
    this.actionProceed = actionProceed;
    this.actionSkip = actionSkip;
    this.actionUpdateImage = actionUpdateImage;
    this.headerGuideline = headerGuideline;
    this.imageUserProfile = imageUserProfile;
    this.labelDescription = labelDescription;
    this.labelHeader = labelHeader;
    this.labelInstruction = labelInstruction;
    this.loadingImageUserProfile = loadingImageUserProfile;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PickUserImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the next step attaches the view, and attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_pick_user_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickUserImageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      // This is the first lookup, so if action_proceed and toolbar were both absent, only
      // action_proceed would appear in the error.
      id = R.id.action_proceed;
      AppCompatButton actionProceed = ViewBindings.findChildViewById(rootView, id);
      if (actionProceed == null) {
        break missingId;
      }

      id = R.id.action_skip;
      TextView actionSkip = ViewBindings.findChildViewById(rootView, id);
      if (actionSkip == null) {
        break missingId;
      }

      id = R.id.action_update_image;
      AppCompatImageView actionUpdateImage = ViewBindings.findChildViewById(rootView, id);
      if (actionUpdateImage == null) {
        break missingId;
      }

      id = R.id.header_guideline;
      Guideline headerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (headerGuideline == null) {
        break missingId;
      }

      id = R.id.image_user_profile;
      LMCircleImageView imageUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageUserProfile == null) {
        break missingId;
      }

      id = R.id.label_description;
      TextView labelDescription = ViewBindings.findChildViewById(rootView, id);
      if (labelDescription == null) {
        break missingId;
      }

      id = R.id.label_header;
      TextView labelHeader = ViewBindings.findChildViewById(rootView, id);
      if (labelHeader == null) {
        break missingId;
      }

      id = R.id.label_instruction;
      AppCompatButton labelInstruction = ViewBindings.findChildViewById(rootView, id);
      if (labelInstruction == null) {
        break missingId;
      }

      id = R.id.loading_image_user_profile;
      ProgressBar loadingImageUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (loadingImageUserProfile == null) {
        break missingId;
      }

      // Only views below this rootView are searched, so the id shared with other layouts resolves
      // to this screen's toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout; any other root type throws ClassCastException
      // before the binding exists.
      return new PickUserImageBinding((ConstraintLayout) rootView, actionProceed, actionSkip,
          actionUpdateImage, headerGuideline, imageUserProfile, labelDescription, labelHeader,
          labelInstruction, loadingImageUserProfile, toolbar);
    }
    // Reached only by break, while id still holds the failing lookup; for example, it is
    // label_header when the first six views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
