/*
 * Base fragment that injects its UserProfileFragment subclass through a FragmentComponentManager
 * built lazily on first request. onAttach wraps the host context a single time, then casts the
 * component to UserProfileFragmentInjector and injects this fragment once. getContext and inflated
 * views see the wrapped context, and view-models come from a factory wrapped by
 * DefaultViewModelFactories. Neither the wrapper nor the injected flag is ever reset, so
 * re-attaching to a different activity is rejected.
 */
package com.ixdenex.android.app.ui.screen.profile;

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

public abstract class UserProfileHiltFragment<VB extends ViewBinding> extends BaseMVVMFragment<VB> implements GeneratedComponentManager {
  private ContextWrapper contextWrapper;
  /**
   * Holds the fix-disabled flag read when the wrapper was built; if true, getContext returns the
   * wrapper after detach.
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
    // When there is no base context and the fix is enabled, callers get null instead of a wrapper.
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
      // The volatile field plus a locked recheck means only one manager is ever assigned.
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
      // Marked before the call, so repeated onAttach calls skip injection.
      injected = true;
      ((UserProfileFragmentInjector) generatedComponent()).injectUserProfileFragment(
          UnsafeCasts.<UserProfileFragment>unsafeCast(this));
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
    // Throws IllegalStateException when an earlier wrapper's activity differs from the activity
    // now attaching.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectFragment();
  }
}
