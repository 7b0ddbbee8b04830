package com.ixdenex.android.app.ui.screen.email.checkInbox;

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

import x2.a_2;

/**
 * Hilt base for CheckInboxFragment. It wraps the host context for the fragment component and
 * injects dependencies once, on the first attach.
 */
public abstract class HiltCheckInboxFragment<VB extends a_2> extends BaseMVVMFragment<VB>
    implements b_2 {
  // Generated Component holder reference.
  private volatile FragmentComponentManager componentManagerInstance;

  private final Object componentLock = new Object();

  private ContextWrapper componentContext;

  private boolean contextFromSuper;

  private boolean injected = false;

  private void initializeComponentContext() {
    // The wrapper is built only once per instance. Later attaches reuse it, which is why
    // onAttach(Activity) checks that the activity has not changed.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);

      contextFromSuper = dq.a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextFromSuper) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return gq.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  /** Returns the component manager. */
  public final FragmentComponentManager componentManager() {
    // Double-checked locking. The volatile field lets the unlocked read see a fully built manager,
    // and the lock ensures only one manager is ever created.
    if (componentManagerInstance == null) {
      synchronized (componentLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    // Both onAttach overloads call inject, so this flag keeps injection to a single run.
    if (!injected) {
      injected = true;
      ((CheckInboxInjector) s()).injectCheckInboxFragment((CheckInboxFragment) d_2.a(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // Super runs first so that super.getContext() is set before the wrapper is built from it.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with the component wrapper, so views inflated here get the fragment's
    // wrapped context instead of the plain one.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object s() {
    return componentManager().s();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivityContext = componentContext;
    // A non-null wrapper means an earlier attach has happened. It must resolve to this same
    // activity, or the reused wrapper and injected values would belong to the previous one.
    c_2.c(wrappedActivityContext == null
                    || FragmentComponentManager.findActivity(wrappedActivityContext) == activity,
            "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
