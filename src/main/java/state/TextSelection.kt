package state

/**
 * Holds the one selected item (or none) of an editor's selection, e.g. the template text picked
 * when its material is selected; set(null) clears it.
 */
class TextSelection<T> {
    @Volatile
    private var selected: T? = null

    fun get(): T? = selected

    fun set(value: T?) {
        selected = value
    }
}
