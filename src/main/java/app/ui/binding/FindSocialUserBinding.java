/*
 * Holds typed references to the views of the fragment_find_social_user layout, so callers can
 * reach them without doing their own lookups. inflate builds the view tree from that layout and
 * hands its root to bind. bind finds each of the thirteen child views by id, in a fixed order, and
 * passes them with the root to the private constructor. A binding exists only once every view has
 * been found; otherwise bind throws before anything is constructed. getRoot returns the top
 * FrameLayout, which a caller attaches or returns as its view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;

public final class FindSocialUserBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot so the ViewBinding
   * contract returns it typed as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view field is final and set once in the constructor. It stays tied to the same
   * view for the life of the binding and is non-null whenever bind has succeeded.
   */
  @NonNull
  public final AppCompatButton actionRefresh;

  @NonNull
  public final MaterialButton buttonFindContactFriends;

  @NonNull
  public final MaterialButton buttonFindFacebookFriends;

  @NonNull
  public final ImageView iconFindFriend;

  @NonNull
  public final TextView labelFindFriend;

  @NonNull
  public final TextView labelFindFriendDescrip;

  @NonNull
  public final FrameLayout layoutContents;

  @NonNull
  public final LMSimpleRecyclerView listUser;

  @NonNull
  public final LinearLayout panelConnectivityError;

  @NonNull
  public final LinearLayout panelFindUserStart;

  @NonNull
  public final ConstraintLayout panelSuggestedSocialFriends;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found before this runs.
   */
  private FindSocialUserBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton actionRefresh, @NonNull MaterialButton buttonFindContactFriends,
      @NonNull MaterialButton buttonFindFacebookFriends, @NonNull ImageView iconFindFriend,
      @NonNull TextView labelFindFriend, @NonNull TextView labelFindFriendDescrip,
      @NonNull FrameLayout layoutContents, @NonNull LMSimpleRecyclerView listUser,
      @NonNull LinearLayout panelConnectivityError, @NonNull LinearLayout panelFindUserStart,
      @NonNull ConstraintLayout panelSuggestedSocialFriends, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.actionRefresh = actionRefresh;
    this.buttonFindContactFriends = buttonFindContactFriends;
    this.buttonFindFacebookFriends = buttonFindFacebookFriends;
    this.iconFindFriend = iconFindFriend;
    this.labelFindFriend = labelFindFriend;
    this.labelFindFriendDescrip = labelFindFriendDescrip;
    this.layoutContents = layoutContents;
    this.listUser = listUser;
    this.panelConnectivityError = panelConnectivityError;
    this.panelFindUserStart = panelFindUserStart;
    this.panelSuggestedSocialFriends = panelSuggestedSocialFriends;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindSocialUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true here would make the inflater return parent instead of the new root, and bind
    // would then get the wrong view. Passing false still lets the parent's layout parameters apply
    // to root, and the attaching is done below instead.
    View root = inflater.inflate(R.layout.fragment_find_social_user, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout that contains every listed id somewhere below it.
   * findChildViewById searches its descendants, and the cast at the end fails for any other root
   * type.
   */
  @NonNull
  public static FindSocialUserBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id for the error message.
    int id;
    // Each break missingId jumps past the return to the error code below, so reaching the return
    // means all thirteen lookups succeeded. For example, if action_refresh is found but
    // button_find_contact_friends is not, id still holds button_find_contact_friends and the
    // message names that view. Views later in the order are not checked.
    missingId: {
      id = R.id.action_refresh;
      AppCompatButton actionRefresh = ViewBindings.findChildViewById(rootView, id);
      if (actionRefresh == null) {
        break missingId;
      }

      id = R.id.button_find_contact_friends;
      MaterialButton buttonFindContactFriends = ViewBindings.findChildViewById(rootView, id);
      if (buttonFindContactFriends == null) {
        break missingId;
      }

      id = R.id.button_find_facebook_friends;
      MaterialButton buttonFindFacebookFriends = ViewBindings.findChildViewById(rootView, id);
      if (buttonFindFacebookFriends == null) {
        break missingId;
      }

      id = R.id.icon_find_friend;
      ImageView iconFindFriend = ViewBindings.findChildViewById(rootView, id);
      if (iconFindFriend == null) {
        break missingId;
      }

      id = R.id.label_find_friend;
      TextView labelFindFriend = ViewBindings.findChildViewById(rootView, id);
      if (labelFindFriend == null) {
        break missingId;
      }

      id = R.id.label_find_friend_descrip;
      TextView labelFindFriendDescrip = ViewBindings.findChildViewById(rootView, id);
      if (labelFindFriendDescrip == null) {
        break missingId;
      }

      id = R.id.layout_contents;
      FrameLayout layoutContents = ViewBindings.findChildViewById(rootView, id);
      if (layoutContents == null) {
        break missingId;
      }

      id = R.id.list_user;
      LMSimpleRecyclerView listUser = ViewBindings.findChildViewById(rootView, id);
      if (listUser == null) {
        break missingId;
      }

      id = R.id.panel_connectivity_error;
      LinearLayout panelConnectivityError = ViewBindings.findChildViewById(rootView, id);
      if (panelConnectivityError == null) {
        break missingId;
      }

      id = R.id.panel_find_user_start;
      LinearLayout panelFindUserStart = ViewBindings.findChildViewById(rootView, id);
      if (panelFindUserStart == null) {
        break missingId;
      }

      id = R.id.panel_suggested_social_friends;
      ConstraintLayout panelSuggestedSocialFriends = ViewBindings.findChildViewById(rootView, id);
      if (panelSuggestedSocialFriends == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a FrameLayout, matching the type of the
      // rootView field.
      return new FindSocialUserBinding((FrameLayout) rootView, actionRefresh,
          buttonFindContactFriends, buttonFindFacebookFriends, iconFindFriend, labelFindFriend,
          labelFindFriendDescrip, layoutContents, listUser, panelConnectivityError,
          panelFindUserStart, panelSuggestedSocialFriends, progressBar, swipeRefresh);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception shows
    // which view is missing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
