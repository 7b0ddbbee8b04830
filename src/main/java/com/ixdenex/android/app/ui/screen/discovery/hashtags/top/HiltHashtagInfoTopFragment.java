/*
 * Abstract Hilt base for the top hashtag-info fragment. Attaching first wraps the base context in
 * a wrapper bound to this fragment, then injects the subclass once through the generated component
 * cast to HashtagInfoTopInjector. A lazily built FragmentComponentManager, guarded by a lock,
 * supplies that component. The wrapper serves getContext and inflated views, and the default
 * ViewModel factory is routed through Hilt.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags.top;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import androidx.viewbinding.ViewBinding;

public abstract class HiltHashtagInfoTopFragment<VB extends ViewBinding> extends BaseMVVMFragment<VB> implements GeneratedComponentManager {
  /**
   * Created from the base context on first attach and never reset here, so it keeps pointing at
   * the first host activity.
   */
  private ContextWrapper contextWrapper;

  private boolean hasBaseContext;

  /**
   * Volatile, so a manager published by one thread is fully visible to threads that skip the lock.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasBaseContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Without a base context and with the flag off, null is returned instead of creating a wrapper
    // around nothing.
    if (super.getContext() == null && !hasBaseContext) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager getComponentManager() {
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
   * Provide the implementation to create a new component manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Hilt implementation helper for the onAttach callback.
   */
  protected void injectIfNeeded() {
    if (!injected) {
      // Flipped before the cast and the inject call, so even if injection throws, later attaches
      // do not retry it.
      injected = true;
      ((HashtagInfoTopInjector) generatedComponent()).injectHashtagInfoTopFragment((HashtagInfoTopFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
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
    // Only a first attach, with no wrapper yet, or a reattach to the same activity passes; any
    // other activity fails the check before injection.
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectIfNeeded();
  }
}
