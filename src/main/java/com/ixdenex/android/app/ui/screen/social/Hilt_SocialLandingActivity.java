/*
 * Adds dependency injection to an AppCompat activity for social landing. Its constructor adds a
 * context-available listener, and that listener injects the concrete activity's members once
 * through an activity component built on first request. The default view model factory wraps the
 * base activity's factory.
 */
package com.ixdenex.android.app.ui.screen.social;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SocialLandingActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

  /**
   * Lazily built by getComponentManager; volatile so threads see it only once fully constructed.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Set before injecting, so repeated context callbacks do nothing.
   */
  private boolean injected = false;

  Hilt_SocialLandingActivity() {
    // Injection is deferred until the listener reports that a context is available.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          // The second null check inside the lock keeps concurrent callers from building two
          // managers.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      // Members are injected once through the generated component.
      SocialLandingActivityInjector injector = (SocialLandingActivityInjector)generatedComponent();
      injector.inject(UnsafeCasts.<SocialLandingActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models the component does not provide fall to the base factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
