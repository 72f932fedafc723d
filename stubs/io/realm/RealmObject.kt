// Stand-in for Realm (Realm 10 cannot run on a plain JVM): base class of stored entities.
package io.realm

/**
 * Entities extend this and keep a no-argument constructor. It declares no fields, so reflection
 * over an entity only sees the entity's own properties.
 */
abstract class RealmObject
