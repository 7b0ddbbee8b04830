/*
 * Adds dependency injection to a view-binding MVVM fragment. On attach it wraps the host context,
 * then injects the concrete fragment's members once through a component that is built the first
 * time it is asked for. getContext returns that same wrapper, and the layout inflater is cloned
 * over one, so anything created from either can reach this fragment's component. View models come
 * from a factory that layers the injection framework's factory over the base one.
 */
package com.ixdenex.android.app.ui.screen.settings.bugreport;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BugReportSettingsFragment<VB extends ViewBinding> extends BaseMVVMFragment<VB> implements GeneratedComponentManager<Object> {

  /**
   * Set at most once by getComponentManager; volatile so a thread that reads it as non-null sees a
   * fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Wrapper over the host context, made on the first attach and kept for the life of this
   * fragment.
   */
  private ContextWrapper componentContext;

  /**
   * Captured with the wrapper; when true, getContext keeps returning the wrapper after the host
   * context is gone.
   */
  private boolean isContextAvailable;

  /**
   * Guards inject so a repeated attach does not inject members twice.
   */
  private boolean injected = false;

  private void ensureContextWrapper() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      isContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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
    // The base factory stays as the delegate for view models the component does not provide.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager getComponentManager() {
    // Checked again under the lock so two racing threads build only one manager.
    if (componentManager == null) {
      synchronized (componentLock) {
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

  protected void inject() {
    if (!injected) {
      injected = true;
      // Members are injected once through the generated component.
      BugReportSettingsFragmentInjector injector = (BugReportSettingsFragmentInjector)generatedComponent();
      injector.inject(UnsafeCasts.<BugReportSettingsFragment>unsafeCast(this));
    }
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
    // A kept wrapper must belong to the same activity, because reattaching to another one would
    // leave it pointing at the old activity.
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    ensureContextWrapper();
    inject();
  }
}
