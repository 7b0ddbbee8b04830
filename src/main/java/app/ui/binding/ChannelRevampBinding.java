/*
 * Binds the five child views of the fragment_channel_revamp layout to public final fields: two
 * image views, a tab layout, a title text and a ViewPager2. inflate creates the view tree and
 * passes its root to bind; a caller can also call bind directly on an existing tree. The lookups
 * run in a fixed order and stop at the first id not found, which is reported in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;

public final class ChannelRevampBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgCreateChannel;

  @NonNull
  public final ImageView imgSearch;

  /**
   * Some field names differ from their layout ids: channelTabs is found under R.id.tabLayout and
   * contentPager under R.id.viewPager, so a search by one name will not find the other.
   */
  @NonNull
  public final TabLayout channelTabs;

  @NonNull
  public final TextView titleChannel;

  @NonNull
  public final ViewPager2 contentPager;

  private ChannelRevampBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgCreateChannel, @NonNull ImageView imgSearch,
      @NonNull TabLayout channelTabs, @NonNull TextView titleChannel,
      @NonNull ViewPager2 contentPager) {
    this.rootView = rootView;
    this.imgCreateChannel = imgCreateChannel;
    this.imgSearch = imgSearch;
    this.channelTabs = channelTabs;
    this.titleChannel = titleChannel;
    this.contentPager = contentPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelRevampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_channel_revamp, parent, false);
    // parent is dereferenced only when attachToParent is true; when it is false, parent may be
    // null and the root is returned unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelRevampBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.img_create_channel;
      ImageView imgCreateChannel = ViewBindings.findChildViewById(rootView, id);
      if (imgCreateChannel == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // findChildViewById returns a generic type, so the cast happens at this assignment; a view
      // at this id that is not a TabLayout throws ClassCastException here rather than returning
      // null.
      TabLayout channelTabs = ViewBindings.findChildViewById(rootView, id);
      if (channelTabs == null) {
        break missingId;
      }

      id = R.id.title_channel;
      TextView titleChannel = ViewBindings.findChildViewById(rootView, id);
      if (titleChannel == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 contentPager = ViewBindings.findChildViewById(rootView, id);
      if (contentPager == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout.
      return new ChannelRevampBinding((ConstraintLayout) rootView, imgCreateChannel, imgSearch,
          channelTabs, titleChannel, contentPager);
    }
    // id still holds the value set just before the failed lookup, so exactly that view is named.
    // If both img_search and viewPager were absent, only img_search would be reported, because the
    // lookups stop at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
