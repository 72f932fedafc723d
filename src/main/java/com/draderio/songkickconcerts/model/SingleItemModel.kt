/*
 * Realm access for SingleItem entities; every query and write comes from BaseModel.
 */
package com.draderio.songkickconcerts.model

import android.content.Context

import com.draderio.songkickconcerts.entity.realm.SingleItem

class SingleItemModel(context: Context) : BaseModel<SingleItem>(SingleItem::class.java, context)
