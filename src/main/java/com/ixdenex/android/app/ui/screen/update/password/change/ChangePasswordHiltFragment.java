/*
 * Wires ChangePasswordFragment into Hilt. On attach it wraps the host context once, then injects
 * members through the component of a lazily built FragmentComponentManager. getContext and
 * onGetLayoutInflater hand out that wrapper, and view models are created through Hilt's fragment
 * factory.
 */
package com.ixdenex.android.app.ui.screen.update.password.change;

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

public abstract class ChangePasswordHiltFragment<VB extends androidx.viewbinding.ViewBinding>
    extends BaseMVVMFragment<VB> implements GeneratedComponentManager {

  private ContextWrapper contextWrapper;
  /**
   * True when FragmentGetContextFix is disabled; getContext then keeps returning the cached
   * wrapper even after the base context turns null.
   */
  private boolean contextInjected;

  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before the first attach the base context is null and this flag is still false, so callers
    // get null.
    if (super.getContext() == null && !contextInjected) {
      return null;
    } else {
      initContext();
      return contextWrapper;
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * volatile so the unlocked first check sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;
  private final Object componentManagerLock = new Object();

  // Creates the component manager once, on first use.
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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

  // Injects this fragment's members through the generated component, only once.
  protected void injectMembers() {
    if (!injected) {
      // Set before injecting so the second onAttach overload skips injection; the cast that
      // follows fails unless this is a ChangePasswordFragment and the component implements
      // ChangePasswordFragmentInjector.
      injected = true;
      ((ChangePasswordFragmentInjector) generatedComponent()).inject((ChangePasswordFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach runs first so super.getContext() is non-null when initContext wraps it.
    super.onAttach(context);
    initContext();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get a context wrapping this fragment, so they can reach its component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A repeat attach is allowed only to the activity the cached wrapper was built from, because
    // the wrapper is never rebuilt.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    injectMembers();
  }
}
