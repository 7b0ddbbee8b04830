/*
 * Inflates or wraps a LinearLayout-rooted empty-state layout with a header text and two CardView
 * buttons, exposing each as a final field. inflate creates the tree and passes its root to bind.
 * bind checks the children in order and throws on the first absent one, so a returned binding
 * always holds all three views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class LayoutFindUserEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView buttonFindContactFriends;

  @NonNull
  public final CardView buttonFindFacebookFriends;

  @NonNull
  public final TextView headerLabel;

  private LayoutFindUserEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull CardView buttonFindContactFriends, @NonNull CardView buttonFindFacebookFriends,
      @NonNull TextView headerLabel) {
    this.rootView = rootView;
    this.buttonFindContactFriends = buttonFindContactFriends;
    this.buttonFindFacebookFriends = buttonFindFacebookFriends;
    this.headerLabel = headerLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true and parent is null, this fails with NullPointerException at
   * addView.
   */
  @NonNull
  public static LayoutFindUserEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams for the root.
    // Attaching happens explicitly afterwards, so the method returns the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.layout_find_user_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFindUserEmptyBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.button_find_contact_friends;
      CardView buttonFindContactFriends = ViewBindings.findChildViewById(rootView, id);
      if (buttonFindContactFriends == null) {
        break missingId;
      }

      id = R.id.button_find_facebook_friends;
      CardView buttonFindFacebookFriends = ViewBindings.findChildViewById(rootView, id);
      if (buttonFindFacebookFriends == null) {
        break missingId;
      }

      // The header is looked up under id header_tv but stored as headerLabel. Renaming either side
      // must keep the pair matched.
      id = R.id.header_tv;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      // This throws ClassCastException if the root is not a LinearLayout. Because all three
      // children were already found by then, the message path below is never reached in that case.
      return new LayoutFindUserEmptyBinding((LinearLayout) rootView, buttonFindContactFriends,
          buttonFindFacebookFriends, headerLabel);
    }
    // Puts the name of the absent view, e.g. com.ixdenex.android:id/header_tv, into the thrown
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
