// Stand-in for Realm (Realm 10 cannot run on a plain JVM): filters the stored rows of one class.
package io.realm

import java.lang.reflect.Field

/**
 * Conditions chain with AND; or() starts a new alternative group and throws IllegalStateException
 * without a condition before it. A query without conditions matches every row. An unknown field,
 * or one of the wrong type, throws IllegalArgumentException.
 */
class RealmQuery<E : RealmObject> internal constructor(private val realm: Realm, private val clazz: Class<E>) {
    private val groups = mutableListOf(mutableListOf<(E) -> Boolean>())

    fun equalTo(fieldName: String, value: String?): RealmQuery<E> =
        add(field(fieldName, String::class.java)) { it == value }

    fun equalTo(fieldName: String, value: Int?): RealmQuery<E> =
        add(field(fieldName, Int::class.javaObjectType, Int::class.javaPrimitiveType!!)) { it == value }

    fun beginsWith(fieldName: String, value: String, casing: Case): RealmQuery<E> =
        add(field(fieldName, String::class.java)) {
            it is String && it.startsWith(value, ignoreCase = casing == Case.INSENSITIVE)
        }

    fun or(): RealmQuery<E> {
        check(groups.last().isNotEmpty()) { "Invalid query: or() needs a condition before it." }
        groups.add(mutableListOf())
        return this
    }

    fun findAll(): RealmResults<E> = RealmResults(realm, clazz, realm.rows(clazz).filter { matches(it) }.toMutableList())

    fun findFirst(): E? = realm.rows(clazz).firstOrNull { matches(it) }

    fun count(): Long = realm.rows(clazz).count { matches(it) }.toLong()

    private fun matches(row: E): Boolean {
        val active = groups.filter { it.isNotEmpty() }
        return active.isEmpty() || active.any { group -> group.all { condition -> condition(row) } }
    }

    private fun field(name: String, vararg types: Class<*>): Field {
        val f = RealmReflection.field(clazz, name)
            ?: throw IllegalArgumentException("Invalid query: field '$name' not found in class '${clazz.simpleName}'.")
        if (f.type !in types) {
            throw IllegalArgumentException("Invalid query: field '$name' in class '${clazz.simpleName}' is of type ${f.type.simpleName}.")
        }
        return f
    }

    private fun add(f: Field, test: (Any?) -> Boolean): RealmQuery<E> {
        groups.last().add { row -> test(f.get(row)) }
        return this
    }
}
