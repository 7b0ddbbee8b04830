/*
 * Binds the holder screen whose ConstraintLayout root contains an upload notification banner. The
 * one-argument inflate delegates with no parent and no attachment. The three-argument inflate
 * builds screen_fragment_holder and calls bind, which checks the single required child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.share.UploadNotificationView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreenFragmentHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UploadNotificationView uploadNotificationBanner;

  private ScreenFragmentHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull UploadNotificationView uploadNotificationBanner) {
    this.rootView = rootView;
    this.uploadNotificationBanner = uploadNotificationBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenFragmentHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container from which to build layout parameters for
    // the root. The root's own layout attributes take effect only once the caller attaches it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenFragmentHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. The explicit addView below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.screen_fragment_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenFragmentHolderBinding bind(@NonNull View rootView) {
    int id;

    // With only one child to check, the error is thrown inline instead of through a labeled block.
    // id still holds the looked-up id, which gives the name in the message.
    id = R.id.upload_notification_banner;
    UploadNotificationView uploadNotificationBanner = ViewBindings.findChildViewById(rootView, id);
    if (uploadNotificationBanner == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ScreenFragmentHolderBinding((ConstraintLayout) rootView, uploadNotificationBanner);
  }
}
