/*
 * Wires this fragment into Hilt by wrapping its host context on attach, building its component on
 * first request and injecting the concrete LinkedAccountsFragment a single time. Both onAttach
 * overloads perform the wrap and the injection in that order, sharing a cached wrapper and an
 * injected flag that persist for the fragment's lifetime. Every context, view-model factory and
 * inflater it returns is connected to that same component.
 */
package com.ixdenex.android.app.ui.screen.settings.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * A fragment to be injected with a Hilt component.
 */
public abstract class HiltLinkedAccountsFragment<VB extends androidx.viewbinding.ViewBinding> extends BaseMVVMFragment<VB>
    implements dagger.hilt.internal.GeneratedComponentManager {

  /**
   * Never cleared after the first attach, so it keeps a link to the first host activity for the
   * reattach check.
   */
  private ContextWrapper hiltContextWrapper;
  private boolean hasAppContext;

  @Override
  public Context getContext() {
    // Null comes back only when there is no host context and the flag is still false; once set,
    // the wrapper is returned even after detach.
    if (super.getContext() == null && !hasAppContext) {
      return null;
    }
    initializeContextWrapper();
    return hiltContextWrapper;
  }

  @Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The inherited factory is handed to Hilt as a fallback for view models it does not provide.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Volatile so a manager assigned inside the lock is seen fully built by other threads.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Survives detach, limiting injection to one run per fragment instance.
   */
  private boolean injected = false;

  private void initializeContextWrapper() {
    if (hiltContextWrapper == null) {
      hiltContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Evaluated once alongside the wrapper; getContext uses it to decide whether a detached
      // fragment still returns the wrapper.
      hasAppContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    // Outer null check skips the lock after creation; the inner one, under the lock, prevents two
    // threads from each building a manager.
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
   * Subclasses may override this to supply a manager; it runs at most once per fragment.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Flipped before injecting, so a throwing injection is not repeated later; the casts succeed
      // only if the component implements LinkedAccountsFragmentInjector and the instance really is
      // a LinkedAccountsFragment.
      injected = true;
      ((LinkedAccountsFragmentInjector)generatedComponent())
          .injectLinkedAccountsFragment((LinkedAccountsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // When hosted by an activity, androidx routes this to onAttach(Activity), which wraps and
    // injects first, so the two calls below find nothing left to do.
    super.onAttach(context);
    initializeContextWrapper();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone uses a wrapped context so views it inflates can find this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  // Fails when the fragment is attached again to a different activity.
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Taken before initializeContextWrapper, so it is null on the first attach and only a reattach
    // is checked.
    ContextWrapper wrappedActivity = hiltContextWrapper;
    Preconditions.checkState(
        wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContextWrapper();
    injectIfNeeded();
  }
}
