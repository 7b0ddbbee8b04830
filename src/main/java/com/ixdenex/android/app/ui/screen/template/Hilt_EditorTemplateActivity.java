/*
 * Runs Hilt field injection for the editor template activity at most once and gives access to its
 * activity-scoped component. A listener added in the constructor calls inject() once a context is
 * available. inject() reaches the component through generatedComponent(), which builds the
 * component manager lazily, and casts it to the injector interface.
 */
package com.ixdenex.android.app.ui.screen.template;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.activity.BaseActivity;

import contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import hiltinternal.GeneratedComponentManager;
import hiltinternal.UnsafeCasts;
import hiltlifecycle.HiltViewModelFactories;

/**
 * Hilt base class that injects the dependencies of {@link EditorTemplateActivity}.
 */
public abstract class Hilt_EditorTemplateActivity
        extends BaseActivity
        implements GeneratedComponentManager {
  /**
   * Built on first use by componentManager(); volatile so the unlocked read there sees a fully
   * constructed manager.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  Hilt_EditorTemplateActivity() {
    // Registering here puts the listener in place before the activity can report its context.
    initContextListener();
  }

  private void initContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_EditorTemplateActivity.this.inject();
      }
    });
  }

  /**
   * Get the Activity scoped ComponentManager responsible for managing creating and accessing
   * {@link #generatedComponent()} in the Activity's scope.
   */
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the outer check avoids taking the lock once the manager exists, and
    // the inner one stops two threads from both creating it.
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
   * Default implementation for managing the component lifecycle.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // The flag is set before the injector call, so any later callback or direct call returns at
    // once.
    if (!injected) {
      injected = true;
      ((EditorTemplateActivityInjector) generatedComponent()).inject(((EditorTemplateActivity) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass's default factory into Hilt's activity factory.
    return HiltViewModelFactories.getActivityFactory(
      this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
