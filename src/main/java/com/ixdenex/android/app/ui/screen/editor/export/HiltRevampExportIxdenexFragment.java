/*
 * Hooks Hilt injection into a BaseMVVMFragment. Each attach wraps the host context if it is not
 * yet wrapped and injects members if they are not yet injected, using the generated component cast
 * to RevampExportIxdenexFragmentInjector. That component comes from a FragmentComponentManager
 * created lazily under double-checked locking. Inflaters are cloned with a wrapper so that
 * inflated views see it, and attaching to a second activity is rejected.
 */
package com.ixdenex.android.app.ui.screen.editor.export;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;

import androidx.viewbinding.ViewBinding;

/**
 * Base of RevampExportIxdenexFragment. inject() casts this to that class, so any other subclass
 * fails with ClassCastException.
 */
public abstract class HiltRevampExportIxdenexFragment<VB extends ViewBinding> extends BaseMVVMFragment<VB> implements GeneratedComponentManager {
  /**
   * Volatile, so the unlocked null check in componentManager() sees a fully constructed manager.
   */
  private volatile FragmentComponentManager fragmentComponentManager;

  private final Object componentLock = new Object();

  // Set in initializeContext() and returned by getContext().
  private ContextWrapper contextWrapper;

  /**
   * One-way flag: once it is true, inject() does nothing for the rest of the instance's life.
   */
  private boolean injected = false;

  /**
   * Written only together with the wrapper, so a true value implies contextWrapper is non-null.
   */
  private boolean hasFallbackContext;

  private void initializeContext() {
    if (contextWrapper == null) {
      // Uses super.getContext() because this class's own getContext() calls initializeContext()
      // and would recurse.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasFallbackContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Returns the wrapped context, or null when there is no host context and no fallback.
  @Override
  public Context getContext() {
    // Returns null when detached, unless the flag was set on the first attach.
    if (super.getContext() == null && !hasFallbackContext) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  // Passes the default factory through HiltViewModelFactories.
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager componentManager() {
    if (fragmentComponentManager == null) {
      synchronized (componentLock) {
        if (fragmentComponentManager == null) {
          // Checked again under componentLock, so two racing threads create only one manager.
          fragmentComponentManager = createComponentManager();
        }
      }
    }
    return fragmentComponentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((RevampExportIxdenexFragmentInjector) generatedComponent()).injectFragment((RevampExportIxdenexFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // super runs first, so the host context exists before the wrapper is built from it.
    super.onAttach(context);
    initializeContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater superLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return superLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superLayoutInflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A retained fragment must not be attached again to a different activity.
    ContextWrapper wrappedContext = contextWrapper;
    // A first attach passes because the wrapper is still null. findActivity then compares each
    // later attach against the original activity.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeContext();
    inject();
  }
}
