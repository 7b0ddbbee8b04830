/*
 * Abstract base that connects SetUserBirthdayFragment to a Hilt fragment component. On attach, it
 * builds a wrapped context once. It then injects the fragment through the component, cast to
 * SetUserBirthdayInjector. getContext and onGetLayoutInflater hand out that wrapped context. The
 * component manager is created lazily and is shared by injection and generatedComponent.
 */
package com.ixdenex.android.app.ui.screen.social.birthday;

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

public abstract class HiltSetUserBirthdayFragment<VB extends androidx.viewbinding.ViewBinding> extends BaseMVVMFragment<VB> implements GeneratedComponentManager {
  
  /**
   * Set once under componentLock. It is volatile so the unlocked first check in
   * getComponentManager sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;
  
  private final Object componentLock = new Object();
  
  private ContextWrapper baseContext;
  
  /**
   * Taken from Hilt's get-context flag. When true, getContext keeps returning the old wrapper
   * after the host context is gone.
   */
  private boolean hasBaseContext;
  
  private boolean injected = false;
  
  private void initContextWrapper() {
    if (this.baseContext == null) {
      this.baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      this.hasBaseContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    } 
  }
  
  @Override
  public Context getContext() {
    // hasBaseContext stays false until the first attach, so an unattached fragment gets null
    // instead of a wrapper around a null context.
    if (super.getContext() == null && !this.hasBaseContext)
      return null; 
    initContextWrapper();
    return this.baseContext;
  }
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
  
  public final FragmentComponentManager getComponentManager() {
    if (this.componentManager == null)
      synchronized (this.componentLock) {
        if (this.componentManager == null)
          this.componentManager = createComponentManager(); 
      }  
    return this.componentManager;
  }
  
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }
  
  protected void inject() {
    // The flag is set before the call, so when both onAttach overloads run, only the first
    // injects. The subclass must be SetUserBirthdayFragment or the cast throws.
    if (!this.injected) {
      this.injected = true;
      ((SetUserBirthdayInjector)generatedComponent()).injectSetUserBirthdayFragment((SetUserBirthdayFragment)UnsafeCasts.unsafeCast(this));
    } 
  }
  
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.baseContext;
    // A wrapper left from an earlier attach must belong to this activity. Attaching to a different
    // activity throws IllegalStateException.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
  
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    // Cloning with the wrapper gives views inflated here the component-aware context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
  
  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
