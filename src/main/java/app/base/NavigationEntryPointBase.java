/*
 * Exposes the navigation entry point as a Hilt GeneratedComponent type and adds no members.
 */
package app.base;

import components.NavigationEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class NavigationEntryPointBase
        implements NavigationEntryPoint,
        GeneratedComponent {
}
