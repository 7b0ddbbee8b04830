package app.base;

import components.ComponentEntryPoint;
import generated.GeneratedComponentOwner;
import viewmodels.ViewModelComponentEntries.ViewModelComponentEntry;

/**
 * Adds the view-model component entry; a concrete subclass implements everything.
 */
public abstract class ComponentEntryPointBase
        implements ComponentEntryPoint,
        ViewModelComponentEntry,
        GeneratedComponentOwner {
}
