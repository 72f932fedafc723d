// Stand-in for Realm (Realm 10 cannot run on a plain JVM): schema version and migration of the default Realm.
package io.realm

class RealmConfiguration private constructor(val schemaVersion: Long, val migration: RealmMigration?) {

    class Builder {
        private var schemaVersion = 0L
        private var migration: RealmMigration? = null

        fun schemaVersion(schemaVersion: Long): Builder {
            require(schemaVersion >= 0) { "Realm schema version numbers must be 0 (zero) or higher. Yours was: $schemaVersion" }
            this.schemaVersion = schemaVersion
            return this
        }

        fun migration(migration: RealmMigration): Builder {
            this.migration = migration
            return this
        }

        fun build(): RealmConfiguration = RealmConfiguration(schemaVersion, migration)
    }
}
