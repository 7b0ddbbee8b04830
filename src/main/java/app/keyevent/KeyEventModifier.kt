package app.keyevent

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.modifier.ModifierLocalConsumer
import androidx.compose.ui.modifier.ModifierLocalProvider
import androidx.compose.ui.modifier.ModifierLocalReadScope
import androidx.compose.ui.modifier.ProvidableModifierLocal

/**
 * Forms a chain of handlers through modifier locals. Pre-events run from the outermost ancestor
 * inward, and normal events run from this node outward.
 */
open class KeyEventModifier<T : KeyEvent>(
    private val onEvent: ((KeyEvent) -> Boolean)?,
    private val onPreEvent: ((KeyEvent) -> Boolean)?,
    override val key: ProvidableModifierLocal<KeyEventModifier<T>>
) : ModifierLocalConsumer, ModifierLocalProvider<KeyEventModifier<T>> {
    private var parent: KeyEventModifier<T>? = null

    /**
     * Handle a key event and return whether this event has been consumed
     */
    private fun dispatchKeyEvent(event: T): Boolean {
        // This node's handler gets the event first, and only an unconsumed event reaches the
        // parent.
        if (onEvent?.invoke(event) == true) {
            return true
        } else {
            return parent?.dispatchKeyEvent(event) == true
        }
    }

    /**
     * Handle a key pre-event and return whether this event has been consumed
     */
    private fun dispatchPreEvent(event: T): Boolean {
        // The ancestor's pre-handler runs before this one's, so outer nodes can intercept first.
        if (parent?.dispatchPreEvent(event) == true) {
            return true
        } else {
            return onPreEvent?.invoke(event) == true
        }
    }

    /**
     * Handle a key event and return whether this event has been consumed
     */
    fun dispatchEvent(event: T): Boolean {
        // The normal pass runs only if no pre-handler consumed the event.
        return dispatchPreEvent(event) || dispatchKeyEvent(event)
    }

    /**
     * Descendants reading the same key get this node as their parent.
     */
    override val value: KeyEventModifier<T>
        get() = this

    override fun onModifierLocalsUpdated(scope: ModifierLocalReadScope) {
        // Rereads the nearest ancestor that provides the same key.
        parent = with(scope) { key.current }
    }
}
