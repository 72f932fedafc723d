// Stand-in for Realm (Realm 10 cannot run on a plain JVM): schema migration callback.
package io.realm

/**
 * Called by Realm.getDefaultInstance when the configured schemaVersion is higher than the one
 * the store was opened with before.
 */
fun interface RealmMigration {
    fun migrate(realm: DynamicRealm?, oldVersion: Long, newVersion: Long)
}
