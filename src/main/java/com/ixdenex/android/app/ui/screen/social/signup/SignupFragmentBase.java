/*
 * Gives a signup fragment its dependency wiring as an abstract base over BaseMVVMFragment. On
 * attach it wraps the host context once, then asks the lazily built FragmentComponentManager for
 * its component, which fills the concrete SignupFragment's members through SignupFragmentInjector.
 * Later getContext calls, layout inflaters and default view-model factories all go through that
 * same wrapper and manager. The injected flag and the null-checked wrapper keep each step to one
 * run per instance, even though both onAttach overloads can run.
 */
package com.ixdenex.android.app.ui.screen.social.signup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import androidx.viewbinding.ViewBinding;

public abstract class SignupFragmentBase<VB extends ViewBinding> extends BaseMVVMFragment<VB> implements GeneratedComponentManager {
  /**
   * Stays null until the first attach or the first non-null getContext, and is never reset, so a
   * later attach to a different activity is caught in onAttach(Activity).
   */
  private ContextWrapper componentContext;

  /**
   * Volatile so the unlocked first read in getComponentManager sees a fully built manager
   * published by another thread.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before injecting, so the second onAttach overload or a re-entrant call skips injection; if
   * injection throws, it is not retried.
   */
  private boolean injected = false;

  /**
   * Read from the library flag when the wrapper is made; while false, a detached fragment's
   * getContext returns null rather than the old wrapper.
   */
  private boolean disableGetContext;

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Example: before attach, super.getContext() is null and the flag is still false, so null is
    // returned; after detach with the flag true, the old wrapper is returned instead.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so view models created for this fragment can receive injected
    // dependencies.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  // Creates the component manager lazily, at most once.
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          // The second null check inside the lock stops two threads that both saw null from
          // building two managers.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectIfNeeded() {

    if (!injected) {
      // The cast requires this instance to be a SignupFragment; any other subclass fails with
      // ClassCastException here.
      injected = true;
      ((SignupFragmentInjector) generatedComponent()).injectSignupFragment((SignupFragment) UnsafeCasts.unsafeCast(this));
    }

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Runs after super so super.getContext() already returns the host when the wrapper is built.
    initializeComponentContext();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    // Cloning the inflater with the component's context lets views inflated for this fragment
    // reach the same component.
    return inflater.cloneInContext(FragmentComponentManager.createInflaterContext(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    // Returns an Object, so callers cast it to the injector interface they need, as injectIfNeeded
    // does.
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // If a wrapper already exists, its activity must be the one now attaching; a retained fragment
    // moved to a new activity fails here instead of keeping the old wrapper.
    Preconditions.checkState(wrappedActivity == null
            || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    // Both overloads call these two steps; the null check in initializeComponentContext and the
    // injected flag make the second call a no-op.
    initializeComponentContext();
    injectIfNeeded();
  }
}
