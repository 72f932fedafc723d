/*
 * Realm access for Container entities, with all operations inherited from BaseModel.
 */
package com.draderio.songkickconcerts.model

import android.content.Context

import com.draderio.songkickconcerts.entity.realm.Container

class ContainerModel(context: Context) : BaseModel<Container>(Container::class.java, context)
