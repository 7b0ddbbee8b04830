/*
 * Gives typed, non-null access to the ten views of the screen_clip_carousel layout: two
 * AppCompatButtons, three AppCompatImageButtons, a constraint Group, a nested ConstraintLayout, a
 * TextView, a Toolbar and a ViewPager2, all under a ConstraintLayout root. inflate creates the
 * layout and delegates to bind. bind resolves each ID in the order the fields are declared and
 * builds the binding only when all ten are found; otherwise it throws, naming the first absent
 * one. The fields are final and set once in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixdenex.android.R;

public final class ScreenClipCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionDone;

  @NonNull
  public final AppCompatButton actionRemixClips;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final AppCompatImageButton iconActionMore;

  @NonNull
  public final AppCompatImageButton iconFavourite;

  @NonNull
  public final Group iconGroup;

  @NonNull
  public final AppCompatImageButton iconInfo;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private ScreenClipCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionDone, @NonNull AppCompatButton actionRemixClips,
      @NonNull ConstraintLayout bottomLayout, @NonNull AppCompatImageButton iconActionMore,
      @NonNull AppCompatImageButton iconFavourite, @NonNull Group iconGroup,
      @NonNull AppCompatImageButton iconInfo, @NonNull TextView labelTitle,
      @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.actionDone = actionDone;
    this.actionRemixClips = actionRemixClips;
    this.bottomLayout = bottomLayout;
    this.iconActionMore = iconActionMore;
    this.iconFavourite = iconFavourite;
    this.iconGroup = iconGroup;
    this.iconInfo = iconInfo;
    this.labelTitle = labelTitle;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenClipCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while parent, if given, still supplies
    // layout params; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.screen_clip_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenClipCarouselBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup breaks out of this block; because id is reassigned just before each
    // lookup, the error path reports exactly the view that stopped the chain.
    missingId: {
      id = R.id.action_done;
      AppCompatButton actionDone = ViewBindings.findChildViewById(rootView, id);
      if (actionDone == null) {
        break missingId;
      }

      id = R.id.action_remix_clips;
      AppCompatButton actionRemixClips = ViewBindings.findChildViewById(rootView, id);
      if (actionRemixClips == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      // bottom_layout is a ConstraintLayout nested below the root, found like any other child,
      // since findChildViewById searches the root's descendants but not the root itself.
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.icon_action_more;
      AppCompatImageButton iconActionMore = ViewBindings.findChildViewById(rootView, id);
      if (iconActionMore == null) {
        break missingId;
      }

      id = R.id.icon_favourite;
      AppCompatImageButton iconFavourite = ViewBindings.findChildViewById(rootView, id);
      if (iconFavourite == null) {
        break missingId;
      }

      id = R.id.icon_group;
      // A Group is itself a View in the hierarchy, so it is resolved by ID the same way as the
      // visible widgets.
      Group iconGroup = ViewBindings.findChildViewById(rootView, id);
      if (iconGroup == null) {
        break missingId;
      }

      id = R.id.icon_info;
      AppCompatImageButton iconInfo = ViewBindings.findChildViewById(rootView, id);
      if (iconInfo == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null; the cast requires the root to be a
      // ConstraintLayout.
      return new ScreenClipCarouselBinding((ConstraintLayout) rootView, actionDone, actionRemixClips,
          bottomLayout, iconActionMore, iconFavourite, iconGroup, iconInfo, labelTitle, toolbar,
          viewPager);
    }
    // For example, if the first six IDs resolve and icon_info does not, id is R.id.icon_info and
    // the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
