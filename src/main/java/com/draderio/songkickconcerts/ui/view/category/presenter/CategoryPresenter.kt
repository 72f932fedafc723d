/*
 * Ties BasePresenter to CategoryView and CategoryInteractor without adding members.
 * CategoryPresenterImpl implements it, and CategoryFragment drives it.
 */
package com.draderio.songkickconcerts.ui.view.category.presenter

import com.draderio.songkickconcerts.ui.base.BasePresenter
import com.draderio.songkickconcerts.ui.view.category.interactor.CategoryInteractor
import com.draderio.songkickconcerts.ui.view.category.view.CategoryView

interface CategoryPresenter : BasePresenter<CategoryView, CategoryInteractor> {

}
