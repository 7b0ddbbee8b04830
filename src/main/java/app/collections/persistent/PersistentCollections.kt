package app.collections.persistent

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.persistentVectorOf
import app.collections.persistent.maps.PersistentMapImpl
import app.collections.persistent.sets.PersistentSetImpl

/**
 * Returns the empty persistent map.
 */
fun <K, V> emptyMap(): PersistentMap<K, V> = PersistentMapImpl.empty()

/**
 * Returns the empty persistent list.
 */
fun <E> emptyList(): PersistentList<E> = persistentVectorOf()

/**
 * Returns the empty persistent set.
 */
fun <E> emptySet(): PersistentSet<E> = PersistentSetImpl.empty()
