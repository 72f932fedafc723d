// Stand-in for Realm (Realm 10 cannot run on a plain JVM): the list type entities hold.
package io.realm

/**
 * A plain list. Storing an entity deep-copies its RealmList and the RealmObjects in it.
 */
class RealmList<E> : ArrayList<E>()
