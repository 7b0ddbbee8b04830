/*
 * Binds the fragment_template_select_video layout to typed fields. The layout is a
 * ConstraintLayout with two FragmentContainerViews and a card holding a RecyclerView of selected
 * media. inflate builds the tree, and bind checks four child ids, also exposing the root itself as
 * contentLayout. Either every field is set or a NullPointerException names the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixdenex.android.R;

public final class TemplateSelectVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Same object as rootView; it has no id lookup of its own.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * The second FragmentContainerView, found by previewContainer, a camelCase id unlike
   * fragment_container above.
   */
  @NonNull
  public final FragmentContainerView previewContainer;

  @NonNull
  public final MaterialCardView selectedMediaContainer;

  @NonNull
  public final RecyclerView selectedMediaList;

  private TemplateSelectVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ConstraintLayout contentLayout,
      @NonNull FragmentContainerView previewContainer,
      @NonNull MaterialCardView selectedMediaContainer, @NonNull RecyclerView selectedMediaList) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.contentLayout = contentLayout;
    this.previewContainer = previewContainer;
    this.selectedMediaContainer = selectedMediaContainer;
    this.selectedMediaList = selectedMediaList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateSelectVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false. The parent, when given, only supplies layout parameters, and addView
    // below attaches only if requested.
    View root = inflater.inflate(R.layout.fragment_template_select_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateSelectVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // This cast runs after fragment_container is found but before the other lookups. A root that
      // is not a ConstraintLayout therefore throws ClassCastException before previewContainer is
      // checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.previewContainer;
      FragmentContainerView previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.selected_media_container;
      MaterialCardView selectedMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedMediaContainer == null) {
        break missingId;
      }

      id = R.id.selected_media_list;
      RecyclerView selectedMediaList = ViewBindings.findChildViewById(rootView, id);
      if (selectedMediaList == null) {
        break missingId;
      }

      // rootView and contentLayout are the same instance; this second cast cannot fail once the
      // earlier one passed.
      return new TemplateSelectVideoBinding((ConstraintLayout) rootView, fragmentContainer,
          contentLayout, previewContainer, selectedMediaContainer, selectedMediaList);
    }
    // Only reached through a break, with id set to the first missing child. For example, it names
    // selected_media_list when the three earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
