/*
 * Typed access to screen_channel_requests: inflate builds the view tree and passes it to bind,
 * which requires the request list and the toolbar under a LinearLayout root. Only the
 * three-argument inflate exists, so callers always state the parent (which may be null) and
 * whether to attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of screen_channel_requests that ChannelRequestsFragment reaches, one field a view id.
 */
public final class ScreenChannelRequestsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listRequests;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private: only bind constructs instances, after both views are found.
   */
  private ScreenChannelRequestsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listRequests,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listRequests = listRequests;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenChannelRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching happens below, and
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.screen_channel_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ScreenChannelRequestsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // list_requests is checked before toolbar, so with both absent the message names
      // list_requests.
      id = R.id.list_requests;
      RecyclerView listRequests = ViewBindings.findChildViewById(rootView, id);
      if (listRequests == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ScreenChannelRequestsBinding((LinearLayout) rootView, listRequests, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
