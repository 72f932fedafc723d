package com.draderio.songkickconcerts.config.realm

import io.realm.RealmMigration

/**
 * Schema migration for the local Realm; RealmHelper supplies the steps.
 */
abstract class Migration : RealmMigration
