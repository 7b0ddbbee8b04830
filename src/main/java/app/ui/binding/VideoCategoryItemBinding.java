/*
 * Holds the single Chip inside a video category item. bind finds it by id under a FrameLayout root
 * or throws, and inflate reads item_video_category first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.chip.Chip;
import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoCategoryItemBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final Chip chip;

  private VideoCategoryItemBinding(FrameLayout rootView, Chip chip) {
    this.rootView = rootView;
    this.chip = chip;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static VideoCategoryItemBinding bind(View rootView) {
    int id;
    // With one lookup, the error path is reached only when the chip is absent, so the message
    // always names chip.
    missingId: {
      id = R.id.chip;
      Chip chip = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      return new VideoCategoryItemBinding((FrameLayout) rootView, chip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static VideoCategoryItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to parent only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_video_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
