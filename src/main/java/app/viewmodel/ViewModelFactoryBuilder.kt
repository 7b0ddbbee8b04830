package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** Builder to create a custom [ViewModelProvider.Factory]. */
class ViewModelFactoryBuilder {
  private val initializers = mutableListOf<ViewModelInitializer<*>>()

  /**
   * Sets an [initializer] to the given class [clazz]. In order to have a viewModel created using
   * [ViewModelProvider]. The [clazz] has to be equal to the viewModel class as [modelClass] param
   * in [ViewModelProvider.Factory.create] and the initializer will return the viewModel that will
   * be stored in it.
   */
  fun <T : ViewModel> addInitializer(
      clazz: KClass<T>,
      initializer: (extras: CreationExtras) -> T,
  ) {
    // Duplicates are kept; the built factory uses the last one added for a class.
    this.initializers.add(ViewModelInitializer(clazz.java, initializer))
  }

  /** Creates a [ViewModelProvider.Factory] with the initializers passed in this builder. */
  fun build(): ViewModelProvider.Factory {
    // Passes a copy of the list, so initializers added after build don't reach this factory.
    return InitializerViewModelFactory(*initializers.toTypedArray())
  }
}
