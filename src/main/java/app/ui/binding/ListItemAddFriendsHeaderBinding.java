/*
 * Gives typed, non-null access to a header TextView and a Button under a LinearLayout root;
 * inflate creates the layout, and bind wraps an existing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ListItemAddFriendsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerTv;

  @NonNull
  public final Button selectButton;

  private ListItemAddFriendsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headerTv, @NonNull Button selectButton) {
    this.rootView = rootView;
    this.headerTv = headerTv;
    this.selectButton = selectButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddFriendsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, the root is added to parent explicitly, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.list_item_add_friends_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddFriendsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // header_tv is checked before select_btn; if both are absent, only header_tv is reported,
    // because the first break ends the lookups.
    missingId: {
      id = R.id.header_tv;
      TextView headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      id = R.id.select_btn;
      Button selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, matching the getRoot return type, and
      // throws ClassCastException otherwise.
      return new ListItemAddFriendsHeaderBinding((LinearLayout) rootView, headerTv, selectButton);
    }
    // id still holds the ID whose lookup returned null, and its resource name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
