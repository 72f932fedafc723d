package com.draderio.songkickconcerts.model

import android.content.Context

import com.draderio.songkickconcerts.helper.RealmHelper

import io.realm.Realm
import io.realm.RealmObject

/**
 * Base Model for Realm Entity to use Database Operations
 */
abstract class BaseModel<T: RealmObject> {
    private val clazz: Class<T>
    private val context: Context

    /**
     * clazz selects the Realm table every query in this class uses. The context is kept only so
     * getRealm can initialise Realm on first use.
     */
    constructor(clazz: Class<T>, context: Context) {
        this.clazz = clazz
        this.context = context
    }

    /**
     * Rows are copied out before close, so the returned list stays readable afterwards. An empty
     * table gives an empty list.
     */
    @Suppress("UNCHECKED_CAST" )
    fun getAll(): List<T> {
        // Get the realm instance
        var realm = getRealm()

        // Carry on the operation
        val result = realm.copyFromRealm(realm.where(clazz).findAll()) as List<T>

        // Close database object
        realm.close()

        return result
    }

    // Current realm instance
    fun getRealm(): Realm {
        // getDefaultInstance throws IllegalStateException while Realm is not initialised yet.
        // Initialising with the stored context and retrying once covers that case.
        try {
            return Realm.getDefaultInstance()
        } catch (e: IllegalStateException) {
            RealmHelper.initRealm(context)
            return Realm.getDefaultInstance()
        }
    }

    // Save entity into database
    fun save(entity: T) {
        // copyToRealmOrUpdate replaces a row with the same primary key instead of adding a second
        // one, so saving twice updates the row.
        var realm = getRealm()
        // Transaction
        realm.beginTransaction()
        // Save method
        realm.copyToRealmOrUpdate(entity)
        // Commit
        realm.commitTransaction()
        // Close database object
        realm.close()
    }

    // Save entity into database
    fun save(entities: List<T>) {
        // The whole list is written in a single transaction with one commit.
        var realm = getRealm()
        // Transaction
        realm.beginTransaction()

        // Save method
        entities.forEach { t ->
            realm.copyToRealmOrUpdate(t)
        }
        // Commit
        realm.commitTransaction()
        // Close database object
        realm.close()
    }

    // Delete entities from database
    fun delete(key: String, value: String) {
        // With no match nothing is deleted, but the transaction is still committed so it never
        // stays open.
        var realm = getRealm()
        // Transaction
        realm.beginTransaction()

        // Get found entities
        val entities = realm.where(clazz).equalTo(key, value).findAll()

        // Check if entities not null or not empty
        if(entities != null && entities.size > 0) entities.deleteAllFromRealm()

        // Commit
        realm.commitTransaction()
        // Close database object
        realm.close()
    }

    // Delete entities from database by Artist ID
    fun delete(id: String) {
        // This matches on the "artistId" field for every subclass.
        var realm = getRealm()
        // Transaction
        realm.beginTransaction()

        // Get found entities
        val entities = realm.where(clazz).equalTo("artistId", id).findAll()

        // Check if entities not null or not empty
        if(entities != null && entities.size > 0) entities.deleteAllFromRealm()

        // Commit
        realm.commitTransaction()
        // Close database object
        realm.close()
    }

    // Delete all entities from database
    fun deleteAll() {
        // Only rows of clazz are removed. Other tables are untouched.
        var realm = getRealm()
        // Transaction
        realm.beginTransaction()

        // Delete all entities of this class
        realm.delete(clazz)

        // Commit
        realm.commitTransaction()
        // Close database object
        realm.close()
    }

    // Find single item by field and id
    @Suppress("UNCHECKED_CAST" )
    fun findOne(field: String, id: String?): T? {
        // The copy is made before close because a managed object cannot be read once its Realm is
        // closed.
        var realm = getRealm()

        // Carry on the operation
        val result = realm.where(clazz).equalTo(field, id).findFirst()

        // Detach the result from realm before closing it
        val detached = if (result == null) null else realm.copyFromRealm(result) as T

        // Close database object
        realm.close()

        return detached
    }

    // Find single item by `Int` Artist ID
    @Suppress("UNCHECKED_CAST" )
    fun findOne(id: Int?): T? {
        var realm = getRealm()

        // Carry on the operation
        val result = realm.where(clazz).equalTo("artistId", id).findFirst()

        // Detach the result from realm before closing it
        val detached = if (result == null) null else realm.copyFromRealm(result) as T

        // Close database object
        realm.close()

        return detached
    }

    // Return true if entities with given id exists
    fun exists(id: String): Boolean {
        // After close only the null check is used, so no copy is needed.
        var realm = getRealm()

        // Carry on the operation
        val result = realm.where(clazz).equalTo("artistId", id).findFirst()

        // Close database object
        realm.close()

        // Return if not null
        return result != null
    }

    // Return entities count
    fun count(): Long {
        // Counts rows without loading them.
        var realm = getRealm()

        // Carry on the operation
        val result = realm.where(clazz).count()

        // Close database object
        realm.close()

        return result
    }
}
