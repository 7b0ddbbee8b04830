package app.base;

import dagger.hilt.android.internal.managers.b_2;

import appcontext.ContextProviders.ContextProvider;
import dagger.hilt.internal.GeneratedComponent;
import app.data.provider.ValueProvider;
import servicebinding.ServiceBindingProvider;
import servicestate.ServiceStateProvider;
import template.provider.SessionProvider;

/**
 * Combines the Ixdenex member injector with the value, session, service and context providers; a
 * concrete subclass implements them all.
 */
public abstract class ServiceEntryPointBase
        implements IxdenexMembersInjector,
        ValueProvider,
        SessionProvider,
        ServiceStateProvider,
        ServiceBindingProvider,
        ContextProvider,
        b_2.b_3,
        GeneratedComponent {
}
