/*
 * Empty marker interface that bounds the interactor type BasePresenter accepts.
 */
package com.draderio.songkickconcerts.ui.base

interface BaseInteractor {

}
