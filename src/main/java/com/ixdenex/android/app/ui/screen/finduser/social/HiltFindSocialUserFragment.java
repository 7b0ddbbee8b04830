/*
 * Links FindSocialUserFragment to Dagger Hilt. On attach, a context wrapper bound to this fragment
 * is built from the base context and cached, then the subclass is injected once via the component
 * from a FragmentComponentManager created on first request. getContext, the inflater and the
 * default view-model factory route through that wrapper or component, and reattaching to another
 * activity fails a state check.
 */
package com.ixdenex.android.app.ui.screen.finduser.social;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

public abstract class HiltFindSocialUserFragment<VB extends androidx.viewbinding.ViewBinding> extends BaseMVVMFragment<VB> implements dagger.hilt.internal.GeneratedComponentManager {
  private ContextWrapper componentContextWrapper;

  private boolean contextWrapperNeeded;

  private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void initContextWrapper() {
    if (componentContextWrapper == null) {
      componentContextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read once, together with the wrapper; when true, getContext keeps returning the cached
      // wrapper even after the base context has become null.
      contextWrapperNeeded = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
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
    // Double-checked locking on a volatile field: only the first caller, under componentLock,
    // calls createComponentManager; later calls return the stored manager without locking.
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
    // Setting the flag first means a nested call, or one after the injector throws, skips
    // injection; the component must implement FindSocialUserFragmentInjector for the cast to
    // succeed.
    if (!injected) {
      injected = true;
      ((FindSocialUserFragmentInjector) generatedComponent()).injectFindSocialUserFragment(dagger.hilt.internal.UnsafeCasts.<FindSocialUserFragment>castTo(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // If the super chain reaches androidx Fragment.onAttach(Context), it calls onAttach(Activity)
    // for an activity host, which runs these same steps first; here they then find the wrapper
    // cached and injection already done.
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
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
    boolean isValidWrappedActivity = wrappedActivity == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrappedActivity) == activity;
    dagger.hilt.internal.Preconditions.checkState(isValidWrappedActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
