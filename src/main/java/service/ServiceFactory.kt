package service

import com.ixdenex.android.Ixdenex

/**
 * Returns the app's retrofit service for the given endpoint interface from the application's
 * ApiServices. Throws until the application has been created.
 */
fun <T> createService(clazz: Class<T>): T =
    checkNotNull(Ixdenex.instance) { "Application not created" }.serviceLocator.getApi(clazz)
