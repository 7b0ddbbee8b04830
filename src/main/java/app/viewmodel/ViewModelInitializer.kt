package app.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Matched against the requested class by exact Class equality.
 */
class ViewModelInitializer<T : ViewModel> constructor(
    val clazz: Class<T>,
    val initializer: (extras: CreationExtras) -> T,
)
