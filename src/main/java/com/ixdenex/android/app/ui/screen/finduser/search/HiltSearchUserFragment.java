/*
 * Connects SearchUserFragment to Dagger Hilt: attaching builds a context wrapper bound to this
 * fragment, then injects the subclass once through a component from a lazily created
 * FragmentComponentManager. getContext, the layout inflater and the default view-model factory all
 * go through that wrapper or component. The cached wrapper and the injected flag make repeated
 * attaches do nothing, while attaching to a different activity fails.
 */
package com.ixdenex.android.app.ui.screen.finduser.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

public abstract class HiltSearchUserFragment<VB extends androidx.viewbinding.ViewBinding> extends BaseMVVMFragment<VB> implements dagger.hilt.internal.GeneratedComponentManager {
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
    // Example: after detach super.getContext() is null, so this returns null unless the
    // FragmentGetContextFix value read at attach set contextWrapperNeeded, in which case the
    // cached wrapper is still returned.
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
    // Double-checked locking: the volatile read skips the lock once set, and the second check
    // under componentLock stops two threads each creating a manager.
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
    // The flag is set before injecting, so a nested call or a retry after the injector throws does
    // nothing; the component must implement SearchUserFragmentInjector or the cast fails.
    if (!injected) {
      injected = true;
      ((SearchUserFragmentInjector) generatedComponent()).injectSearchUserFragment(dagger.hilt.internal.UnsafeCasts.<SearchUserFragment>castTo(this));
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
    // Example: a retained fragment reattached to a recreated activity still holds a wrapper of the
    // old one, so this is false and checkState throws IllegalStateException.
    boolean isValidWrappedActivity = wrappedActivity == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrappedActivity) == activity;
    dagger.hilt.internal.Preconditions.checkState(isValidWrappedActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
