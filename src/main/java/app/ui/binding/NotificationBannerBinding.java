/*
 * Binds the div_notification_banner layout, whose FrameLayout root holds a card, an icon, a
 * container and title and body texts. inflate builds the tree detached, attaches it on request and
 * calls bind. bind finds five child ids in order and builds the binding, or throws a
 * NullPointerException naming the first id not found. The frameLayout field and getRoot return the
 * same FrameLayout instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NotificationBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView ivNotification;

  @NonNull
  public final ConstraintLayout layoutContainer;

  /**
   * Holds the root itself rather than a child found by id, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView titleText;

  private NotificationBannerBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView ivNotification,
      @NonNull ConstraintLayout layoutContainer, @NonNull FrameLayout frameLayout,
      @NonNull TextView bodyText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivNotification = ivNotification;
    this.layoutContainer = layoutContainer;
    this.frameLayout = frameLayout;
    this.bodyText = bodyText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the parent only supplies layout parameters; the addView below needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.div_notification_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cv_notification;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_notification;
      ImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.layout_cv_container;
      ConstraintLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      // The root is cast here, before the body and title lookups, so a root that is not a
      // FrameLayout throws ClassCastException even if a later id is also absent. No lookup happens
      // at this step, so id keeps layout_cv_container.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.tv_notification_body;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.tv_notification_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This second cast of rootView yields the same object already held in frameLayout.
      return new NotificationBannerBinding((FrameLayout) rootView, cardView, ivNotification,
          layoutContainer, frameLayout, bodyText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
