/*
 * Holds typed references to the views of the banned-appeal layout: a RelativeLayout root with a
 * toolbar, a button, image and text views, and a nested reasoning container. inflate builds the
 * view hierarchy from the layout resource and hands it to bind. bind looks up each child by id and
 * either returns a binding holding all eight children or throws, naming the first child it could
 * not find. The fields are filled once in the private constructor and never reassigned, so a
 * binding stays tied to the hierarchy it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class BannedAppealBinding implements ViewBinding {
  /**
   * The view bind was given; it is kept private and reached only through getRoot, which returns it
   * with the RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final AppCompatImageView primaryImage;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final RelativeLayout reasoningContainer;

  @NonNull
  public final ImageView reasoningImage;

  @NonNull
  public final TextView reasoningText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final Toolbar toolbar;

  private BannedAppealBinding(@NonNull RelativeLayout rootView, @NonNull Button actionButton,
      @NonNull AppCompatImageView primaryImage, @NonNull TextView primaryText,
      @NonNull RelativeLayout reasoningContainer, @NonNull ImageView reasoningImage,
      @NonNull TextView reasoningText, @NonNull TextView secondaryText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.primaryImage = primaryImage;
    this.primaryText = primaryText;
    this.reasoningContainer = reasoningContainer;
    this.reasoningImage = reasoningImage;
    this.reasoningText = reasoningText;
    this.secondaryText = secondaryText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannedAppealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root the parent's layout params without attaching
    // it; attaching happens below only when asked. When attachToParent is true the parent must not
    // be null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_common_banned_ixdenex_appeal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannedAppealBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing child view can be reported by name.
    int id;
    // A break from any failed lookup skips the constructor and lands after the block with id still
    // set to that lookup. For example, if action_button and primary_image are found but
    // primary_text is not, the message names primary_text and the remaining lookups are never
    // tried.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.primary_image;
      AppCompatImageView primaryImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryImage == null) {
        break missingId;
      }

      id = R.id.primary_text;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.reasoning_container;
      RelativeLayout reasoningContainer = ViewBindings.findChildViewById(rootView, id);
      if (reasoningContainer == null) {
        break missingId;
      }

      id = R.id.reasoning_image;
      ImageView reasoningImage = ViewBindings.findChildViewById(rootView, id);
      if (reasoningImage == null) {
        break missingId;
      }

      id = R.id.reasoning_text;
      TextView reasoningText = ViewBindings.findChildViewById(rootView, id);
      if (reasoningText == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a root of any other type fails with a
      // ClassCastException instead of the missing-view message.
      return new BannedAppealBinding((RelativeLayout) rootView, actionButton, primaryImage,
          primaryText, reasoningContainer, reasoningImage, reasoningText, secondaryText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
