/*
 * Binds the view_channel_post_pinned_header layout, a FrameLayout whose only named child is the
 * username TextView. inflate creates the tree and passes it to bind, which throws if the label is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PinnedHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView labelUsername;

  private PinnedHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView labelUsername) {
    this.rootView = rootView;
    this.labelUsername = labelUsername;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinnedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params; the root is attached only when attachToParent
    // is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.view_channel_post_pinned_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinnedHeaderBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The labeled block holds one lookup; a miss breaks out with id set to label_username for the
    // exception message.
    missingId: {
      id = R.id.label_username;
      TextView labelUsername = ViewBindings.findChildViewById(rootView, id);
      if (labelUsername == null) {
        break missingId;
      }

      return new PinnedHeaderBinding((FrameLayout) rootView, labelUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
