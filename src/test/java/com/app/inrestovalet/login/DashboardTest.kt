/*
 * Checks the outlet picker that a PIN with several outlets lands on. The list must show each city
 * as a header followed by its outlet. Tapping an outlet must start the master screen and store
 * that outlet's id, role and settings in RestaurantConfig.
 */
package com.app.inrestovalet.login

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.inrestovalet.R
import com.app.inrestovalet.advance
import com.app.inrestovalet.app
import com.app.inrestovalet.common.LoginType
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.nextStarted
import com.app.inrestovalet.riblet.login.dashboard.DashboardActivity
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import com.app.inrestovalet.signIn
import com.app.inrestovalet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Test
    fun outletsAreGroupedByCityAndPickingOneOpensTheMasterScreen() {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, signIn("2222")).setup().get()
        val list = dashboard.findViewById<RecyclerView>(R.id.dashboard_list)
        // The list fills asynchronously, so the test waits until four rows exist; advance(20) runs
        // inside the waited-for condition, before each count check.
        waitFor { advance(20); list.childCount == 4 }
        // Even rows are city headers and odd rows are outlets, so rows 0 and 2 are read from the
        // city view and rows 1 and 3 from the name view.
        val shown = (0 until 4).map { list.getChildAt(it).findViewById<TextView>(
            if (it % 2 == 0) R.id.restaurant_city_text else R.id.restaurant_name_text).text.toString() }
        assertEquals(listOf("Bengaluru", "Spice Route Indiranagar", "Mumbai", "Spice Route Bandra"), shown)

        // Row 3 is the Bandra outlet, so the stored config must hold "outlet-2" and that outlet's
        // role and driver setting, not the first outlet's.
        list.getChildAt(3).performClick()
        assertEquals(ValetMasterActivity::class.java.name, nextStarted().component?.className)
        val config = RestaurantConfig(app)
        assertEquals("outlet-2", config.restId)
        assertEquals(LoginType.MANAGER, config.screenType)
        assertEquals(1, config.driverMandatory)
    }
}
