/*
 * Runs the valet master screen end to end under Robolectric against the stub server. Each test
 * signs in with a PIN, may seed cars into stubServer.cars, builds ValetMasterActivity from the
 * intent the PIN step produced and waits for the screen's asynchronous loads. Helpers read list
 * rows, tab titles and empty-state texts after forcing a layout. The ActivityController is kept in
 * a field so stop() can tear down the screen and the stub server after every test. Some tests
 * reach private members, mInteractor or SwipeRefreshLayout's listener, through reflection to
 * trigger a path directly.
 */
package com.app.inrestovalet.master

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.preference.PreferenceManager
import android.view.View
import android.widget.FrameLayout
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.app.inrestovalet.R
import com.app.inrestovalet.adapter.ValetTimelineAdapter
import com.app.inrestovalet.app
import com.app.inrestovalet.data.Timeline
import com.app.inrestovalet.riblet.base.ValetAlertBottomDialog
import com.fenviza.feedback.view.base.ValetAlertDialogHelper
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.riblet.master.ValetMasterActivity
import com.app.inrestovalet.signIn
import com.app.inrestovalet.stubServer
import com.app.inrestovalet.waitFor
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowPopupMenu
import com.squareup.timessquare.CalendarPickerView
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.riblet.login.dashboard.DashboardActivity
import com.app.inrestovalet.riblet.login.pin.PinLoginActivity
import com.app.inrestovalet.riblet.master.ValetMasterInteractor
import com.app.inrestovalet.riblet.master.historydetails.HistoryDetailsActivity
import com.app.inrestovalet.riblet.master.preference.PreferencesActivity

@RunWith(RobolectricTestRunner::class)
class MasterScreenTest {

    /**
     * Set by open or by tests that build the screen themselves; controller is set alongside it so
     * stop() can destroy that same screen.
     */
    private lateinit var master: ValetMasterActivity
    /**
     * Stays null while no master screen has been built, and stop() then skips the teardown.
     */
    private var controller: ActivityController<ValetMasterActivity>? = null

    /** A car at the stub server as the app's JSON, with the server's status code (2 requested .. 7 parked, 5 checked out). */
    private fun car(id: String, serverStatus: Int, number: String, lot: String = "", pickupTime: String = "") = JsonParser.parseString(
        """{"_id":"$id","clientLocalId":"local-$id","restoUqId":"outlet-1","companyGroupId":"group-1",
           "carNumber":"KA01AB$number","carNumSplit":{"state":"KA","districtNo":"01","districtCode":"AB","number":"$number"},
           "guestname":"Guest $id","guestphoneno":"98765$number","otp":"$number","status":$serverStatus,"pLot":"$lot",
           "pDriver":"","dDriver":"","keyTag":"","comments":"","collectedTime":"2024-01-01T10:00:00.000Z","dropTime":"",
           "reqTime":"","valetSentTime":"","arrivalTime":"","pickupTime":"$pickupTime","requestedSrc":0,"vType":1,
           "premium":0,"anyValuable":false}""").asJsonObject

    /**
     * Noon UTC on the current local date, in the server's timestamp form. Noon keeps the date the
     * same for time zones up to twelve hours either side, so a car with this pickup time counts as
     * checked out today.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd'T'12:00:00.000'Z'").format(Date())

    /** One car in each tab: requested and arrived (Pickups), collected (Being Parked), parked in lot-1, checked out today. */
    private fun fleet() = arrayOf(car("c1", 2, "1001"), car("c2", 4, "2002"), car("c3", 6, "3003"),
        car("c4", 7, "4004", lot = "lot-1"), car("c5", 5, "5005", pickupTime = today))

    /** Signs in with [pin] and opens the master screen as the PIN screen's intent starts it. */
    private fun open(pin: String, vararg cars: JsonObject) {
        // The intent comes from the PIN step, so the screen starts with the extras that step gives
        // it.
        val intent = signIn(pin)
        // Cars are added after sign-in and before the screen is built, so its first load already
        // finds them.
        stubServer.cars.addAll(cars)
        master = Robolectric.buildActivity(ValetMasterActivity::class.java, intent).setup().also { controller = it }.get()
        // Waits until the swipe layout exists; the helpers below look up views that sit inside it.
        waitFor { master.findViewById<View>(R.id.swipeRefreshLayout) != null }
    }

    /**
     * Robolectric does not lay views out by itself, so each lookup measures the list and lays it
     * out at 1000 by 2000 to make its rows exist before they are read.
     */
    private fun list(id: Int): RecyclerView = master.findViewById<RecyclerView>(id).apply { measure(0, 0); layout(0, 0, 1000, 2000) }

    /** The texts of the rows the list [id] shows. */
    private fun texts(id: Int): List<String> = list(id).let { l ->
        (0 until l.childCount).flatMap { row -> allTexts(l.getChildAt(row)) } }

    /**
     * Collects the texts of every TextView under a view, depth first, so a row's texts can be
     * matched whatever its layout.
     */
    private fun allTexts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { allTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Counts adapter items, whether laid out or not, unlike childCount.
     */
    private fun count(id: Int) = list(id).adapter!!.itemCount

    /**
     * A tab with a custom view keeps its title in that view's tab TextView; otherwise the tab's
     * own text is used. Counts follow the title as " (n)".
     */
    private fun tabText(i: Int) = master.findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)!!
        .let { tab -> tab.customView?.findViewById<TextView>(R.id.tab)?.text ?: tab.text }.toString()

    private fun noDataText(layout: Int) = master.findViewById<View>(layout).findViewById<TextView>(R.id.no_data_text).text.toString()

    /** Pull-to-refresh as the SwipeRefreshLayout hands it to its listener. */
    private fun pullToRefresh() {
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called directly instead of simulating a drag.
        val layout = master.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Closes the master screen (its minute timer with it) and the stub server, so nothing reaches the next test. */
    @After
    fun stop() {
        // takeIf skips a screen that is already destroyed, so only a live screen is paused,
        // stopped and destroyed.
        controller?.takeIf { !it.get().isDestroyed }?.pause()?.stop()?.destroy()
        stubServer.stop()
    }

    @Test
    fun deskOpensTheFourTabsWithNameAndRole() {
        open("1111")
        assertEquals("Spice Route Indiranagar", master.findViewById<TextView>(R.id.restaurant_name_text).text.toString())
        assertEquals(master.getString(R.string.valet_desk), master.findViewById<TextView>(R.id.title_sub_text).text.toString())
        // Tab titles are filled after the screen starts, so the test waits for the last one before
        // reading all four without their counts.
        waitFor { tabText(3) == "History" }
        assertEquals(listOf("Pickups", "Being Parked", "Parked Cars", "History"), (0..3).map { tabText(it).substringBefore(" (") })
        // The health check (App View allowed) and the update check (no Google Play here) leave the employee signed in.
        waitFor { stubServer.fcmIds.isEmpty() }
        assertTrue(SessionManager.isEmployeeLoggedIn)
        assertTrue(!master.isFinishing)
    }

    @Test
    fun driverOpensDriverModeWithOnlyTheParkedGrid() {
        open("3333", car("c4", 7, "4004", lot = "lot-1"))
        // Driver mode hides the tabs and shows a single fragment area; the subtitle joins the
        // driver label and the employee's name.
        assertEquals(View.GONE, master.findViewById<View>(R.id.tab_layout).visibility)
        assertEquals(View.VISIBLE, master.findViewById<View>(R.id.fragment_content).visibility)
        assertEquals("${master.getString(R.string.valet_driver)}: Ravi Kumar", master.findViewById<TextView>(R.id.title_sub_text).text.toString())
        // "?: 0" covers the parked grid not existing yet while the fragment loads.
        waitFor { master.findViewById<RecyclerView>(R.id.car_entry_list_parked)?.adapter?.itemCount ?: 0 > 0 }
    }

    @Test
    fun healthCheckLogsOutAnEmployeeWithoutAppView() {
        val intent = signIn("1111")
        // Turns off view permission on the first sub-item of the desk role's first valet menu at
        // the stub server before the screen starts, so the startup health check finds App View not
        // allowed.
        stubServer.roles.getValue("role-desk").getAsJsonArray("valetMenu")[0].asJsonObject
            .getAsJsonArray("subItem")[0].asJsonObject.addProperty("viewPermission", false)
        master = Robolectric.buildActivity(ValetMasterActivity::class.java, intent).setup().also { controller = it }.get()
        // The logout runs in a coroutine of its own, which opens the login form once the data is wiped; a request
        // still under way may meet the ended session first and open the login form before the screen finishes.
        var started: android.content.Intent? = null
        // nextStartedActivity removes the intent from Robolectric's queue, so the first one seen
        // is kept in started. The wait also needs the screen finishing and the session ended.
        waitFor { (started ?: shadowOf(app).nextStartedActivity?.also { started = it }) != null && master.isFinishing && !SessionManager.isLoggedIn }
        assertEquals("com.app.inrestovalet.riblet.login.LoginActivity", started!!.component!!.className)
    }

    @Test
    fun refreshFillsEveryTabFromTheServer() {
        open("1111")
        // Cars added after the screen opened reach the lists only through the refresh below.
        stubServer.cars.addAll(fleet())
        pullToRefresh()
        // The fleet has two pickup cars, one car being parked and one checked out today; the
        // parked car appears in the lot grid instead.
        waitFor { count(R.id.car_entry_list_pickup) == 2 && count(R.id.car_entry_list_drop) == 1 && count(R.id.car_entry_list_history) == 1 }
        // Pickups: the unassigned request puts a count and a red dot on the tab; Being Parked gets a count.
        waitFor { tabText(0) == "Pickups (2)" && tabText(1) == "Being Parked (1)" }
        assertEquals(View.VISIBLE, master.findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!.customView!!
            .findViewById<View>(R.id.notification_dot).visibility)
        // Parked Cars: each lot shows "count/capacity".
        waitFor { "1/20" in texts(R.id.car_entry_list_parked) && "0/5" in texts(R.id.car_entry_list_parked) }
        // History: the car checked out today.
        assertEquals("Total Checked-Out: 1", master.findViewById<TextView>(R.id.total_cars_history).text.toString())
    }

    @Test
    fun emptyTabsShowTheirTexts() {
        open("1111")
        // The test waits for the History empty layout to appear before reading the pickup and
        // history empty texts.
        waitFor { master.findViewById<View>(R.id.no_data_layout_history).visibility == View.VISIBLE }
        assertEquals(master.getString(R.string.pickup_no_data), noDataText(R.id.no_data_layout_pickup))
        assertEquals(master.getString(R.string.history_no_data), noDataText(R.id.no_data_layout_history))
    }

    @Test
    fun offlineRefreshShowsTheInternetToast() {
        open("1111")
        // With no active network, the refresh must stop at the connectivity check and show the
        // internet toast.
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        pullToRefresh()
        val toast = ShadowToast.getLatestToast()
        assertEquals(master.getString(R.string.internet_error), toast.view!!.findViewById<TextView>(R.id.toast_fail_message).text.toString())
    }

    @Test
    fun searchFiltersTheCurrentTabAndClearingRestoresIt() {
        // Cars are seeded before opening, so the first load fills the lists.
        open("1111", *fleet())
        waitFor { count(R.id.car_entry_list_pickup) == 2 }
        val search = master.findViewById<EditText>(R.id.search)
        // Typing waits until the search box is enabled.
        waitFor { search.isEnabled }
        // The search matches the guest name, so only c2 fits; "zzzz" then fits nothing, and the
        // empty text switches to the search one.
        search.setText("Guest c2")
        waitFor { count(R.id.car_entry_list_pickup) == 1 }
        search.setText("zzzz")
        waitFor { count(R.id.car_entry_list_pickup) == 0 }
        assertEquals(master.getString(R.string.search_empty), noDataText(R.id.no_data_layout_pickup))
        // clear_text must both empty the box and bring back the full list.
        master.findViewById<View>(R.id.clear_text).performClick()
        waitFor { count(R.id.car_entry_list_pickup) == 2 }
        assertEquals("", search.text.toString())
    }

    @Test
    fun backClosesTheFabMenuThenGoesToTheFirstTabThenAsksBeforeLeaving() {
        open("1111")
        val rfal = master.findViewById<com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout>(R.id.activity_main_rfal)
        // Back is handled in layers: an open FAB menu closes first, then a tab other than the
        // first returns to tab 0, and only on the first tab does back ask before finishing.
        master.findViewById<View>(R.id.activity_main_rfab).performClick()
        assertTrue(rfal.isExpanded)
        master.onBackPressed()
        assertTrue(!rfal.isExpanded)
        val pager = master.findViewById<ViewPager>(R.id.view_pager)
        pager.currentItem = 2
        master.onBackPressed()
        assertEquals(0, pager.currentItem)
        master.onBackPressed()
        waitFor { master.supportFragmentManager.findFragmentByTag("conf_dialog")?.view != null }
        master.supportFragmentManager.findFragmentByTag("conf_dialog")!!.requireView().findViewById<View>(R.id.positive_button).performClick()
        waitFor { master.isFinishing }
    }

    @Test
    fun historyShowsTheChosenDayAndARowOpensItsDetails() {
        // 86400000 ms is one day, so this is noon yesterday. c6 was checked out then and c5 today,
        // so the default History view shows only c5.
        val yesterday = SimpleDateFormat("yyyy-MM-dd'T'12:00:00.000'Z'").format(Date(System.currentTimeMillis() - 86400000))
        open("1111", car("c5", 5, "5005", pickupTime = today), car("c6", 5, "6006", pickupTime = yesterday))
        waitFor { count(R.id.car_entry_list_history) == 1 }
        master.findViewById<View>(R.id.calendar).performClick()
        // Picking yesterday on the calendar must swap the list to c6 alone and change the label
        // away from "today".
        master.findViewById<CalendarPickerView>(R.id.calendar_picker_view).selectDate(Date(System.currentTimeMillis() - 86400000))
        waitFor { texts(R.id.car_entry_list_history).any { "6006" in it } && count(R.id.car_entry_list_history) == 1 }
        assertTrue(master.findViewById<TextView>(R.id.calendar).text.toString() != master.getString(R.string.today))
        list(R.id.car_entry_list_history).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.car_entry_item).performClick()
        val details = shadowOf(master).nextStartedActivity
        assertEquals(HistoryDetailsActivity::class.java.name, details.component!!.className)
        // The row's click passes the car's clientLocalId, not its server id, to the details
        // screen.
        assertEquals("local-c6", details.getStringExtra("EXTRA_LOCAL_ID"))
        // With restore allowed, the details screen must show the add-new-entry button.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.restore_entry), true).commit()
        val screen = Robolectric.buildActivity(HistoryDetailsActivity::class.java, details).setup().get()
        waitFor { screen.findViewById<TextView>(R.id.customer_name_text).text.toString() == "Guest c6" }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.add_new_entry).visibility)
        assertTrue(screen.findViewById<RecyclerView>(R.id.timeline_list).adapter!!.itemCount > 0)
    }

    @Test
    fun lotBadgesKeepTheirOwnColours() {
        // Two pickup cars in different lots. Each badge shows its lot's two-letter code on a
        // tinted background, and the map checks that each code keeps its own colour.
        open("1111", car("c1", 2, "1001", lot = "lot-1"), car("c7", 2, "7007", lot = "lot-2"))
        waitFor { list(R.id.car_entry_list_pickup).childCount == 2 }
        val l = list(R.id.car_entry_list_pickup)
        val badges = (0 until l.childCount).map { l.getChildAt(it).findViewById<TextView>(R.id.parking_lot) }
        assertEquals(mapOf("BA" to Color.parseColor("#1E88E5"), "SF" to Color.parseColor("#43A047")),
            badges.associate { it.text.toString() to (it.background as GradientDrawable).color!!.defaultColor })
    }

    @Test
    fun aTimelineRowReusedForAMiddleEntryShowsBothLines() {
        open("1111")
        // Three entries, where position 1 is a middle entry. The same holder is bound to position
        // 0 and then rebound to 1, so both timeline lines must be visible after the rebind.
        val entries = arrayListOf(Timeline(4, today, null, null), Timeline(-1, today, null, null), Timeline(0, today, null, null))
        val adapter = ValetTimelineAdapter(master, entries)
        val holder = adapter.onCreateViewHolder(FrameLayout(master), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.top_line).visibility)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.bottom_line).visibility)
    }

    @Test
    fun twoAlertsAskedForWhilePausedBothShowAndYesIsNotAlsoACancel() {
        open("1111")
        val answers = mutableListOf<String>()
        val helper = ValetAlertDialogHelper(master, object : ValetAlertDialogHelper.DialogCallback {
            override fun onYesClicked(type: ValetAlertDialogHelper.AlertDialogType) { answers.add("yes") }
            override fun onCancelClicked(type: ValetAlertDialogHelper.AlertDialogType) { answers.add("cancel") }
        })
        // Both alerts are requested while paused. After resume, both sheets must appear in request
        // order, and Yes on the first must report "yes" alone, with no cancel, and leave the
        // second sheet.
        controller!!.pause()
        helper.loadAlertDialog(ValetAlertDialogHelper.AlertDialogType.EXIT_APP, "first")
        helper.loadAlertDialog(ValetAlertDialogHelper.AlertDialogType.EXIT_APP, "second")
        controller!!.resume()
        val sheets = { master.supportFragmentManager.fragments.filterIsInstance<ValetAlertBottomDialog>().mapNotNull { it.view } }
        waitFor { sheets().size == 2 }
        assertEquals(listOf("first", "second"), sheets().map { it.findViewById<TextView>(R.id.message_body).text.toString() })
        sheets()[0].findViewById<View>(R.id.positive_button).performClick()
        waitFor { sheets().size == 1 }
        assertEquals(listOf("yes"), answers)
    }

    @Test
    fun aFailedLogoutWithoutAProgressDialogKeepsTheScreen() {
        open("1111")
        (ValetMasterActivity::class.java.getDeclaredField("mInteractor").apply { isAccessible = true }.get(master)
            as ValetMasterInteractor).onLogoutResponse(false)
        // onLogoutResponse(false) is called on the private interactor while no progress dialog is
        // showing, and the screen must stay open.
        assertTrue(!master.isFinishing)
    }

    @Test
    fun historyRowsOfferRestoreWhenItIsAllowed() {
        val intent = signIn("1111")
        // The restore permission is written before the screen is built, so the history rows see it
        // when they are bound.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.restore_entry), true).commit()
        stubServer.cars.add(car("c5", 5, "5005", pickupTime = today))
        master = Robolectric.buildActivity(ValetMasterActivity::class.java, intent).setup().also { controller = it }.get()
        waitFor { master.findViewById<View>(R.id.car_entry_list_history) != null }
        waitFor { count(R.id.car_entry_list_history) == 1 && list(R.id.car_entry_list_history).childCount == 1 }
        // On history rows check_out_layout is the restore action. Tapping it must set the server
        // copy's status to 4, the arrived status in fleet's mapping.
        val restore = list(R.id.car_entry_list_history).getChildAt(0).findViewById<View>(R.id.check_out_layout)
        assertTrue(restore.isShown)
        restore.performClick()
        waitFor { stubServer.cars.single()["status"].asString == "4" }
    }

    @Test
    fun overflowOpensSettings() {
        open("1111")
        master.findViewById<View>(R.id.overflowView).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // For the desk PIN, the menu offers employee sign-out but hides the dashboard entry.
        assertTrue(menu.menu.findItem(R.id.emp_logout).isVisible)
        assertTrue(!menu.menu.findItem(R.id.dashboard).isVisible)
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.settings))
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(PreferencesActivity::class.java.name, settings.component!!.className)
        val screen = Robolectric.buildActivity(PreferencesActivity::class.java, settings).setup().get()
        assertEquals(master.getString(R.string.settings), screen.findViewById<TextView>(R.id.tool_bar_text).text.toString())
    }

    /** Taps "Yes" on the app's confirmation sheet. */
    private fun confirm() {
        // The sheet is added asynchronously, so the wait is for its view, not just the fragment.
        waitFor { master.supportFragmentManager.findFragmentByTag("conf_dialog")?.view != null }
        master.supportFragmentManager.findFragmentByTag("conf_dialog")!!.requireView().findViewById<View>(R.id.positive_button).performClick()
    }

    @Test
    fun employeeLogoutAfterConfirmationReturnsToThePinScreen() {
        open("1111")
        master.findViewById<View>(R.id.overflowView).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.emp_logout))
        // The lambda looks the sheet up again on each call, since the sheet is not there yet when
        // it is defined.
        val sheet = { master.supportFragmentManager.findFragmentByTag("conf_dialog")?.view?.findViewById<TextView>(R.id.message_body) }
        waitFor { sheet() != null }
        assertEquals(master.getString(R.string.logout_msg), sheet()!!.text.toString())
        confirm()
        waitFor { master.isFinishing }
        assertTrue(!SessionManager.isEmployeeLoggedIn)
        assertEquals(PinLoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun multiOutletEmployeeGoesToTheDashboard() {
        val dashboardIntent = signIn("2222")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, dashboardIntent).setup().get()
        val outlets = dashboard.findViewById<RecyclerView>(R.id.dashboard_list)
        // Layout is forced inside the wait because the dashboard list fills after its load;
        // position 1 is the first outlet row, after its city header.
        waitFor { outlets.measure(0, 0); outlets.layout(0, 0, 1000, 2000); outlets.findViewHolderForAdapterPosition(1) != null }
        outlets.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        var intent: android.content.Intent? = null
        // Reading the started intent removes it from the queue, so it is kept in intent to build
        // the master screen from.
        waitFor { shadowOf(app).nextStartedActivity?.also { intent = it }?.component?.className == ValetMasterActivity::class.java.name }
        master = Robolectric.buildActivity(ValetMasterActivity::class.java, intent).setup().also { controller = it }.get()
        // The dashboard button is visible for this multi-outlet employee; tapping it and
        // confirming must reopen the outlet dashboard.
        waitFor { master.findViewById<View>(R.id.dashboard)?.visibility == View.VISIBLE }
        assertEquals(master.getString(R.string.valet_manager), master.findViewById<TextView>(R.id.title_sub_text).text.toString())
        master.findViewById<View>(R.id.dashboard).performClick()
        confirm()
        waitFor { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        assertEquals(DashboardActivity::class.java.name, intent!!.component!!.className)
    }

    @Test
    fun driverRequestListShowsTheDriversCars() {
        open("3333", car("c4", 7, "4004", lot = "lot-1"))
        (ValetMasterActivity::class.java.getDeclaredField("mInteractor").apply { isAccessible = true }.get(master)
            as ValetMasterInteractor).displayFragment(StringConstants.DRIVER_REQUEST_FRAGMENT)
        // The driver request fragment is shown directly through the interactor's displayFragment;
        // the wait is for its view, and its list uses the car_entry_list_pickup id.
        waitFor { master.supportFragmentManager.findFragmentByTag(StringConstants.DRIVER_REQUEST_FRAGMENT)?.view != null }
        pullToRefresh()
        waitFor { master.findViewById<RecyclerView>(R.id.car_entry_list_pickup)?.adapter?.itemCount == 1 }
    }
}
