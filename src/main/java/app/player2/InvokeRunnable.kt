/*
 * Adapts a Kotlin lambda to Runnable and discards whatever the lambda returns.
 */
package app.player2

class InvokeRunnable(val supplier: () -> Any) : Runnable {
    override fun run() {
        supplier.invoke()
    }
}
