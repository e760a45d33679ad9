/*
 * Follows a car photo through ValetViewModel, from capture and discard to upload and handover to
 * the unsynced entry. It also checks that the arrived-cars LiveData is filtered by the search
 * string. Images are tied to entries by localId. The test saves images first, then the entry, then
 * the uploaded copy. LiveData reads use await, and database reads go through io.
 */
package com.app.inrestovalet.roomdatabase

import com.app.inrestovalet.roomdatabase.entity.CarImage
import com.app.inrestovalet.roomdatabase.repository.ValetRepository
import com.app.inrestovalet.roomdatabase.repository.ValetRepository.PullDataType
import com.app.inrestovalet.roomdatabase.repository.ValetRepository.UnsyncedDataType
import com.app.inrestovalet.roomdatabase.viewmodel.ValetViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValetViewModelTest {
    private val app = emptyApp()
    private val repo = ValetRepository(app)
    private val model = ValetViewModel(app)

    @Test
    fun imageIsCapturedConfirmedUploadedAndSynced() {
        // Both images belong to local-n and have no S3 URL yet; the third image belongs to another
        // entry.
        val photo = CarImage().apply { localId = "local-n"; localPath = "/photos/n.jpg"; s3Url = "" }
        val discarded = CarImage().apply { localId = "local-n"; localPath = "/photos/d.jpg"; s3Url = "" }
        io { repo.saveImage(photo); repo.saveImage(discarded); repo.saveImage(CarImage().apply { localId = "local-other" }) }
        // Only the discarded image is removed; the await below confirms a single image remains for
        // local-n.
        io { model.deleteImage(discarded) }
        assertEquals(listOf(photo.id), model.getValetImageListLive("local-n").await { it.size == 1 }.map { it.id })
        // No entry exists for local-n yet, so its image doesn't count as unsynced.
        assertTrue(io { model.unsyncedImages }.isEmpty())

        // Once an unsynced new entry with the same local id exists, the photo is listed as
        // unsynced.
        io { repo.addOrUpdateEntry(car("", 4, "local-n"), 0) }
        assertEquals(listOf(photo.id), io { model.unsyncedImages }.map { it.id })
        assertEquals(listOf(photo.id), model.getUnsyncedImagesLiveData().await().map { it.id })

        // The same id replaces the photo's row, now with an S3 URL and no local path.
        val uploaded = CarImage().apply { id = photo.id; localId = "local-n"; localPath = ""; s3Url = "https://s3/n.jpg"; confirm = 1 }
        io { model.onImageUploadedToS3(uploaded) }
        assertTrue(model.getUnsyncedImagesLiveData().await().isEmpty())
        // The upload copies the URL into the images of the pending ADD entry, so the entry can be
        // sent with it.
        assertEquals(listOf("https://s3/n.jpg"), io { repo.getUnsyncedEntries(UnsyncedDataType.ADD) }.single().images)
        assertTrue(io { model.unsyncedImages }.isEmpty())
        assertEquals(listOf("https://s3/n.jpg"), io { repo.getAllS3CarImages("local-n") })
    }

    @Test
    fun arrivedCarsAreFilteredBySearchString() {
        // Both are server status 4, which shows in the arrived list; p, with status 3, does not.
        val ravi = car("r", 4).apply { carNumber = "KA-01-AB-1234"; guestname = "Ravi" }
        val meera = car("m", 4).apply { carNumber = "MH-12-CD-5678"; guestname = "Meera" }
        io { repo.saveValetList(listOf(ravi, meera, car("p", 3)), PullDataType.PICKUP) }
        assertEquals(2, model.arrivedCarsListLive.await { it.size == 2 }.size)
        // Lowercase "ravi" matches the guest name Ravi, so the match ignores case.
        model.onSearchString("ravi")
        assertEquals(listOf("r"), model.arrivedCarsListLive.await { it.size == 1 }.map { it._id })
        model.onSearchString("5678")
        // This waits on the first id rather than the size, because the previous value already had
        // size 1.
        assertEquals(listOf("m"), model.arrivedCarsListLive.await { it.firstOrNull()?._id == "m" }.map { it._id })
    }
}
