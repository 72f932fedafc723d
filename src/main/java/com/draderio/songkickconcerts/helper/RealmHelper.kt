/*
 * Sets up Realm with a default configuration at the schema version from AppConstant; initRealm has
 * to run before code that opens the default Realm.
 */
package com.draderio.songkickconcerts.helper

import android.content.Context

import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.config.realm.Migration

import io.realm.DynamicRealm
import io.realm.Realm
import io.realm.RealmConfiguration

object RealmHelper {

    fun initRealm(context: Context) {
        Realm.init(context)

        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder()
                .schemaVersion(AppConstant.REALM_VERSION)
                .migration(object : Migration() {
                    // The migration does nothing, so any version step runs with no data changes.
                    override fun migrate(realm: DynamicRealm?, oldVersion: Long, newVersion: Long) {
                        // No schema changes to apply
                    }
                })
                .build()
        )
    }

}
