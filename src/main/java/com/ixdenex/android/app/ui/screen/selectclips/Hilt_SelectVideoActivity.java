/*
 * Prepares an activity for Hilt injection as soon as the androidx context-available callback
 * fires. The constructor registers that listener, and the listener calls inject, which obtains the
 * component through s(). s() goes through the ActivityComponentManager, built lazily under a lock
 * and shared by all callers. A flag keeps injection to a single run.
 */
package com.ixdenex.android.app.ui.screen.selectclips;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.activity.BaseDefaultNavActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import iq.b_2;
import iq.d_2;

public abstract class Hilt_SelectVideoActivity extends BaseDefaultNavActivity implements b_2 {
  /**
   * The field is volatile so the unlocked null check sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Registering the listener in the constructor means no subclass has to trigger injection itself.
   */
  Hilt_SelectVideoActivity() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener(){
      @Override
      public void onContextAvailable(Context context) {
      inject();
      }
    });
  }

  /**
   * Returns the component manager, creating it on first use.
   */
  public final ActivityComponentManager getComponentManager() {
    // The inner check under the lock keeps two threads from each creating a manager.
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
   * Creates the component manager for this activity.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /** Injects the activity; this method is invoked automatically.  */
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a repeated context callback returns without injecting
      // again.
      injected = true;
      ((SelectVideoActivityInjector) s()).injectSelectVideoActivity((SelectVideoActivity) d_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The activity uses gq.a_2.a, where the fragment classes use gq.a_2.b.
    return gq.a_2.a(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object s() {
    return getComponentManager().s();
  }
}
