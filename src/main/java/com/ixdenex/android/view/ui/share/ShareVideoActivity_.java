/*
 * Extends the share activity so that setting its content view notifies view listeners. onCreate
 * installs this activity's notifier for the duration of the parent's creation and then restores
 * the previous one, and each setContentView overload notifies it after the parent inflates the
 * layout.
 */
package com.ixdenex.android.view.ui.share;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated public final class ShareVideoActivity_ extends ShareVideoActivity implements HasViews {
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  private void initExtras(Bundle savedInstanceState) {}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around super.onCreate, and the previous one is restored
    // afterwards, so registrations made during creation go to this activity.
    OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
    initExtras(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousHelper);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies only after the layout is in place, so listeners can look up its views.
    viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewHelper.notifyViewChanged(this);
  }
}
