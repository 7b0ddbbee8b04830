package app.base;

import components.NavigationEntryPoint;
import generated.GeneratedComponentOwner;

/**
 * Declares nothing itself; a concrete subclass implements both interfaces.
 */
public abstract class NavigationEntryPointBase
        implements NavigationEntryPoint,
        GeneratedComponentOwner {
}
