/*
 * Tests how ValetRepository stores server car lists per tab, reads each tab's entries, and tells
 * unsynced new entries from unsynced edits. The repository writes to a freshly cleared database
 * shared with the app. The `ids` helper sorts server ids so assertions don't rely on query order.
 * start and end are passed to every tab's read but are only meaningful for HISTORY here.
 */
package com.app.inrestovalet.roomdatabase

import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.common.convertMillisToDateTime
import com.app.inrestovalet.roomdatabase.repository.ValetRepository
import com.app.inrestovalet.roomdatabase.repository.ValetRepository.PullDataType
import com.app.inrestovalet.roomdatabase.repository.ValetRepository.UnsyncedDataType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValetRepositoryTest {
    private val repo = ValetRepository(emptyApp())

    private fun ids(type: PullDataType, start: Long = 0, end: Long = 0) =
        io { repo.getEntries(type, start, end) }.map { it._id }.sorted()

    @Test
    fun serverListReplacesLiveCarsAndHistoryListReplacesOnlyHistory() {
        // a keeps an image URL so the test can check that it lands in the image table.
        val withImage = car("a", 2).apply { images = listOf("https://s3/a.jpg") }
        io { repo.saveValetList(listOf(withImage, car("b", 6)), PullDataType.PICKUP) }
        io { repo.saveValetList(listOf(car("h1", 5)), PullDataType.HISTORY) }
        io { repo.saveValetList(listOf(car("h2", 5)), PullDataType.HISTORY) }
        // A HISTORY save replaced only the earlier history, h1, while the PICKUP cars a and b
        // survived. getEntry is keyed by the client local id.
        assertEquals(listOf("a", "b", "h2"), io { listOf("local-a", "local-b", "local-h1", "local-h2").mapNotNull { repo.getEntry(it)?._id } })
        val a = io { repo.getEntry("local-a") }!!
        // Server status 2 is stored in the app's own numbering.
        assertEquals(0, a.status)
        // Entries that come from the server are saved as synced, that is 1.
        assertEquals(1, a.synced)
        // car() fills only the number part of carNumSplit, and the stored carNumber shows XX for
        // each part left unset.
        assertEquals("XX-XXX-XX-1234", a.carNumber)
        assertEquals(listOf("https://s3/a.jpg"), io { repo.getAllS3CarImages("local-a") })

        // A new PICKUP list replaces all live cars: a and b go, and only c is left.
        io { repo.saveValetList(listOf(car("c", 3)), PullDataType.PICKUP) }
        assertEquals(listOf("c"), ids(PullDataType.PICKUP))
        assertEquals(null, io { repo.getEntry("local-a") })
    }

    @Test
    fun eachTabReadsItsStatuses() {
        // This is a fixed epoch in milliseconds; the history window runs from it for one day.
        val start = 1_600_000_000_000L
        fun history(id: String, pickup: Long) = car(id, 5).apply { pickupTime = pickup.convertMillisToDateTime() }
        // server statuses 2, 3, 4, 6, 7 are app statuses 0, 1, 2, 4, -1; 5 is 3 (history)
        io { repo.saveValetList(listOf(car("s0", 2), car("s1", 3), car("s2", 4), car("s4", 6), car("s-1", 7)), PullDataType.PICKUP) }
        // "in" falls a minute inside the window, "before" a minute before start, and "after" a
        // minute past start plus one day.
        io { repo.saveValetList(listOf(history("in", start + 60_000), history("before", start - 60_000),
            history("after", start + StringConstants.ONE_DAY + 60_000)), PullDataType.HISTORY) }
        assertEquals(listOf("s0", "s1", "s2"), ids(PullDataType.PICKUP))
        assertEquals(listOf("s4"), ids(PullDataType.DROP))
        // "s-1" sorts before "s0" because '-' comes before '0' in character order.
        assertEquals(listOf("s-1", "s0", "s1", "s4"), ids(PullDataType.PARKED))
        assertEquals(listOf("in"), ids(PullDataType.HISTORY, start, start + StringConstants.ONE_DAY))
    }

    @Test
    fun unsyncedAddAndEditEntriesAreToldApartByServerId() {
        io {
            // The last argument is the synced flag. An empty _id marks a car the server hasn't
            // seen yet, so it counts as ADD.
            repo.addOrUpdateEntry(car("", 4, "new"), 0)
            // A server id with synced 0 makes this an EDIT.
            repo.addOrUpdateEntry(car("srv-edit", 4, "edited"), 0)
            // Synced 1 keeps it out of both lists.
            repo.addOrUpdateEntry(car("srv-done", 4, "synced"), 1)
        }
        assertEquals(listOf("new"), io { repo.getUnsyncedEntries(UnsyncedDataType.ADD) }.map { it.clientLocalId })
        assertEquals(listOf("edited"), io { repo.getUnsyncedEntries(UnsyncedDataType.EDIT) }.map { it.clientLocalId })
    }
}
