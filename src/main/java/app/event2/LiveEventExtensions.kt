/*
 * Posts each item wrapped in a fresh OneTimeEvent through postValue.
 */
package app.event2

import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<OneTimeEvent<T>>.postEvent(item: T) {
    postValue(OneTimeEvent(item))
}
