/*
 * Injects EditorActivity's members once its context becomes available, through a listener
 * registered in the constructor. The component comes from an ActivityComponentManager created
 * lazily under double-checked locking, and it is cast to EditorActivityInjector. The injected flag
 * limits injection to one run. View models are created through HiltViewModelFactories, which wraps
 * the default factory.
 */
package com.ixdenex.android.app.ui.screen.editor;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.activity.BaseActivity;

import contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import viewmodel.HiltViewModelFactories;
import hilt.FragmentUnsafeCasts;
import hilt.GeneratedComponent;

public abstract class Hilt_EditorActivity extends BaseActivity implements GeneratedComponent {
  /**
   * Volatile, so the unlocked check in componentManager() sees a fully built manager.
   */
  private volatile ActivityComponentManager activityComponentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  Hilt_EditorActivity() {
    // Registered at construction, so the first context-available callback triggers injection.
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final ActivityComponentManager componentManager() {
    if (activityComponentManager == null) {
      synchronized (componentLock) {
        // Rechecked under the lock, so concurrent callers share one manager.
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // Throws ClassCastException if the concrete activity is not an EditorActivity.
      injected = true;
      ((EditorActivityInjector) generatedComponent()).injectActivity((EditorActivity) FragmentUnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
