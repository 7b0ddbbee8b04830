/*
 * Gives typed field access to the views of the fragment_create_channel_wall layout: an app bar
 * with its toolbar, a create-channel button and two welcome texts. inflate builds the tree from
 * the layout and passes its root to bind. bind resolves each id beneath the root in a fixed order
 * and either returns the holder or throws for the first missing view. The root must be a
 * ConstraintLayout, and it is what getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;

public final class CreateChannelWallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatButton btnCreateChannel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvWelcomeChannels;

  @NonNull
  public final TextView tvWelcomeChannelsDesc;

  private CreateChannelWallBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull AppCompatButton btnCreateChannel, @NonNull Toolbar toolbar,
      @NonNull TextView tvWelcomeChannels, @NonNull TextView tvWelcomeChannelsDesc) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnCreateChannel = btnCreateChannel;
    this.toolbar = toolbar;
    this.tvWelcomeChannels = tvWelcomeChannels;
    this.tvWelcomeChannelsDesc = tvWelcomeChannelsDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateChannelWallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated layout root rather than the parent.
    // Attaching is done afterwards by addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_create_channel_wall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateChannelWallBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the error names the earliest
      // one; a layout missing both appbar and toolbar reports appbar.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_create_channel;
      AppCompatButton btnCreateChannel = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateChannel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Only a view of the androidx Toolbar class fits here; a different view class under this id
      // fails with ClassCastException on assignment, not with the missing-view error.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_welcome_channels;
      TextView tvWelcomeChannels = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeChannels == null) {
        break missingId;
      }

      id = R.id.tv_welcome_channels_desc;
      TextView tvWelcomeChannelsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeChannelsDesc == null) {
        break missingId;
      }

      // The cast runs only after every child has been found. A root of another type then fails
      // with ClassCastException, never with the missing-view message.
      return new CreateChannelWallBinding((ConstraintLayout) rootView, appbar, btnCreateChannel,
          toolbar, tvWelcomeChannels, tvWelcomeChannelsDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
