/*
 * Joins the general component entry point and the view-model component entry into one Hilt
 * GeneratedComponent type with no members of its own.
 */
package app.base;

import components.ComponentEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import viewmodels.ViewModelComponentEntries.ViewModelComponentEntry;

public abstract class ComponentEntryPointBase
        implements ComponentEntryPoint,
        ViewModelComponentEntry,
        GeneratedComponent {
}
