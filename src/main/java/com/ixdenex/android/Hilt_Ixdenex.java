/*
 * Base application class that builds its dependency component lazily and injects its own members
 * once, on the first onCreate, before the platform's onCreate runs.
 */
package com.ixdenex.android;

import android.app.Application;

import app.base.IxdenexMembersInjector;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import modules.ApplicationContextModule;

import hilt.FragmentUnsafeCasts;
import hilt.GeneratedComponent;

public abstract class Hilt_Ixdenex extends Application implements GeneratedComponent {
  private boolean injected = false;
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerIxdenexComponent.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_Ixdenex.this)).build();
        }
      });

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  protected void inject() {
    // The flag stops a second call from injecting the members twice.
    if (!injected) {
      injected = true;
      ((IxdenexMembersInjector) generatedComponent()).injectIxdenex(FragmentUnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
