/*
 * Base fragment that connects ChannelPinnedLomotifsFragment to Hilt. On attach it wraps the host
 * context once, then injects dependencies once via the component cast to
 * ChannelPinnedLomotifsFragmentInjector. The component is obtained from a FragmentComponentManager
 * that is created lazily and guarded by a lock. getContext and the layout inflater both return
 * wrappers tied to that component. View models from the default factory pass through Hilt.
 */
package com.ixdenex.android.app.ui.screen.channels.main.pin;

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

public abstract class ChannelPinnedLomotifsHiltFragment<VB extends androidx.viewbinding.ViewBinding> extends BaseMVVMFragment<VB>
    implements GeneratedComponentManager {
  /**
   * Wrapper made on first attach; onAttach(Activity) requires later attaches to use the same
   * activity.
   */
  private ContextWrapper componentContext;

  /**
   * Hilt's context-fix flag; when true, getContext returns the wrapper even after
   * super.getContext() is null.
   */
  private boolean hasHiltContext;

  /**
   * Volatile so the unlocked null check in getComponentManager is sound.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The framework's onAttach(Context) can call onAttach(Activity), so both may run; the null
    // check and injected flag keep context setup and injection single.
    initializeContext();
    injectOnce();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // Reattaching to a different activity than the cached wrapper's fails here.
    Preconditions.checkState(
        wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeContext();
    injectOnce();
  }
  private void initializeContext() {
    if(componentContext==null){
      componentContext=FragmentComponentManager.createContextWrapper(super.getContext(),this);
      hasHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
      // Null while detached unless the flag is true; the flag is set together with the wrapper, so
      // the wrapper is already present on that path.
      if(super.getContext()==null&& !hasHiltContext){
          return null;
      }
      initializeContext();
      return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt provides the view models it knows and delegates the rest to the default factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  // Injects this fragment's dependencies only on the first attach.
  protected void injectOnce() {
    if (!injected) {
      // The flag is set before injection runs, so an injection failure is not retried on a later
      // attach.
      injected = true;
      ((ChannelPinnedLomotifsFragmentInjector)generatedComponent()).injectPinnedLomotifsFragment((ChannelPinnedLomotifsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater( Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context bound to this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking: only the first caller that finds it null builds the manager.
    if(componentManager==null)
    {
      synchronized (componentLock){
        if(componentManager==null){
          componentManager=createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    // Overridable factory; called at most once per instance by getComponentManager.
    return new FragmentComponentManager(this);
  }
}
