package app.preferences

import androidx.datastore.preferences.core.toPreferences
import kotlinx.coroutines.flow.first

/** Loads the current preferences from DataStore and stores a frozen copy as the snapshot. */
class PreferencesSnapshotJob(private val store: PreferencesStore) {
    suspend operator fun invoke() {
        // first() takes the current stored value once and stops collecting.
        val snapshot = store.dataStore.data.first()
        // toPreferences() stores a read-only copy, so later edits can't change the snapshot.
        store.setSnapshot(snapshot.toPreferences())
    }
}
