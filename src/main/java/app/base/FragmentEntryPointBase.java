/*
 * Combines the fragment entry point with two Hilt manager interfaces under the GeneratedComponent
 * marker and declares nothing itself.
 */
package app.base;

import components.FragmentEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class FragmentEntryPointBase
        implements FragmentEntryPoint, dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.b_2.d_2, GeneratedComponent {
}
