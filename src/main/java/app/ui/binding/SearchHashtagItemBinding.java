/*
 * Gives typed access to a hashtag search row: a LinearLayout holding a delete button, a hashtag
 * icon, the hashtag label and its count label. inflate builds the row without attaching it, adds
 * it to the parent when asked, and calls bind. bind finds all four children by id and throws a
 * NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

public final class SearchHashtagItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton deleteHashtag;

  @NonNull
  public final ShapeableImageView iconHashtag;

  @NonNull
  public final TextView labelHashtag;

  @NonNull
  public final TextView labelHashtagCount;

  private SearchHashtagItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton deleteHashtag, @NonNull ShapeableImageView iconHashtag,
      @NonNull TextView labelHashtag, @NonNull TextView labelHashtagCount) {
    this.rootView = rootView;
    this.deleteHashtag = deleteHashtag;
    this.iconHashtag = iconHashtag;
    this.labelHashtag = labelHashtag;
    this.labelHashtagCount = labelHashtagCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order, and the first one that returns null decides which id the error
   * message names.
   */
  @NonNull
  public static SearchHashtagItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out skips the return and reaches the throw with id still set to the failed lookup's
    // id; e.g. a row lacking label_hashtag_count passes three lookups and reports that id.
    missingId: {
      id = R.id.delete_hashtag;
      ImageButton deleteHashtag = ViewBindings.findChildViewById(rootView, id);
      if (deleteHashtag == null) {
        break missingId;
      }

      id = R.id.icon_hashtag;
      ShapeableImageView iconHashtag = ViewBindings.findChildViewById(rootView, id);
      if (iconHashtag == null) {
        break missingId;
      }

      id = R.id.label_hashtag;
      TextView labelHashtag = ViewBindings.findChildViewById(rootView, id);
      if (labelHashtag == null) {
        break missingId;
      }

      id = R.id.label_hashtag_count;
      TextView labelHashtagCount = ViewBindings.findChildViewById(rootView, id);
      if (labelHashtagCount == null) {
        break missingId;
      }

      // The root cast assumes the row's top element is a LinearLayout and throws
      // ClassCastException otherwise.
      return new SearchHashtagItemBinding((LinearLayout) rootView, deleteHashtag, iconHashtag,
          labelHashtag, labelHashtagCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SearchHashtagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps the returned view as the row root for bind; the row is added to
    // parent afterwards only when requested, which fails if parent is null.
    View root = inflater.inflate(R.layout.list_item_search_hashtag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
