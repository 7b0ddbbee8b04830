/*
 * Subclass that copies intent extras into ProfileActivity's fields before the base onCreate runs,
 * and tells registered view listeners each time a content view is set. setIntent reads the extras
 * again, so a new intent overwrites only the fields whose keys it carries.
 */
package com.ixdenex.android.app.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixdenex.android.R;
import com.ixdenex.android.app.annotation.ScreenLayout;
import com.ixdenex.android.model.IxdenexUser;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@ScreenLayout(layout = R.layout.screen_fragment_holder)
public final class ProfileActivity_ extends ProfileActivity
    implements HasViews {
  /**
   * This collects listeners registered during onCreate and notifies them once the content view
   * exists.
   */
  private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

  /**
   * The body of a proper {@link android.app.Activity#onCreate(android.os.Bundle)} method, without not
   * generated things.
   */
  private void init(Bundle savedInstanceState) {
    injectExtras();
  }

  /**
   * Each field changes only when its key is present, so absent keys keep their current value, for
   * example notifId staying -1.
   */
  private void injectExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("profile_display_mode")) {
        this.displayMode = extras_.getInt("profile_display_mode");
      }
      if (extras_.containsKey("profile_tab")) {
        this.profileTab = extras_.getInt("profile_tab");
      }
      if (extras_.containsKey("notif_id")) {
        this.notifId = extras_.getInt("notif_id");
      }
      if (extras_.containsKey("source")) {
        this.source = extras_.getString("source");
      }
      if (extras_.containsKey("user_info")) {
        // A Serializable of another class under this key fails this cast with ClassCastException.
        this.user = ((com.ixdenex.android.model.IxdenexUser) extras_.getSerializable("user_info"));
      }
      if (extras_.containsKey("username")) {
        this.username = extras_.getString("username");
      }
      if (extras_.containsKey("parent")) {
        this.parent = extras_.getString("parent");
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The global notifier is swapped in for the duration of onCreate and then restored, so views
    // registered meanwhile attach to this activity's helper.
    OnViewChangedNotifier previousActivityHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
    // Extras are injected before super.onCreate, so the fields are set before the superclass's
    // creation logic runs.
    this.init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousActivityHelper);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Listeners are notified only after the content view is set, so they can find views by id.
    annotationHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    annotationHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    annotationHelper.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Only the new intent's keys are applied, and initData is not called here.
    injectExtras();
  }
}
