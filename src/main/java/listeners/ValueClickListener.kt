package listeners

import android.content.DialogInterface

/**
 * A dialog click listener that carries one value for its onClick to read through getValue().
 */
abstract class ValueClickListener<T>(private val value: T) : DialogInterface.OnClickListener {

    fun getValue(): T = value
}
