package com.ixdenex.android.app.ui.screen.template.cameraroll;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.viewbinding.ViewBinding;

/**
 * Hilt base class that injects the dependencies of {@link TemplateAlbumFragment}.
 */
public abstract class HiltTemplateAlbumFragment<VB extends ViewBinding>
        extends BaseMVVMFragment<VB>
        implements GeneratedComponentManager {
  // Context wrapper that exposes the Hilt component to this fragment.
  private ContextWrapper componentContext;
  // Generated component holder.
  private volatile FragmentComponentManager componentManager;
  // Object for locking component holder creation.
  private final Object componentLock = new Object();
  // Set once injection has run.
  private boolean injected = false;
  // When set, getContext() returns the wrapper even while the fragment has no host context.
  private boolean contextCreated;

  /**
   * Creates the component context wrapper once.
   */
  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // The wrapper is built only once, so later attaches reuse it. When the context fix is
      // disabled, this flag keeps getContext() returning the wrapper after the host context is
      // gone.
      contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null only when there is no host context and the fix is not disabled. Otherwise it
    // builds the wrapper lazily on first use.
    if (super.getContext() == null && !contextCreated) {
      return null;
    } else {
      initComponentContext();
      return componentContext;
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Get the Fragment scoped ComponentManager responsible for managing creating and accessing
   * {@link #generatedComponent()} in the Fragment's scope.
   */
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile field lets the unlocked read see a fully built manager,
    // and the lock ensures only one manager is ever created.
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
   * Default implementation for managing the component lifecycle.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects the fragment's dependencies once.
   */
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a second onAttach call never injects again. If
      // injection throws, it is not retried.
      injected = true;
      ((TemplateAlbumFragmentInjector) generatedComponent()).inject(((TemplateAlbumFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Both onAttach overloads run this. The injected flag limits injection to whichever runs
    // first.
    initComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned so that views inflated by this fragment get a context that exposes
    // the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Attaching again to a different activity fails here, because the wrapper and the injected
    // objects stay bound to the first activity.
    Preconditions.checkState(wrappedContext == null
                      || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}
