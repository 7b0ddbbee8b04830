/*
 * Hooks a ChannelRemoveLomotifsFragment into Hilt. On attach it wraps the host context, then, once
 * per instance, casts the lazily built component to ChannelRemoveLomotifsInjector and injects the
 * fragment. getContext and the layout inflater return wrapped contexts. A re-attach to a different
 * activity fails the state check.
 */
package com.ixdenex.android.app.ui.screen.channels.main.remove;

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

import androidx.viewbinding.ViewBinding;

public abstract class ChannelRemoveLomotifsBaseFragment<VB extends ViewBinding> extends BaseMVVMFragment<VB>  implements GeneratedComponentManager {
  private ContextWrapper componentContext;

  private boolean componentContextReady;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected;

  private void initializeComponentContext() {
    if (componentContext == null) {
      // Built once from the superclass context, so it must follow super.onAttach; later calls
      // reuse this wrapper and this flag.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      componentContextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    } 
  }

  @Override
  public Context getContext() {
    // Before attach this yields null. After detach it also yields null, unless the flag read at
    // attach was true, in which case the old wrapper is still returned.
    if (super.getContext() == null && !componentContextReady) {
      return null;
    } 

    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
        .b(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager componentManager() {
    // The volatile field and the lock mean racing threads create just one manager, and the
    // unlocked read sees it fully built.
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
   * Creates a new component manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }
  protected void injectIfNeeded() {
    if (!injected) {
      // Set before injecting, so the other onAttach overload or a re-attach cannot inject a second
      // time.
      injected = true;
      ((ChannelRemoveLomotifsInjector) generatedComponent()).inject((ChannelRemoveLomotifsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // If this call leads to onAttach(Activity), the following two calls find the work done and do
    // nothing.
    super.onAttach(context);
    initializeComponentContext();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper is made on every call, so inflated views get a context tied to this fragment.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Captured before initializing, so it is null on the first attach and the check passes; on a
    // later attach it must wrap the same activity.
    ContextWrapper wrapper = componentContext;

    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    injectIfNeeded();
  }
}
