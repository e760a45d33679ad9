/*
 * Exercises ValetConfigRepository's parking-lot table and the valet config it builds from saved
 * employees and lots. Lots are read back through ValetConfigViewModel's LiveData with await, which
 * idles the main looper until a matching value arrives. The config is read directly on an IO
 * thread. The second test saves employees, lots and then the config in that order inside one io
 * block, and then drops the config tables.
 */
package com.app.inrestovalet.roomdatabase

import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.roomdatabase.entity.ParkingLot
import com.app.inrestovalet.roomdatabase.repository.RestaurantRepository
import com.app.inrestovalet.roomdatabase.repository.ValetConfigRepository
import com.app.inrestovalet.roomdatabase.viewmodel.ValetConfigViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValetConfigRepositoryTest {
    private val app = emptyApp()
    private val repo = ValetConfigRepository(app)

    /**
     * Every lot here belongs to outlet r1 with capacity 10, so tests vary only the id, name and
     * occupied count.
     */
    private fun lot(id: String, name: String, occupied: Int) = ParkingLot(name, "#336699").apply {
        _id = id; restId = arrayListOf("r1"); totalCapacity = 10; occupiedCapacity = occupied
    }

    @Test
    fun parkingLotsAreWrittenAndReadBack() {
        io { repo.saveParkingLots(listOf(lot("l1", "Basement", 3), lot("l2", "Roof", 10))) }
        // The lots are sorted by id so the assertions don't depend on the order of the query.
        val lots = ValetConfigViewModel(app).getAvailableParkingLotsLive().await { it.size == 2 }.sortedBy { it._id }
        assertEquals(listOf("Basement", "Roof"), lots.map { it.name })
        assertEquals(listOf(3, 10), lots.map { it.occupiedCapacity })
        assertEquals(arrayListOf("r1"), lots[0].restId)
        assertEquals("#336699", lots[0].color)
        // No cars are saved in this test, so after the refresh every lot is expected to show 0
        // occupied; the await waits for that value.
        io { repo.refreshOccupiedCountOfParkingLots() }
        ValetConfigViewModel(app).getAvailableParkingLotsLive().await { it.size == 2 && it.all { lot -> lot.occupiedCapacity == 0 } }
        // Saving a new list replaces the earlier lots rather than adding to them, so only l3 is
        // left: the await waits for size 1.
        io { repo.saveParkingLots(listOf(lot("l3", "Yard", 0))) }
        assertEquals(listOf("l3"), ValetConfigViewModel(app).getAvailableParkingLotsLive().await { it.size == 1 }.map { it._id })
    }

    @Test
    fun valetConfigHoldsTheOutletsDriversAndLots() {
        // The outlet must be set before saveValetConfig, because the drivers in the config are
        // filtered to r1.
        RestaurantConfig(app).restId = "r1"
        io {
            RestaurantRepository(app).saveEmployees(listOf(
                employee("e1", "Asha", "1111", permission("p1", "r1", "Valet Driver", true)),
                employee("e2", "Bala", "2222", permission("p2", "r2", "Valet Driver", true)),
                employee("e3", "Chitra", "3333", permission("p3", "r1", "Valet Manager", true))))
            repo.saveParkingLots(listOf(lot("l1", "Basement", 0)))
            repo.saveValetConfig()
            repo.savePLotToConfig()
        }
        val config = io { repo.getValetConfig() }!!
        // Only Asha drives at r1. Bala drives at r2 and Chitra is a manager. Both lists begin with
        // an "Unassigned" entry.
        assertEquals(listOf("Unassigned", "Asha"), config.employeeDrivers.map { it.name })
        assertEquals(listOf("Unassigned", "Basement"), config.pLots.map { it.name })
        // After the drop, getValetConfig returns null rather than an empty config.
        io { repo.dropConfigTables() }
        assertEquals(null, io { repo.getValetConfig() })
    }
}
