/*
 * AndroidAnnotations subclass of LMLandingActivity that reports content changes to its own
 * view-change notifier. During onCreate that notifier is made current and the previous one is
 * restored afterwards. Each setContentView overload notifies it once the content is in place.
 */
package com.ixdenex.android.view.ui.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LMLandingActivity_
  extends LMLandingActivity
  implements HasViews
{

  private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousHelper);
  }

  /**
   * Does nothing; it runs before super.onCreate, while this activity's notifier is current.
   */
  private void init_(Bundle savedInstanceState) {
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies only after super.setContentView, so listeners see the new views.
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

}
