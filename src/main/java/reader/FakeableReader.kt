package reader

/**
 * A value that can be faked: get() answers read() (a stored override, e.g. a debug setting) when
 * it holds one, else the real value from the constructor's default.
 */
abstract class FakeableReader<T>(private val default: () -> T) {
    open fun read(): T? = null

    fun get(): T = read() ?: default()
}
