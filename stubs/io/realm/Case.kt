// Stand-in for Realm (Realm 10 cannot run on a plain JVM): string matching mode for queries.
package io.realm

enum class Case {
    INSENSITIVE
}
