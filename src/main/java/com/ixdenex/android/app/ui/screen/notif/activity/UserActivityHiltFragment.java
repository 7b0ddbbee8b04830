/*
 * Base fragment that gives its UserActivityFragment subclass injected dependencies through a
 * FragmentComponentManager created on first use. Attaching wraps the host context once, then casts
 * the component to UserActivityFragmentInjector and injects this fragment exactly once. The
 * wrapped context is what getContext returns and what the layout inflater is cloned with, and the
 * default view-model factory is wrapped by DefaultViewModelFactories. Because the wrapper and
 * injected flag are never cleared, the fragment stays bound to its first host activity.
 */
package com.ixdenex.android.app.ui.screen.notif.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import androidx.viewbinding.ViewBinding;

public abstract class UserActivityHiltFragment<VB extends ViewBinding> extends BaseMVVMFragment<VB> implements GeneratedComponentManager {
  private ContextWrapper contextWrapper;
  /**
   * Records whether the get-context fix is disabled; when true, getContext returns the old wrapper
   * even after the base context becomes null.
   */
  private boolean hasHiltContext;
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  private void initializeContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no base context and the fix enabled, this returns null rather than a wrapper.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      // Second null check inside the lock stops two threads from each creating a manager.
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectFragment() {
    if (!injected) {
      // Flag is set first so that both onAttach overloads can call this and injection still runs
      // once.
      injected = true;
      ((UserActivityFragmentInjector) generatedComponent()).injectUserActivityFragment(
          UnsafeCasts.<UserActivityFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Fails with IllegalStateException when a wrapper already exists and it belongs to a different
    // activity from the one now attaching.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectFragment();
  }
}
