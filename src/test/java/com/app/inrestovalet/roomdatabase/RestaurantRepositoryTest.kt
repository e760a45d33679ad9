/*
 * Checks RestaurantRepository and RestaurantListViewModel against employees saved from
 * server-shaped JSON into an emptied Room database. The init block seeds Asha, who has App View
 * for r1 and r2 but not r3, and Bala, who has r4 only. Each test sets SessionManager.employeeId or
 * RestaurantConfig.restId before reading, and the assertions show that the results change with
 * them.
 */
package com.app.inrestovalet.roomdatabase

import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.roomdatabase.repository.RestaurantRepository
import com.app.inrestovalet.roomdatabase.viewmodel.RestaurantListViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RestaurantRepositoryTest {
    private val app = emptyApp()
    private val repo = RestaurantRepository(app)

    /**
     * JUnit builds a new instance for each test, so this seeding runs before every test on the
     * tables emptyApp has just cleared.
     */
    init {
        io {
            repo.saveEmployees(listOf(
                employee("e1", "Asha", "1111", permission("p1", "r1", "Valet Manager", true),
                    permission("p2", "r2", "Valet Driver", true), permission("p3", "r3", "Valet Manager", false)),
                employee("e2", "Bala", "2222", permission("p4", "r4", "Valet Driver", true).replace("}]}]}}",
                    "}]},{\"itemName\":\"Reports\",\"subItem\":[{\"subItemName\":\"App View\",\"viewPermission\":true}]}]}}"))))
        }
    }

    @Test
    fun permittedAppViewOutletsAreReadBackForOneEmployeeOnly() {
        SessionManager.employeeId = "e1"
        val model = RestaurantListViewModel(app)
        // The order is r1 then r2, and r3 is left out because its App View is false.
        assertEquals(listOf("r1", "r2"), io { model.getOutletList() }.map { it.outlet._id })
        // getAllOutlets is called from plain runBlocking on the test thread rather than through
        // io.
        assertEquals(listOf("r1", "r2"), runBlocking { model.getAllOutlets() }.map { it.outlet._id })
        // The permission JSON sends an empty city, yet the model reports "Other", so a blank city
        // is replaced on the way out.
        assertEquals("Other", io { model.outletList }.first().outlet.address?.city)
        // Employees are found by username, which the employee helper fills with the pin.
        assertEquals("Bala", io { repo.getEmployee("2222") }?.name)
        // App View under two menus of the role still lists the outlet once.
        SessionManager.employeeId = "e2"
        assertEquals(listOf("r4"), io { model.getOutletList() }.map { it.outlet._id })
    }

    @Test
    fun managerPinIsAcceptedOnlyForTheCurrentOutlet() {
        val config = RestaurantConfig(app)
        config.restId = "r1"
        // Asha is a Valet Manager at r1, so her pin passes; Bala is only a driver, and 9999
        // belongs to no one.
        assertTrue(io { repo.isAManagerPin("1111") })
        assertFalse(io { repo.isAManagerPin("2222") })
        assertFalse(io { repo.isAManagerPin("9999") })
        config.restId = "r2"
        // At r2 Asha is a Valet Driver, so the same pin fails once the current outlet changes.
        assertFalse(io { repo.isAManagerPin("1111") })
    }
}
