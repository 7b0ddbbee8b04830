/*
 * Provides an activity base that injects itself once through SelectMusicActivityInjector, found by
 * casting the result of s() from a lazily created ActivityComponentManager. Injection is triggered
 * from a context-available listener registered in the constructor rather than from an overridden
 * lifecycle method.
 */
package com.ixdenex.android.app.ui.screen.selectmusic;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import iq.b_2;
import iq.d_2;

public abstract class Hilt_SelectMusicActivity extends AppCompatActivity implements b_2 {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector call, so any later listener callback on the same instance does not
   * inject again.
   */
  private boolean injected = false;

  Hilt_SelectMusicActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new n.b_2() {
      @Override
      public void a(Context context) {
        Hilt_SelectMusicActivity.this.injectSelectMusicActivity();
      }
    });
  }

  public final ActivityComponentManager componentManager() {
    // Only the first caller, under the lock, creates the manager; the volatile field lets later
    // callers skip locking.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectSelectMusicActivity() {
    if (!injected) {
      injected = true;
      ((SelectMusicActivityInjector) this.s()).injectSelectMusicActivity((SelectMusicActivity) d_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return gq.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object s() {
    return componentManager().s();
  }
}
