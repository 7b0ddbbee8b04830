package com.ixdenex.android.app.ui.screen.feed.posting;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.activity.BaseActivity;

import contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import viewmodels.HiltViewModelFactory;
import injection.GeneratedComponent;
import injection.UnsafeCasts;

public abstract class Hilt_FeedWhilePostingActivity extends BaseActivity implements GeneratedComponent {
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Registering here makes injection run as soon as a context is available, before the subclass
   * reads any injected fields.
   */
  Hilt_FeedWhilePostingActivity() {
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

  /**
   * Double-checked locking on a volatile field means only one manager is created even when threads
   * race.
   */
  public final ActivityComponentManager getComponentManager() {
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
   * Protected so a subclass can supply a different manager.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * The flag makes injection run only once, even if the context becomes available again.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((FeedWhilePostingComponent) generatedComponent()).injectActivity(UnsafeCasts.<FeedWhilePostingActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so view models can be built through Hilt.
    return HiltViewModelFactory.attach(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    // Creates the manager on first use.
    return getComponentManager().generatedComponent();
  }
}
