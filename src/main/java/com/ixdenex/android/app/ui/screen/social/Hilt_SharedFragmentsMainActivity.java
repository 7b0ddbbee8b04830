/*
 * Adds dependency injection to an AppCompat activity. The constructor registers a listener that
 * injects the concrete activity's members once its context becomes available, using an activity
 * component created the first time it is requested. View models come from a factory layered over
 * the base activity's factory.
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

public abstract class Hilt_SharedFragmentsMainActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

  /**
   * Created at most once under componentLock; volatile so the unlocked first read sees a complete
   * manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Set before the injector runs, so a later context callback skips injection.
   */
  private boolean injected = false;

  Hilt_SharedFragmentsMainActivity() {
    // Injection waits for this listener, which fires once the activity has a context.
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
          // Re-checked under the lock so racing threads share one manager.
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
      SharedFragmentsMainActivityInjector injector = (SharedFragmentsMainActivityInjector)generatedComponent();
      injector.inject(UnsafeCasts.<SharedFragmentsMainActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The base factory stays as the delegate for view models the component does not supply.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
