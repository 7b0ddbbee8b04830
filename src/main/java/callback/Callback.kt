package callback

/**
 * A callback that takes nothing and gives back a [T] (EditorTextureView's surface init, ready and
 * destroy callbacks, run with invoke()).
 */
typealias Callback<T> = () -> T
