/*
 * Backs the valet screens with a searchable LiveData of arrived cars, plus car-image lists and
 * image actions passed through to ValetRepository. The search text lives in a MutableLiveData, and
 * each new value makes switchMap swap in a fresh filtered mapping of the repository's arrived-cars
 * LiveData.
 */
package com.app.inrestovalet.roomdatabase.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.entity.CarImage
import com.app.inrestovalet.roomdatabase.repository.ValetRepository

class ValetViewModel(application: Application) : AndroidViewModel(application) {
    private val mRepository = ValetRepository(application as ValetApplication)
    /**
     * Starts empty, and every string contains the empty string, so all arrived cars show before
     * any search; matching ignores case.
     */
    private val mSearchString = MutableLiveData("")

    /**
     * Arrived cars whose number, guest name or phone contains the search string.
     */
    val arrivedCarsListLive: LiveData<List<Car>> = Transformations.switchMap(mSearchString) { search ->
        Transformations.map(mRepository.getArrivedCarsListLive()) { list ->
            list.filter { "${it.carNumber} ${it.guestname} ${it.guestphoneno}".contains(search, true) }
        }
    }

    /**
     * Read off the main thread.
     */
    val unsyncedImages: List<CarImage>
        get() = mRepository.getUnsyncedImages()

    /**
     * Uses setValue, so it must be called on the main thread; each call rebuilds the filtered list
     * through switchMap.
     */
    fun onSearchString(searchString: String) {
        mSearchString.value = searchString
    }

    fun getValetImageListLive(valetId: String): LiveData<List<CarImage>> = mRepository.getValetImageListLive(valetId)

    fun getUnsyncedImagesLiveData(): LiveData<List<CarImage>> = mRepository.getUnsyncedImagesLiveData()

    fun deleteImage(image: CarImage) = mRepository.deleteImage(image)

    fun onImageUploadedToS3(data: CarImage) = mRepository.onImageUploadedToS3(data)
}
