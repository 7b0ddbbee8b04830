/*
 * Exposes the banner card's image view, ProgressBar and MasterExoPlayer view, all held under a
 * CardView root. inflate creates the layout and passes its root to bind. bind looks the three
 * children up in a fixed order and stops at the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;
import com.ixdenex.android.player.MasterExoPlayer;

public final class CommonBannerBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final AppCompatImageView bannerImageView;

  @NonNull
  public final ProgressBar bannerLoading;

  @NonNull
  public final MasterExoPlayer bannerVideoView;

  private CommonBannerBinding(@NonNull CardView root,
      @NonNull AppCompatImageView bannerImageView, @NonNull ProgressBar bannerLoading,
      @NonNull MasterExoPlayer bannerVideoView) {
    this.root = root;
    this.bannerImageView = bannerImageView;
    this.bannerLoading = bannerLoading;
    this.bannerVideoView = bannerVideoView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static CommonBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; the view is attached in the next step,
    // and attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.common_banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonBannerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.banner_image_view;
      AppCompatImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      id = R.id.banner_loading;
      ProgressBar bannerLoading = ViewBindings.findChildViewById(rootView, id);
      if (bannerLoading == null) {
        break missingId;
      }

      id = R.id.banner_video_view;
      // findChildViewById returns a generic type, so a view of the wrong class throws
      // ClassCastException at this assignment rather than being reported as missing.
      MasterExoPlayer bannerVideoView = ViewBindings.findChildViewById(rootView, id);
      if (bannerVideoView == null) {
        break missingId;
      }

      return new CommonBannerBinding((CardView) rootView, bannerImageView, bannerLoading,
          bannerVideoView);
    }
    // If banner_loading is absent, id still holds R.id.banner_loading, so the message ends with
    // its resource name (…:id/banner_loading) and banner_video_view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
