package com.app.inrestovalet.riblet.master

import androidx.lifecycle.Observer

import com.app.inrestovalet.roomdatabase.entity.CarImage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A Lifecycle Aware observable for [CarImage]
 *
 * The observer is mainly used keep count of all the car images
 * @see [androidx.lifecycle.Observer]
 */
internal class UnsyncedImagesObserver(private val masterView: ValetMasterView) : Observer<List<CarImage>> {

    /**
     * Called when the data is changed.
     *
     * The following properties of masterView is updated when the data [list] is updated (or loaded first time)
     * @property [ValetMasterView.nCount] updated with number of cars
     * @property [ValetMasterView.buildCounterDrawable] sets the updated @property [ValetMasterView.nCount] on buildCounterDrawable
     */
    override fun onChanged(list: List<CarImage>) {
        masterView.mActivity.launch(Dispatchers.Main) {
            // The count is the list size, so an empty list gives 0.
            masterView.nCount = list.size
            // Rebuilt after nCount is set so the drawable shows the new count.
            masterView.buildCounterDrawable()
        }
    }

}
