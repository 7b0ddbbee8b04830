/*
 * Wires MainLandingActivity into Dagger Hilt. Its constructor adds a context-available listener
 * whose callback injects the subclass a single time, through the component held by a lazily
 * created ActivityComponentManager; the same component backs generatedComponent, and
 * HiltViewModelFactories builds the default view-model factory on top of the base one.
 */
package com.ixdenex.android.app.ui.screen.navigation;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.activity.BaseDefaultNavActivity;

public abstract class Hilt_MainLandingActivity extends BaseDefaultNavActivity implements hiltinternal.GeneratedComponent {
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  Hilt_MainLandingActivity() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    // The callback only calls inject, so every later context-available event does nothing once the
    // injected flag is set.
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
    // Double-checked locking keeps one manager: the volatile field is read without the lock, then
    // rechecked under componentLock.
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
    // Setting injected before the injector call also blocks re-entry and retries after a throw;
    // the component must implement MainLandingActivityInjector for the cast.
    if (!injected) {
      injected = true;
      ((MainLandingActivityInjector) generatedComponent()).injectMainLandingActivity(hiltinternal.FragmentUnsafeCasts.<MainLandingActivity>castTo(this));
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
