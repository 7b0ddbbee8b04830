/*
 * Adds dependency injection to a fragment built on ComposeBaseFragment. The host context is
 * wrapped on the first attach and the concrete subclass's members are injected a single time
 * through a fragment component made on demand. That wrapper is what getContext returns, and the
 * inflater is cloned over a component-backed wrapper, so inflated views can reach the component.
 * View models are created by a factory layered over the base fragment's factory.
 */
package com.ixdenex.android.app.ui.screen.settings.likedlomotifs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.ComposeBaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LikedLomotifsPrivacySettingFragment extends ComposeBaseFragment implements GeneratedComponentManager<Object> {

  /**
   * Assigned at most once inside getComponentManager; volatile so the double-checked read is
   * reliable across threads.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Wrapper around the host context; only the first attach creates it.
   */
  private ContextWrapper componentContext;

  /**
   * Stored with the wrapper; when true, getContext still returns the wrapper once the host context
   * is null.
   */
  private boolean isContextAvailable;

  /**
   * Makes inject a no-op after its first run.
   */
  private boolean injected = false;

  private void ensureContextWrapper() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      isContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          // Reached by only one thread, since the null check repeats inside the lock.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      // Members are injected once through the generated component.
      LikedLomotifsPrivacySettingFragmentInjector injector = (LikedLomotifsPrivacySettingFragmentInjector)generatedComponent();
      injector.inject(UnsafeCasts.<LikedLomotifsPrivacySettingFragment>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Once detached, report no context unless the get-context fix is disabled.
    if (super.getContext() == null && !isContextAvailable) {
      return null;
    }
    ensureContextWrapper();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Keeps the base factory as the delegate for view models outside the component.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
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
    ContextWrapper wrappedContext = componentContext;
    // Allows the first attach or a reattach to the same activity, and throws if the activity has
    // changed, because the kept wrapper still refers to the first one.
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    ensureContextWrapper();
    inject();
  }
}
