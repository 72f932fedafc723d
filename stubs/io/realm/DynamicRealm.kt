// Stand-in for Realm (Realm 10 cannot run on a plain JVM): handed to RealmMigration.migrate.
package io.realm

/**
 * Holds nothing: the in-memory store has no schema to edit during a migration.
 */
class DynamicRealm internal constructor()
