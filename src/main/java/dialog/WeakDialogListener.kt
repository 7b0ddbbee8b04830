package dialog

import android.content.DialogInterface
import java.lang.ref.WeakReference

/**
 * A dialog click listener that holds its target weakly, so a dialog left open does not keep the
 * target alive. getTarget() is null once the target is gone.
 */
abstract class WeakDialogListener<T>(target: T?) : DialogInterface.OnClickListener {
    private val targetRef = WeakReference(target)

    fun getTarget(): T? = targetRef.get()
}
