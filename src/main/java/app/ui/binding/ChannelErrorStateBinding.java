/*
 * Gives typed access to the item_my_channel_error_or_no_channel layout: a ConstraintLayout root
 * holding a text view used as a button, an image and a message text. inflate creates the tree and
 * defers to bind, which must find all three children or throw.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ChannelErrorStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView btnErrorState;

  @NonNull
  public final ImageView imgErrorState;

  @NonNull
  public final TextView tvErrorState;

  private ChannelErrorStateBinding(@NonNull ConstraintLayout root,
      @NonNull TextView btnErrorState, @NonNull ImageView imgErrorState, @NonNull TextView tvErrorState) {
    this.root = root;
    this.btnErrorState = btnErrorState;
    this.imgErrorState = imgErrorState;
    this.tvErrorState = tvErrorState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChannelErrorStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the view is added to parent below only when attachToParent
    // is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_my_channel_error_or_no_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelErrorStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order: button, then image, then message. When several are absent,
      // only the first missing one is named in the exception.
      id = R.id.btn_error_state;
      TextView btnErrorState = ViewBindings.findChildViewById(rootView, id);
      if (btnErrorState == null) {
        break missingId;
      }

      id = R.id.img_error_state;
      ImageView imgErrorState = ViewBindings.findChildViewById(rootView, id);
      if (imgErrorState == null) {
        break missingId;
      }

      id = R.id.tv_error_state;
      TextView tvErrorState = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorState == null) {
        break missingId;
      }

      return new ChannelErrorStateBinding((ConstraintLayout) rootView, btnErrorState, imgErrorState,
          tvErrorState);
    }
    // Example: if only R.id.img_error_state is absent, the block breaks with id still set to it,
    // and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
