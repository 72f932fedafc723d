// Stand-in for Realm (Realm 10 cannot run on a plain JVM): the rows a query matched.
package io.realm

/**
 * A read-only list of the managed rows a query matched when it ran.
 */
class RealmResults<E : RealmObject> internal constructor(
    private val realm: Realm,
    private val clazz: Class<E>,
    private val rows: MutableList<E>
) : AbstractList<E>() {

    override val size: Int
        get() = rows.size

    override fun get(index: Int): E = rows[index]

    /**
     * Deletes these rows from the store (inside a write transaction only) and empties this list,
     * as the live results of real Realm would. Returns true if anything was deleted.
     */
    fun deleteAllFromRealm(): Boolean {
        realm.removeRows(clazz, rows)
        val deleted = rows.isNotEmpty()
        rows.clear()
        return deleted
    }
}
