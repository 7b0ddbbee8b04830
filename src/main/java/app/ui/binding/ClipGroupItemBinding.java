/*
 * Wraps one inflated clip-group list row and holds typed references to its four required children:
 * an arrow icon, two text labels and a thumbnail. inflate builds the row from the
 * list_item_clip_group layout and passes it to bind. bind looks each child up by id, then either
 * returns a filled instance or throws naming the first id it could not find. Callers read the
 * public fields directly and use getRoot to get the row itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClipGroupItemBinding implements ViewBinding {
  /**
   * Root of the row. bind casts the passed view to RelativeLayout, so a root of any other type
   * fails with ClassCastException before construction.
   */
  private final RelativeLayout rootView;

  public final AppCompatImageView arrowIcon;

  public final TextView groupNameLabel;

  public final TextView labelMemberCount;

  public final ImageView thumbImage;

  private ClipGroupItemBinding(RelativeLayout rootView, AppCompatImageView arrowIcon,
      TextView groupNameLabel, TextView labelMemberCount, ImageView thumbImage) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.groupNameLabel = groupNameLabel;
    this.labelMemberCount = labelMemberCount;
    this.thumbImage = thumbImage;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ClipGroupItemBinding bind(View rootView) {
    // Holds the id being searched, so after a break the error message can name exactly the view
    // that was absent.
    int id;
    // Each required child view is looked up in turn; the first missing one breaks out with its id.
    missingId: {
      id = R.id.arrow_icon;
      AppCompatImageView arrowIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.label_group_name;
      TextView groupNameLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupNameLabel == null) {
        break missingId;
      }

      id = R.id.label_member_count;
      TextView labelMemberCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelMemberCount == null) {
        break missingId;
      }

      id = R.id.thumb_group;
      ImageView thumbImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      return new ClipGroupItemBinding((RelativeLayout) rootView, arrowIcon, groupNameLabel,
          labelMemberCount, thumbImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ClipGroupItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attachToParent false lets the inflater take layout
    // parameters from the parent without adding the row. addView below adds it only on request, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_clip_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
