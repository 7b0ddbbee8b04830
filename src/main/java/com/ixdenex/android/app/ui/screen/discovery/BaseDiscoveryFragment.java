/*
 * Connects the discovery fragment to Hilt injection. When attached, it wraps the host context,
 * checks that the Activity matches any earlier attach, and injects once through the component from
 * a lazily created FragmentComponentManager. The wrapped context is returned by getContext and
 * used to clone the layout inflater. The default view model factory is extended so Hilt view
 * models can be created.
 */
package com.ixdenex.android.app.ui.screen.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseDiscoveryFragment<VB extends androidx.viewbinding.ViewBinding> extends BaseMVVMFragment<VB> implements GeneratedComponentManager {
  /**
   * Built from the host context on first use and never cleared here, so it is still set after
   * detach.
   */
  private ContextWrapper contextWrapper;

  /**
   * When set, getContext returns the saved wrapper even though the host context is null.
   */
  private boolean disableGetContextFallback;

  // Created lazily on first access, guarded by componentManagerLock
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/ this);
      disableGetContextFallback = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // A null host context with the flag unset yields null, as for a fragment that is not attached.
    if (super.getContext() == null && !disableGetContextFallback) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt view models are created by the wrapper, and all others by the default factory passed
    // in.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager getComponentManager() {
    // After the manager exists, the volatile read skips locking, and the inner check prevents two
    // threads from creating two managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. Subclasses may override this to supply another one.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects this Fragment once. Called from both {@code onAttach} overloads.
   */
  protected void injectIfNecessary() {
    if (!injected) {
      // Because the flag is set before injection, a second onAttach overload call finds it set and
      // skips injection.
      injected = true;
      ((DiscoveryFragmentInjector) generatedComponent()).injectDiscoveryFragment((DiscoveryFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps a new context around the inflater on each call so that inflated views can reach
    // fragment-scoped bindings.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /*fragment=*/ this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Fails if the Fragment is attached again to a different Activity
    ContextWrapper wrapper = contextWrapper;
    // Succeeds for a first attach with no wrapper yet, or when the stored wrapper's Activity
    // equals the attaching one.
    Preconditions.checkState(wrapper == null
            || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");

    initializeComponentContext();
    injectIfNecessary();
  }
}
