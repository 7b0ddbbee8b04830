/*
 * Connects MediaPickerActivity to Dagger Hilt: a listener registered in the constructor injects
 * the subclass once its context becomes available, using the component from an
 * ActivityComponentManager created on first request. The default view-model factory comes from
 * HiltViewModelFactories wrapped around the base factory.
 */
package com.ixdenex.android.app.ui.screen.mediapicker;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.activity.BaseComponentActivity;

public abstract class Hilt_MediaPickerActivity extends BaseComponentActivity implements hiltinternal.GeneratedComponent {
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  Hilt_MediaPickerActivity() {
    super();
    // Registered in the constructor so the listener is in place before any context-available
    // event, which is when inject first runs.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Returns the component manager, creating it on first use.
   */
  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager(
      ) {
    // Double-checked locking: the volatile read avoids the lock after creation, and the recheck
    // under componentLock keeps a single manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. This method can be overridden to
   * return a different manager.
   */
  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager(
      ) {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  /**
   * Injects this activity through its generated component. This can safely be called multiple times.
   */
  protected void inject() {
    // The flag is set before injecting, so later listener events or direct calls skip it; the
    // component must implement MediaPickerActivityInjector for the cast to succeed.
    if (!injected) {
      injected = true;
      ((com.ixdenex.android.app.ui.screen.mediapicker.MediaPickerActivityInjector) generatedComponent()).injectMediaPickerActivity(hiltinternal.FragmentUnsafeCasts.<MediaPickerActivity>castTo(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return hiltlifecycle.HiltViewModelFactories.getActivityFactory(
      this,
      super.getDefaultViewModelProviderFactory()
    );
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
