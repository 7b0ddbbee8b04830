package com.ixdenex.android.app.ui.screen.channels.main.lomotifs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import iq.b_2;
import iq.c_2;
import iq.d_2;

/**
 * Each instance keeps one wrapped context and one component manager for its whole life. Neither is
 * reset on detach.
 */
public abstract class ChannelLomotifsHiltFragment<VB extends x2.a_2> extends BaseMVVMFragment<VB>
    implements b_2 {
  private ContextWrapper componentContext;

  private boolean hasHiltContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    injectOnce();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // Passes on the first attach, when no wrapper exists yet, or when the wrapper was built on
    // this same activity. Attaching to a different activity fails the check.
    c_2.c(
        wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeContext();
    injectOnce();
  }
  private void initializeContext() {
    // Built only once, so hasHiltContext reflects the context seen at the first attach.
    if(componentContext==null){
      componentContext=FragmentComponentManager.createContextWrapper(super.getContext(),this);
      hasHiltContext = dq.a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null only while detached with hasHiltContext false. Otherwise the first wrapper is
    // returned, even after detach.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return gq.a_2.b(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  // Injects this fragment's dependencies only on the first attach.
  protected void injectOnce() {
    // The object from s() must implement the injector interface, or the cast throws.
    if (!injected) {
      // Set before injecting, so an injection that throws is not retried on a later attach.
      injected = true;
      ((ChannelLomotifsFragmentInjector)s()).injectLomotifsFragment((ChannelLomotifsFragment) d_2.a(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater( Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get a context wrapped for this fragment instead of the plain inflater
    // context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object s() {
    return getComponentManager().s();
  }

  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking: volatile makes the fully built manager visible to other threads, and
    // createComponentManager runs at most once.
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
    return new FragmentComponentManager(this);
  }
}
