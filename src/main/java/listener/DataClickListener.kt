package listener

import android.content.DialogInterface

/**
 * A dialog button listener that carries the item the dialog is about.
 */
abstract class DataClickListener<T>(val data: T) : DialogInterface.OnClickListener
