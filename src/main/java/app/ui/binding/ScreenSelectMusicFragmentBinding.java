/*
 * Binds a screen that combines a ComposeView with a FragmentContainerView under a ConstraintLayout
 * root. inflate builds the layout. bind then resolves both children by id and keeps them in final
 * fields, or throws a NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ScreenSelectMusicFragmentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * This view is resolved first in bind. If it is missing, the fragment_container lookup never
   * runs and only compose_view is reported.
   */
  public final ComposeView composeView;

  public final FragmentContainerView fragmentContainer;

  private ScreenSelectMusicFragmentBinding(ConstraintLayout rootView,
      ComposeView composeView, FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ScreenSelectMusicFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without the view being attached. addView attaches the view
    // only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.screen_select_music_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScreenSelectMusicFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // This line is reached only when both views exist, and the root must be a ConstraintLayout
      // for the cast to succeed.
      return new ScreenSelectMusicFragmentBinding((ConstraintLayout) rootView, composeView,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
