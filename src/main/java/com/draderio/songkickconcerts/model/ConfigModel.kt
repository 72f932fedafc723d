package com.draderio.songkickconcerts.model

import android.content.Context

import com.draderio.songkickconcerts.entity.realm.Config

class ConfigModel(context: Context) : BaseModel<Config>(Config::class.java, context) {
    // Get value that specifically typed Boolean
    fun getBooleanConfig(key: String): Boolean {
        // Find configuration by key
        val config = this.findOne("key", key)
        // A missing config reads as false. Any stored text other than "true" (in any case) is also
        // false.
        return (config?.value ?: "false").toBoolean()
    }

    // Get value that specifically typed Long
    fun getLongConfig(key: String): Long {
        // Find configuration by key
        val config = this.findOne("key", key)
        // A missing config gives -1.
        return java.lang.Long.parseLong(if (config == null) "-1" else config.value)
    }

    // Get value that specifically typed Integer
    fun getIntegerConfig(key: String): Int {
        // Find configuration by key
        val config = this.findOne("key", key)
        // A missing config gives -1, while a stored value that is not an integer gives 0.
        return try {
            Integer.parseInt(if (config == null) "-1" else config.value)
        } catch (e: Exception) {
            0
        }
    }

    // Get value that specifically typed String
    fun getStringConfig(key: String): String {
        // Find configuration by key
        val config = this.findOne("key", key)
        return config?.value ?: ""
    }

    // Split configuration value into Int List
    fun getListIntConfig(key: String): List<Int> {
        // Find configuration by key
        val config = this.findOne("key", key)
        val intList = mutableListOf<Int>()

        if(config != null) {
            // Entries that do not parse are skipped, so "1, x,,2" gives [1, 2]. A missing config
            // gives an empty list.
            config.value!!.split(",").forEach {
                try {
                    intList.add(it.trim { c -> c <= ' ' }.toInt())
                } catch (nfe: NumberFormatException) {}
            }
        }
        return intList
    }

    // Split configuration value into String List
    fun getListStringConfig(key: String): List<String> {
        // Find configuration by key
        val config = this.findOne("key", key)
        val stringList = mutableListOf<String>()

        if(config != null) {
            // Empty entries are kept, so "a,,b" gives ["a", "", "b"]. An empty stored value gives
            // [""].
            config.value!!.split(",").forEach {
                stringList.add(it.trim { c -> c <= ' ' })
            }
        }

        return stringList
    }
}
