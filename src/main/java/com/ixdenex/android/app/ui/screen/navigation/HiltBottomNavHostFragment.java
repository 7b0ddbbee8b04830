/*
 * Ties BottomNavHostFragment into Dagger Hilt: each attach first makes sure a fragment-bound
 * context wrapper exists, then injects the subclass a single time using the component from a
 * lazily built FragmentComponentManager. The wrapper backs getContext and the layout inflater, and
 * the component backs the default view-model factory.
 */
package com.ixdenex.android.app.ui.screen.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

public abstract class HiltBottomNavHostFragment<VB extends androidx.viewbinding.ViewBinding> extends BaseMVVMFragment<VB> implements dagger.hilt.internal.GeneratedComponentManager {
  private ContextWrapper componentContextWrapper;

  private boolean contextWrapperNeeded;

  private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void initContextWrapper() {
    if (componentContextWrapper == null) {
      componentContextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextWrapperNeeded = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null only when the base context is null and contextWrapperNeeded is false, which
    // includes any such call before the first attach.
    if (super.getContext() == null && !contextWrapperNeeded) {
      return null;
    }
    initContextWrapper();
    return componentContextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
      this,
      super.getDefaultViewModelProviderFactory()
    );
  }

  /**
   * Returns the component manager, creating it on first use.
   */
  public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager(
      ) {
    // Double-checked locking: the volatile field publishes the manager, and the locked recheck
    // keeps it to one instance.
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
   * Creates the component manager. This method can be overridden to
   * return a different manager.
   */
  protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager(
      ) {
    return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
  }

  /**
   * Injects this fragment through its generated component; only the first call has an effect.
   */
  protected void inject() {
    // injected is set before the injector call, so re-entry does nothing; the component must
    // implement BottomNavHostFragmentInjector or the cast throws ClassCastException.
    if (!injected) {
      injected = true;
      ((BottomNavHostFragmentInjector) generatedComponent()).injectBottomNavHostFragment(dagger.hilt.internal.UnsafeCasts.<BottomNavHostFragment>castTo(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater carries a wrapper bound to this fragment, so views inflated through it
    // see that context instead of the plain one.
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContextWrapper;
    // The check passes with no wrapper yet or one that still resolves to this activity; a wrapper
    // left from an earlier activity makes checkState throw IllegalStateException.
    boolean isValidWrappedActivity = wrappedActivity == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrappedActivity) == activity;
    dagger.hilt.internal.Preconditions.checkState(isValidWrappedActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
