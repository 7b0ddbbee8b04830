/*
 * Binds the fragment_channel_music layout, a ConstraintLayout holding an error view and a music
 * list, to typed fields. inflate builds the view tree and hands it to bind, which checks that both
 * children exist before constructing the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

public final class ChannelMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonContentErrorView errorView;

  @NonNull
  public final ContentAwareRecyclerView musicList;

  private ChannelMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonContentErrorView errorView, @NonNull ContentAwareRecyclerView musicList) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.musicList = musicList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // parameters here and the addView below does the attaching. With attachToParent true, a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_channel_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelMusicBinding bind(@NonNull View rootView) {
    int id;
    // Each missing child breaks out of this labeled block with id set to that child. This skips
    // the constructor and falls through to the throw.
    missingId: {
      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.music_list;
      ContentAwareRecyclerView musicList = ViewBindings.findChildViewById(rootView, id);
      if (musicList == null) {
        break missingId;
      }

      return new ChannelMusicBinding((ConstraintLayout) rootView, errorView, musicList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
