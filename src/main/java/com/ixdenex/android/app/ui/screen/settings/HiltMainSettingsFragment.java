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
public abstract class HiltMainSettingsFragment<VB extends x2.a_2> extends BaseMVVMFragment<VB>
    implements iq.b_2 {

  private ContextWrapper hiltContextWrapper;
  private boolean hasAppContext;

  @Override
  public Context getContext() {
    // While detached this yields null unless hasAppContext was set when the wrapper was built; in
    // that case the cached wrapper comes back.
    if (super.getContext() == null && !hasAppContext) {
      return null;
    }
    initializeContextWrapper();
    return hiltContextWrapper;
  }
  @Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return gq.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Volatile, so the unlocked null check in getComponentManager sees a manager only after it is
   * fully constructed.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void initializeContextWrapper() {
    if (hiltContextWrapper == null) {
      hiltContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // hasAppContext is captured only on this first wrap and is not refreshed on later attaches.
      hasAppContext = dq.a_2.a(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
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

  protected void injectIfNeeded() {
    if (!injected) {
      // Set first, so the second onAttach overload finds it true. A failed injection is not
      // repeated.
      injected = true;
      ((MainSettingsFragmentInjector)s())
          .injectMainSettingsFragment((MainSettingsFragment) iq.d_2.a(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach comes first so that super.getContext() is non-null when the wrapper is
    // created.
    super.onAttach(context);
    initializeContextWrapper();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object s() {
    return getComponentManager().s();
  }

  // Fails when the fragment is attached again to a different activity.
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = hiltContextWrapper;
    iq.c_2.c(
        wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContextWrapper();
    injectIfNeeded();
  }
}
