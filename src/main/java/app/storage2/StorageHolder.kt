/*
 * Groups a Preference, the a_2 dbAdapter and a KeyValueStore into one object passed as a unit.
 */
package app.storage2

import app.preference.Preference
import com.moengage.core.internal.repository.local.KeyValueStore
import com.moengage.core.internal.storage.database.a_2

internal class StorageHolder(
    val preference: Preference,
    val dbAdapter: a_2,
    val keyValueStore: KeyValueStore
)
