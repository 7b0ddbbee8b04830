/*
 * Gives this fragment its Hilt wiring: attaching wraps the host context, the component is built
 * lazily the first time it is asked for, and the concrete MainSettingsFragment receives its
 * dependencies once. The two onAttach overloads repeat the same wrap-then-inject sequence, guarded
 * by a cached wrapper and an injected flag that live as long as the fragment. The context, default
 * view-model factory and inflater it exposes are all bound to that single component.
 */
package com.ixdenex.android.app.ui.screen.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * A fragment to be injected with a Hilt component.
 */
public abstract class HiltMainSettingsFragment<VB extends androidx.viewbinding.ViewBinding> extends BaseMVVMFragment<VB>
    implements dagger.hilt.internal.GeneratedComponentManager {

  /**
   * Assigned on the first attach and never reset, which is what lets onAttach(Activity) compare a
   * later host against the first one.
   */
  private ContextWrapper hiltContextWrapper;
  private boolean hasAppContext;

  @Override
  public Context getContext() {
    // A null result needs both no host context and the flag still false; after the flag is set the
    // stored wrapper outlives detachment.
    if (super.getContext() == null && !hasAppContext) {
      return null;
    }
    initializeContextWrapper();
    return hiltContextWrapper;
  }
  @Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt receives the inherited factory so view models outside its graph are still created by
    // it.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Volatile makes the lazily created manager visible to other threads once the locked block
   * assigns it.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Kept across detach and reattach, so dependencies are injected only once per instance.
   */
  private boolean injected = false;

  private void initializeContextWrapper() {
    if (hiltContextWrapper == null) {
      hiltContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Stored once with the wrapper; getContext reads it to decide whether to return the wrapper
      // after detach.
      hasAppContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking: the outer test avoids locking once built, the inner one keeps
    // concurrent callers from creating two managers.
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
   * Overridable factory method; getComponentManager calls it no more than once.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Marked before the call, so an injection that throws is not attempted again; the casts
      // require the component to implement MainSettingsFragmentInjector and the runtime instance
      // to be MainSettingsFragment.
      injected = true;
      ((MainSettingsFragmentInjector)generatedComponent())
          .injectMainSettingsFragment((MainSettingsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // Under an activity host androidx forwards this to onAttach(Activity), which has then already
    // wrapped and injected, leaving the following calls as no-ops.
    super.onAttach(context);
    initializeContextWrapper();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated with the cloned inflater get a context wrapper through which they can reach
    // this fragment's component.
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
    // Captured before initializeContextWrapper, so on a first attach it is null and the check
    // passes.
    ContextWrapper wrappedActivity = hiltContextWrapper;
    dagger.hilt.internal.Preconditions.checkState(
        wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContextWrapper();
    injectIfNeeded();
  }
}
