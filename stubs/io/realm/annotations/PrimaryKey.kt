// Stand-in for Realm (Realm 10 cannot run on a plain JVM): marks the field copyToRealmOrUpdate matches rows on.
package io.realm.annotations

// FIELD only, so on a Kotlin property it lands on the backing field, where Realm looks for it.
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
