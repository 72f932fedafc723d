// Stand-in for Realm (Realm 10 cannot run on a plain JVM): an in-memory object store, one per app files folder.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Rows of one Realm file, per entity class. Every access is synchronized on the store, because
 * Rx callbacks may reach it from other threads.
 */
internal class RealmStore {
    val tables = HashMap<Class<*>, MutableList<RealmObject>>()
    // -1 until the first getDefaultInstance, like a Realm file that does not exist yet.
    var schemaVersion = -1L

    fun table(clazz: Class<*>): MutableList<RealmObject> = tables.getOrPut(clazz) { ArrayList() }
}

/**
 * Reflection over entity classes: their declared instance fields (walking superclasses up to
 * RealmObject) and deep copies made with the no-argument constructor.
 */
internal object RealmReflection {
    fun fields(clazz: Class<*>): List<Field> {
        val result = ArrayList<Field>()
        var c: Class<*>? = clazz
        while (c != null && c != RealmObject::class.java && c != Any::class.java) {
            for (f in c.declaredFields) {
                if (Modifier.isStatic(f.modifiers)) continue
                f.isAccessible = true
                result.add(f)
            }
            c = c.superclass
        }
        return result
    }

    fun field(clazz: Class<*>, name: String): Field? = fields(clazz).firstOrNull { it.name == name }

    fun primaryKey(clazz: Class<*>): Field? = fields(clazz).firstOrNull { it.getAnnotation(PrimaryKey::class.java) != null }

    fun <E : RealmObject> deepCopy(source: E): E {
        val constructor = source.javaClass.getDeclaredConstructor()
        constructor.isAccessible = true
        val copy = constructor.newInstance()
        for (f in fields(source.javaClass)) f.set(copy, copyValue(f.get(source)))
        return copy
    }

    // Linked objects and lists are copied too; any other value is shared by reference.
    private fun copyValue(value: Any?): Any? = when (value) {
        is RealmObject -> deepCopy(value)
        is RealmList<*> -> RealmList<Any?>().also { list -> value.forEach { list.add(copyValue(it)) } }
        else -> value
    }
}

/**
 * One open handle on the default store. Writes need beginTransaction first; a closed handle
 * refuses every call. Objects returned by queries are the stored (managed) ones; copyFromRealm
 * gives detached deep copies.
 */
class Realm private constructor(private val store: RealmStore) {
    private var closed = false
    private var inTransaction = false

    fun close() {
        // Closing inside a transaction drops the transaction flag (writes are already applied).
        closed = true
        inTransaction = false
    }

    fun beginTransaction() {
        checkOpen()
        check(!inTransaction) { "The Realm is already in a write transaction" }
        inTransaction = true
    }

    fun commitTransaction() {
        checkOpen()
        check(inTransaction) { "Changes cannot be committed outside a write transaction" }
        inTransaction = false
    }

    /**
     * Stores a deep copy of realmObject, replacing the row whose @PrimaryKey value is equal (null
     * equals null), else adding it. A class without a primary key is refused.
     */
    fun <E : RealmObject> copyToRealmOrUpdate(realmObject: E): E {
        checkInTransaction()
        val clazz = realmObject.javaClass
        val key = RealmReflection.primaryKey(clazz)
            ?: throw IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: $clazz")
        val copy = RealmReflection.deepCopy(realmObject)
        val id = key.get(copy)
        synchronized(store) {
            val table = store.table(clazz)
            val index = table.indexOfFirst { key.get(it) == id }
            if (index >= 0) table[index] = copy else table.add(copy)
        }
        return copy
    }

    fun <E : RealmObject> copyFromRealm(realmObject: E): E {
        checkOpen()
        return RealmReflection.deepCopy(realmObject)
    }

    fun <E : RealmObject> copyFromRealm(realmObjects: Iterable<E>): List<E> {
        checkOpen()
        return realmObjects.map { RealmReflection.deepCopy(it) }
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> {
        checkOpen()
        return RealmQuery(this, clazz)
    }

    // Deletes every row of clazz; other tables are untouched.
    fun delete(clazz: Class<out RealmObject>) {
        checkInTransaction()
        synchronized(store) { store.tables.remove(clazz) }
    }

    // A snapshot of the stored rows of clazz.
    @Suppress("UNCHECKED_CAST")
    internal fun <E : RealmObject> rows(clazz: Class<E>): List<E> {
        checkOpen()
        synchronized(store) { return store.table(clazz).toList() as List<E> }
    }

    // Removes the given rows (matched by identity) from the table of clazz.
    internal fun removeRows(clazz: Class<*>, rows: Collection<Any>) {
        checkInTransaction()
        val doomed = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
        doomed.addAll(rows)
        synchronized(store) { store.table(clazz).removeAll { it in doomed } }
    }

    private fun checkOpen() {
        check(!closed) { "This Realm instance has already been closed, making it unusable." }
    }

    private fun checkInTransaction() {
        checkOpen()
        check(inTransaction) { "Cannot modify managed objects outside of a write transaction." }
    }

    companion object {
        // One store per absolute path of an app files folder, like one default.realm per app.
        private val stores = HashMap<String, RealmStore>()
        @Volatile private var currentStore: RealmStore? = null
        @Volatile private var defaultConfiguration: RealmConfiguration? = null

        @JvmStatic
        fun init(context: Context) {
            val path = context.filesDir.absolutePath
            currentStore = synchronized(stores) { stores.getOrPut(path) { RealmStore() } }
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        /**
         * Throws IllegalStateException until both init and setDefaultConfiguration have run. Runs
         * the configured migration when the schema version went up since the store was first opened.
         */
        @JvmStatic
        fun getDefaultInstance(): Realm {
            val store = currentStore
            val config = defaultConfiguration
            if (store == null || config == null) {
                throw IllegalStateException("Call `Realm.init(Context)` and set a default configuration before calling this method.")
            }
            synchronized(store) {
                val old = store.schemaVersion
                if (old > config.schemaVersion) {
                    throw IllegalArgumentException("Provided schema version ${config.schemaVersion} is less than last set version $old.")
                }
                if (old >= 0 && old < config.schemaVersion) {
                    val migration = config.migration
                        ?: throw IllegalStateException("Migration is required from version $old to ${config.schemaVersion}.")
                    migration.migrate(DynamicRealm(), old, config.schemaVersion)
                }
                store.schemaVersion = config.schemaVersion
            }
            return Realm(store)
        }
    }
}
