/*
 * ViewModel factory that calls the initializer registered for exactly the requested class, passing
 * in the creation extras. It throws IllegalArgumentException when no initializer matches.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class InitializerViewModelFactory(private vararg val initializers: ViewModelInitializer<*>) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
            modelClass: Class<T>,
            extras: CreationExtras,
    ): T {
        var result: T? = null
        // Every initializer is checked, so with duplicate classes the last match wins. A result of
        // the wrong type becomes null through as?.
        initializers
                .forEach { initializer ->
                    if (initializer.clazz == modelClass) {
                        result = initializer.initializer(extras) as? T
                    }
                }

        if (result == null) {
            throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        }

        return result!!
    }
}
