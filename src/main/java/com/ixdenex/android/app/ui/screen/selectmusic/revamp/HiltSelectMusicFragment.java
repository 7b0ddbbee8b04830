/*
 * Ties this fragment to Hilt: on attach it wraps the host context, builds the fragment's component
 * on first use and injects the concrete SelectMusicFragment once. Both onAttach overloads run the
 * same two steps, wrapper first and then injection, and share the wrapper and the injected flag,
 * which are kept for the fragment's whole lifetime. getContext, the view-model factory and the
 * layout inflater each hand out objects linked to that one component.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

/**
 * A fragment to be injected with a Hilt component.
 */
public abstract class HiltSelectMusicFragment<VB extends androidx.viewbinding.ViewBinding> extends BaseMVVMFragment<VB>
    implements dagger.hilt.internal.GeneratedComponentManager {

  /**
   * Built on the first attach and never cleared, so it also records which activity the fragment
   * was first attached to.
   */
  private ContextWrapper hiltContextWrapper;
  private boolean hasAppContext;

  @Override
  public Context getContext() {
    // Returns null only while detached and before the flag read in initializeContextWrapper is
    // true; once that flag is set, the cached wrapper is still returned after detach.
    if (super.getContext() == null && !hasAppContext) {
      return null;
    }
    initializeContextWrapper();
    return hiltContextWrapper;
  }

  @Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory is passed along so Hilt can fall back to it for view models it does not
    // itself provide.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Volatile so the double-checked locking in getComponentManager publishes a fully built manager
   * to other threads.
   */
  private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Not reset on detach, so injection happens once per fragment instance, however many times it
   * attaches.
   */
  private boolean injected = false;

  private void initializeContextWrapper() {
    if (hiltContextWrapper == null) {
      hiltContextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Decides whether getContext may keep returning the wrapper after the fragment has lost its
      // host context.
      hasAppContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
    // The unlocked null test skips the lock after the first build; the second test under the lock
    // stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Set before injecting, so a failed injection is not retried on a later attach; the casts
      // hold only when the component implements SelectMusicFragmentInjector and this instance is a
      // SelectMusicFragment.
      injected = true;
      ((SelectMusicFragmentInjector)generatedComponent())
          .injectSelectMusicFragment((SelectMusicFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // With an activity host, androidx's onAttach(Context) forwards to onAttach(Activity), which
    // already wraps and injects, so the next two calls then do nothing.
    super.onAttach(context);
    initializeContextWrapper();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater into a wrapper lets views inflated for this fragment reach its
    // component through their context.
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  // Fails when the fragment is attached again to a different activity.
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Read before initializeContextWrapper runs, so it is null on a first attach and the check
    // below only bites on a later one.
    ContextWrapper wrappedActivity = hiltContextWrapper;
    dagger.hilt.internal.Preconditions.checkState(
        wrappedActivity == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContextWrapper();
    injectIfNeeded();
  }
}
