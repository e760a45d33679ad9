/*
 * Builds and runs the main valet screen for an activity. showView inflates the layout, then sets
 * up theming, the floating action menu, a one-minute timer, an unsynced-images LiveData observer,
 * and either a four-tab pager or a single parked-cars fragment, depending on LoginType.loginType.
 * Fragments that implement java.util.Observer join mObservers through registerObserver and then
 * receive search text, calendar-dismiss and refresh messages from this view. User events such as
 * search input, swipe refresh, FAB items, back press and alert-dialog answers become
 * ValetMasterInteractor calls, while callers push results back through the public methods that
 * update tab badges, counts, the OTP dialog and the refresh spinner. showView must run before most
 * other methods, since they read the lateinit mView and mActivity it sets, and onResume must run
 * before onAppUpdateResult because it creates mAppUpdateManager.
 */
package com.app.inrestovalet.riblet.master

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.app.inrestovalet.R
import com.app.inrestovalet.adapter.ValetPagerAdapter
import com.app.inrestovalet.common.LoginType
import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.common.StringConstants
import com.app.inrestovalet.common.ThemeUtils
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.common.ValetDialog
import com.app.inrestovalet.common.ValetTimer
import com.app.inrestovalet.fcm.NotificationHelper
import com.app.inrestovalet.network.NetworkRequestQueue
import com.app.inrestovalet.network.SessionManager
import com.app.inrestovalet.riblet.base.BaseView
import com.app.inrestovalet.riblet.base.RibletObserver
import com.app.inrestovalet.riblet.master.drop.DropFragment
import com.app.inrestovalet.riblet.master.history.HistoryFragment
import com.app.inrestovalet.riblet.master.parked.ParkedFragment
import com.app.inrestovalet.riblet.master.pickup.PickupFragment
import com.app.inrestovalet.roomdatabase.entity.Car
import com.app.inrestovalet.roomdatabase.viewmodel.ValetViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.fenviza.feedback.view.base.ValetAlertDialogHelper
import com.wangjie.androidbucket.utils.ABTextUtil
import com.wangjie.androidbucket.utils.imageprocess.ABShape
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList
import java.util.ArrayList
import java.util.Timer
import kotlinx.coroutines.launch

/**
 * Implements the pager, click, refresh and FAB listener interfaces itself, so this one instance is
 * registered as the listener for the pager, the clear and scan icons, the refresh layout and the
 * FAB menu.
 */
class ValetMasterView(val mInteractor: ValetMasterInteractor) : BaseView(),
        ViewPager.OnPageChangeListener, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener<Any> {
    lateinit var mActivity: ValetMasterActivity
    lateinit var mView: View
    /**
     * Last offset reported by the listener in setScrollListener. It is 0 when the AppBarLayout is
     * fully expanded and negative as it collapses, and isToolbarHidden reads it.
     */
    private var toolbarVerticalOffset: Int = 0
    private lateinit var mThemeUtils: ThemeUtils
    /**
     * Runs mValetTimer every minute from initializeTimer. A cancelled Timer cannot schedule again,
     * so initializeTimer creates a fresh one each time it runs.
     */
    lateinit var mTimer: Timer
    private lateinit var mValetTimer: ValetTimer
    private lateinit var mFabContent: RapidFloatingActionContentLabelList
    private lateinit var mFabHelper: RapidFloatingActionHelper
    private val mObservers = RibletObserver()
    private val mTabSelectedListener = TabSelectedListener()
    /**
     * Only initializeTabs sets this, so it stays null for login type 3. The tab methods below run
     * only for types 1 and 2, where it is set.
     */
    private var mPagerAdapter: ValetPagerAdapter? = null
    lateinit var mRotationAnimation: Animation
    private lateinit var viewModel: ValetViewModel
    /**
     * Created in initViews so that isShowing can be read before any OTP request. checkForFabLabel
     * replaces it with a new dialog each time one is opened.
     */
    private lateinit var mDialog: ValetDialog
    /**
     * Recreated on every onResume through checkForAnyUpdates. onAppUpdateResult reads it, so at
     * least one resume must happen first.
     */
    private lateinit var mAppUpdateManager: AppUpdateManager
    /**
     * Unsynced count shown by buildCounterDrawable and passed to the dashboard alert dialog.
     * Nothing in this class assigns it; it is set from outside.
     */
    var nCount: Int = 0

    /**
     * Watches the search field. The clear icon follows the raw text, while observers receive the
     * trimmed text under SEARCH_DATA, so typing two spaces shows the icon but sends an empty
     * search string.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            mView.findViewById<ImageView>(R.id.clear_text).visibility = if (editable.toString().isEmpty()) View.INVISIBLE else View.VISIBLE
            mObservers.notifyObservers(StringConstants.SEARCH_DATA, editable.toString().trim().toString())
        }
    }

    /**
     * Function to set up the view and initialize everything
     * @param activity
     */
    fun showView(activity: ValetMasterActivity) {
        this.mActivity = activity
        // The layout must be set before android.R.id.content is looked up and before any
        // findViewById in the init steps below.
        activity.setContentView(R.layout.activity_valet_master)
        mView = mActivity.findViewById(android.R.id.content)
        mHandler = ValetAlertDialogHelper(mActivity, this)
        // initViews must run first because initializeListeners attaches this view as the listener
        // of mFabContent, which initViews creates.
        initViews()
        initializeListeners()
    }

    /**
     * Function to initialize all UI components in the view
     */
    private fun initViews() {
        val loginType = LoginType.loginType
        val valetApplication = ValetApplication.instance
        // setUpViews needs mThemeUtils and buildFab needs mFabContent, so both are created first.
        // mDialog must exist before updateDialog, dismissDialog or a FAB click reads its
        // isShowing.
        mThemeUtils = ThemeUtils(mActivity)
        mFabContent = RapidFloatingActionContentLabelList(mActivity)
        mDialog = ValetDialog(mActivity)
        setUpViews(valetApplication)
        buildFab()
        initializeTimer()
        initObserver()
        // Login types 1 and 2 get the tabbed pager and type 3 gets the single parked view. Any
        // other value sets up neither.
        when (loginType) {
            1, 2 -> initializeTabs(valetApplication)
            3 -> initializeDriverMode()
        }
        // Checks the app-updated flag once per showView. This is separate from the store check
        // that onResume repeats.
        checkForAppUpdate()
        setOptionMenu()
    }

    /**
     * Function to set up all views using required values from shared preferences
     * @param valetApplication
     */
    private fun setUpViews(valetApplication: ValetApplication) {
        // The dashboard icon shows only for a multi-restaurant setup. Its click opens the
        // DASHBOARD alert wired in initializeListeners.
        mView.findViewById<ImageView>(R.id.dashboard).visibility =
            if (RestaurantConfig(ValetApplication.instance).isMultiRestaurant) View.VISIBLE else View.GONE
        // A missing or blank stored name becomes an empty title; for example, "  " maps to "".
        mView.findViewById<TextView>(R.id.restaurant_name_text).text =
            valetApplication.getSharedPreferenceString("restaurantName")?.takeUnless { it.trim().isEmpty() }
                ?: ""
        // The subtitle depends on the login type, and type 3 appends the signed-in employee's name
        // from the session.
        when (LoginType.loginType) {
            2 -> mView.findViewById<TextView>(R.id.title_sub_text).text = mActivity.resources.getString(R.string.valet_manager)
            3 -> mView.findViewById<TextView>(R.id.title_sub_text).text = "${mActivity.resources.getString(R.string.valet_driver)}: ${SessionManager.employeeDetails["employee_name"]}"
            1 -> mView.findViewById<TextView>(R.id.title_sub_text).text = mActivity.resources.getString(R.string.valet_desk)
        }
        // When the stored backend-theme flag is set, stored colors replace the defaults. Each must
        // be a string that Color.parseColor accepts, such as "#RRGGBB", or the call throws
        // IllegalArgumentException. A missing color leaves that part at its layout default.
        val isThemeApplicable = valetApplication.getSharedPreferenceBoolean(mActivity.resources.getString(R.string.backend_theme))
        if (isThemeApplicable) {
            val appActionBarColor = valetApplication.getSharedPreferenceString("appactionbarColor")
            if (null != appActionBarColor) {
                mView.findViewById<RapidFloatingActionButton>(R.id.activity_main_rfab).setNormalColor(Color.parseColor(appActionBarColor))
                mView.findViewById<RapidFloatingActionButton>(R.id.activity_main_rfab).setPressedColor(Color.parseColor(appActionBarColor))
                mView.findViewById<AppBarLayout>(R.id.appBarLayout).setBackgroundColor(Color.parseColor(appActionBarColor))
            }
            val appActionBarTitleColor = valetApplication.getSharedPreferenceString("appactionbartitleColor")
            if (null != appActionBarTitleColor) {
                mView.findViewById<TextView>(R.id.restaurant_name_text).setTextColor(Color.parseColor(appActionBarTitleColor))
                // Unselected tabs use the title color at half alpha, and the selected tab uses the
                // full color.
                mView.findViewById<TabLayout>(R.id.tab_layout).setTabTextColors(
                        mThemeUtils.adjustAlpha(Color.parseColor(appActionBarTitleColor), 0.5f),
                        Color.parseColor(appActionBarTitleColor)
                )
                mView.findViewById<TabLayout>(R.id.tab_layout).setSelectedTabIndicatorColor(Color.parseColor(appActionBarTitleColor))
            }
            if (null != appActionBarColor) {
                mView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(
                        Color.parseColor(appActionBarColor)
                )
            }
        } else {
            // Without the backend theme, tabs use white text, with half-alpha white for unselected
            // ones.
            mView.findViewById<TabLayout>(R.id.tab_layout).setTabTextColors(
                    mThemeUtils.adjustAlpha(Color.parseColor("#FFFFFF"), 0.5f),
                    Color.parseColor("#FFFFFF")
            )
            mView.findViewById<TabLayout>(R.id.tab_layout).setSelectedTabIndicatorColor(Color.parseColor("#FFFFFF"))
        }
        // Search starts disabled. onPageScrolled and onPageSelected enable it once the pager
        // moves.
        setSearchEnabling(false)
    }

    /**
     * Function to initialize tab layout
     * @param valetApplication
     */
    private fun initializeTabs(valetApplication: ValetApplication) {
        // The list order sets the tab positions: pickup 0, drop 1, parked 2, history 3. The order
        // must line up with the titles from Utils.getTabTitles, and onPageSelected and
        // onBackPressed rely on position 0 being the first fragment.
        val fragmentList = arrayListOf<Fragment>(
                PickupFragment.newInstance(),
                DropFragment.newInstance(),
                ParkedFragment.newInstance(),
                HistoryFragment.newInstance()
        )
        mPagerAdapter = ValetPagerAdapter(mActivity.supportFragmentManager, fragmentList, Utils.getTabTitles())
        mView.findViewById<ViewPager>(R.id.view_pager).adapter = mPagerAdapter
        mView.findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(mView.findViewById<ViewPager>(R.id.view_pager))
        mView.findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(this)
        // A limit equal to the page count (4) keeps every page's fragment attached while swiping,
        // instead of destroying pages that are far away.
        mView.findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragmentList.size
        // Tablets get fixed tabs and phones get scrollable tabs.
        mView.findViewById<TabLayout>(R.id.tab_layout).tabMode = if (mActivity.resources.getBoolean(R.bool.isTablet)) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE
        val tabCustomizationColor = valetApplication.getSharedPreferenceString("appactionbartitleColor")
        // The first child of a TabLayout is its internal tab strip. When that strip is a
        // LinearLayout, a 1x1 divider is drawn between tabs, in white or in the stored title color
        // if one exists.
        mView.findViewById<TabLayout>(R.id.tab_layout).getChildAt(0)?.also {
            if (it is LinearLayout) {
                it.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                val drawable = GradientDrawable()
                drawable.setColor(ContextCompat.getColor(mActivity, R.color.white))
                if (null != tabCustomizationColor) {
                    drawable.setColor(Color.parseColor(tabCustomizationColor))
                }
                drawable.setSize(1, 1)
                it.dividerPadding = mActivity.resources.getInteger(R.integer.tab_divider_padding)
                it.dividerDrawable = drawable
            }
        }
        Utils.wrapTabIndicatorToTitle(mView.findViewById<TabLayout>(R.id.tab_layout),
                mActivity.resources.getInteger(R.integer.tab_external_margin),
                mActivity.resources.getInteger(R.integer.tab_internal_margin))
        // Applies the bundled font and turns off all caps on each TextView directly inside each
        // current tab view. Custom views set later by showTabNotification or setTabCount are not
        // touched by this loop.
        val typeface = Typeface.createFromAsset(mView.context.assets, "Montserrat-Bold.ttf")
        mView.findViewById<TabLayout>(R.id.tab_layout).getChildAt(0).also {
            val viewGroup = it as ViewGroup
            for (i in 0 until viewGroup.childCount) {
                val tabViewChild = viewGroup.getChildAt(i) as ViewGroup
                for (j in 0 until tabViewChild.childCount) {
                    val tabViewChildChild = tabViewChild.getChildAt(j)
                    if (tabViewChildChild is TextView) {
                        tabViewChildChild.typeface = typeface
                        tabViewChildChild.isAllCaps = false
                    }
                }
            }
        }
    }

    /**
     * Function to initialize listeners required in the view
     */
    private fun initializeListeners() {
        mView.findViewById<ImageView>(R.id.clear_text).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.scan).setOnClickListener(this)
        mView.findViewById<EditText>(R.id.search).addTextChangedListener(textWatcher)
        mView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
        mFabContent.setOnRapidFloatingActionContentLabelListListener(this)
        mView.findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(mTabSelectedListener)
        // The sync rotation repeats without end. It is only loaded and configured here, not
        // started.
        mRotationAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_sync)
        mRotationAnimation.repeatCount = Animation.INFINITE
        mView.findViewById<View>(R.id.sync_count_layout).setOnClickListener(SyncCountClickListener(this))
        setScrollListener()
        mView.findViewById<ImageView>(R.id.dashboard).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // nCount is read at click time, so the dialog gets the latest unsynced count.
                mHandler?.showAlertDialog(ValetAlertDialogHelper.AlertDialogType.DASHBOARD, nCount)
            }
        })
    }

    /**
     * Function to initialize required components in driver mode
     */
    private fun initializeDriverMode() {
        // Driver mode hides the pager completely, so mPagerAdapter stays null and the tab methods
        // skip this login type.
        mView.findViewById<TabLayout>(R.id.tab_layout).visibility = View.GONE
        mView.findViewById<ViewPager>(R.id.view_pager).visibility = View.GONE
        mView.findViewById<FrameLayout>(R.id.fragment_content).visibility = View.VISIBLE
        mInteractor.displayFragment(StringConstants.PARKED)
    }

    /**
     * Function to add observer to the unsynced imageList LiveData
     */
    private fun initObserver() {
        // ViewModelProviders.of(mActivity) scopes the ValetViewModel to the activity. Observing
        // with mActivity as the owner delivers updates only while the activity is at least
        // started, and the observer is removed when the activity is destroyed.
        viewModel = ViewModelProviders.of(mActivity).get(ValetViewModel::class.java)
        viewModel.getUnsyncedImagesLiveData().observe(mActivity, UnsyncedImagesObserver(this@ValetMasterView))
    }

    /**
     * Function to setup all the labels and icons in the FAB
     */
    private fun buildFab() {
        val labelFaqAdd = RFACLabelItem<Any>().setLabel(mActivity.resources.getString(R.string.add_new_parking_fab))
                .setResId(R.drawable.fab_add_icon)
                .setIconNormalColor(-0xffffff)
                .setIconPressedColor(-0xffffff)
                .setLabelColor(-0x1)
                .setLabelSizeSp(14).setLabelBackgroundDrawable(ABShape.generateCornerShapeDrawable(-0xffffff, ABTextUtil.dip2px(mActivity, 4f)))
        val labelFaqRequestOTP = RFACLabelItem<Any>().setLabel(mActivity.resources.getString(R.string.request_car_by_otp))
                .setResId(R.drawable.fab_add_icon)
                .setIconNormalColor(-0xffffff)
                .setIconPressedColor(-0xffffff)
                .setLabelColor(-0x1)
                .setLabelSizeSp(14).setLabelBackgroundDrawable(ABShape.generateCornerShapeDrawable(-0xffffff, ABTextUtil.dip2px(mActivity, 4f)))
        val labelFabItems = ArrayList<RFACLabelItem<*>>()
        labelFabItems.apply {
            add(labelFaqAdd)
            // Request-by-OTP is offered for type 1, and for type 2 only outside driver mode. Type
            // 3, for example, gets only the add-parking item.
            if (LoginType.loginType == 1 || (LoginType.loginType == 2 && !LoginType.isDriverMode)) {
                add(labelFaqRequestOTP)
            }
        }
        // Both items are RFACLabelItem<Any>, so this generic cast matches the element types
        // actually stored.
        mFabContent.setItems(labelFabItems as MutableList<RFACLabelItem<Any>>)
                .setIconShadowRadius(ABTextUtil.dip2px(mActivity, 5f))
                .setIconShadowColor(0xff888888.toInt())
                .setIconShadowDy(ABTextUtil.dip2px(mActivity, 5f))
        // The helper ties the layout, the button and the content together. Its toggleContent is
        // what collapseFab and the item click handlers call.
        mFabHelper = RapidFloatingActionHelper(
                mActivity,
                mView.findViewById(R.id.activity_main_rfal),
                mView.findViewById(R.id.activity_main_rfab),
                mFabContent).build()
    }

    /**
     * Function to set scroll listener for the collapsing toolbar
     */
    private fun setScrollListener() {
        mView.findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                toolbarVerticalOffset = verticalOffset
            }
        })
    }

    /**
     * Function to initialize timer
     */
    private fun initializeTimer() {
        mTimer = Timer()
        mValetTimer = ValetTimer(mActivity)
        // With a delay of 0 and a period of 60000 ms, the task runs at once and then every minute
        // on the Timer's own background thread. The fixed rate means late runs catch up.
        mTimer.scheduleAtFixedRate(mValetTimer, 0, 60000)
    }

    /**
     * Function to cancel timer task and timer
     */
    fun cancelTimer() {
        // The guard lets this be called even if showView never ran.
        if (this::mTimer.isInitialized) mTimer.cancel()
    }

    /**
     * returns the visibility of the collapsing toolbar
     * @return true if the toolbar is not expanded otherwise false
     */
    fun isToolbarHidden(): Boolean {
        // Any non-zero offset counts as hidden, so a partly collapsed bar at offset -40 also
        // returns true.
        return toolbarVerticalOffset != 0
    }

    /**
     * Function to set listener to the option menu icon
     */
    private fun setOptionMenu() {
        mView.findViewById<ImageView>(R.id.overflowView).setOnClickListener(OptionMenuClickListener(this))
    }

    /**
     * Function to set count on the sync icon
     */
    internal fun buildCounterDrawable() {
        // A count of zero hides the badge. Any other count, such as 7, is shown as the text "7".
        when (nCount) {
            0 -> mView.findViewById<TextView>(R.id.unsynced_count).visibility = View.GONE
            else -> {
                mView.findViewById<TextView>(R.id.unsynced_count).text = "" + nCount
                mView.findViewById<TextView>(R.id.unsynced_count).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Function to check for new update available in the store
     */
    fun onResume(activity: ValetMasterActivity) {
        checkForAnyUpdates(activity)
    }

    /**
     * Function to check for any new update available in the store
     */
    private fun checkForAnyUpdates(activity: ValetMasterActivity) {
        // mActivity is refreshed here because the success listener below runs later and passes it
        // to the update flow.
        mActivity = activity
        mAppUpdateManager = AppUpdateManagerFactory.create(activity)
        // Only an available update, or a developer-triggered update already in progress, starts
        // the flow. Other availability states are ignored.
        mAppUpdateManager.appUpdateInfo?.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    || appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                requestUpdate(mActivity, appUpdateInfo)
            }
        }
    }

    /**
     * Function to start update process for the application
     * @param context
     * @param appUpdateInfo
     */
    private fun requestUpdate(context: Context, appUpdateInfo: AppUpdateInfo) {
        // Prefers the immediate flow and falls back to flexible when immediate is not allowed. The
        // result returns to the activity under the request code ACTIVITY_RESULT_APP_UPDATE.
        val updateType = if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE
        mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateType, context as Activity, StringConstants.ACTIVITY_RESULT_APP_UPDATE)
    }

    /**
     * Function to handle an update that was applied on the app
     */
    private fun checkForAppUpdate() {
        // When the application reports it was updated, notifications are cleared and ringing stops
        // before the interactor handles the post-update step.
        if (ValetApplication.instance.isAppUpdated()) {
            NotificationHelper.clearNotification()
            NotificationHelper.stopRinging()
            mInteractor.onAppUpdate(mActivity)
        }
    }

    /**
     * Function to add the provided fragment to the observer chain
     * @param fragment
     */
    fun registerObserver(fragment: Fragment) {
        // Only fragments that implement java.util.Observer are added. Any other fragment is
        // ignored without an error.
        if (fragment is java.util.Observer) mObservers.addObserver(fragment)
    }

    /**
     * Function to unregister all observers
     */
    fun unregisterObservers() {
        // Both checks let this run during teardown even if showView never completed.
        if (this::mActivity.isInitialized) {
            if (this::mView.isInitialized) {
                mView.findViewById<TabLayout>(R.id.tab_layout).removeOnTabSelectedListener(mTabSelectedListener)
            }
        }
        mObservers.deleteObservers()
    }

    /**
     * Function to scroll the view pager to the tab provided in the argument
     * @param title
     */
    fun switchScreenTo(title: String) {
        when (LoginType.loginType) {
            // Only login types 1 and 2 have a pager. The title must be one the adapter knows, and
            // the page change is animated.
            1, 2 -> mView.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(mPagerAdapter?.getTabPosition(title)!!, true)
        }
    }

    /**
     * Function to notify observer list provided a message and the corresponding data
     * @param message
     * @param data
     */
    fun notifyFragments(message: Int, data: String) {
        // The same channel the search watcher and the page listeners use to reach every registered
        // fragment.
        mObservers.notifyObservers(message, data)
    }

    /**
     * Function to clear the edit text field in the search layout
     */
    fun clearSearchText() {
        if (this::mView.isInitialized) {
            mView.findViewById<ImageView>(R.id.clear_text).visibility = View.INVISIBLE
            // Clearing the text fires textWatcher, which hides the icon again and sends an empty
            // search string to the observers.
            mView.findViewById<EditText>(R.id.search).text.clear()
        }
    }

    /**
     * Function to set state of the search field
     */
    fun setSearchEnabling(state: Boolean) {
        if (this::mView.isInitialized) {
            mView.findViewById<EditText>(R.id.search).isEnabled = state
        }
    }

    /**
     * Function to set state of refreshing layout
     * @param state
     */
    fun setRefreshEnabling(state: Boolean) {
        // Unlike setSearchEnabling, this has no initialization guard, so showView must have run
        // first.
        mView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = state
    }

    /**
     * Function to show notification in the tab layout for the tab provided
     * @param tab
     */
    fun showTabNotification(tab: String) {
        when (LoginType.loginType) {
            1, 2 -> {
                // Posted with runOnUiThread so that callers on other threads can use it. On the
                // main thread the block runs at once.
                mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        // A tab gets the custom_tab layout the first time it needs a badge, and
                        // later calls reuse that view, so a count written by setTabCount survives.
                        val tabView: View?
                        if (mView.findViewById<TabLayout>(R.id.tab_layout).getTabAt(mPagerAdapter?.getTabPosition(tab)!!)?.customView == null) {
                            tabView = LayoutInflater.from(mActivity).inflate(R.layout.custom_tab, null)
                            (tabView?.findViewById<View>(R.id.tab) as TextView).text = tab
                            mView.findViewById<TabLayout>(R.id.tab_layout).getTabAt(mPagerAdapter?.getTabPosition(tab)!!)?.customView = tabView
                        } else {
                            tabView = mView.findViewById<TabLayout>(R.id.tab_layout).getTabAt(mPagerAdapter?.getTabPosition(tab)!!)?.customView
                        }
                        tabView?.findViewById<View>(R.id.notification_dot)?.visibility = View.VISIBLE
                        // The dot's background must be a GradientDrawable for this cast and the
                        // recolor below.
                        val drawable = tabView?.findViewById<View>(R.id.notification_dot)?.background as GradientDrawable
                        // Pickups get a red dot, drops a blue one, and every other tab a red one.
                        when (tab) {
                            StringConstants.PICKUPS -> drawable.setColor(ContextCompat.getColor(mActivity, android.R.color.holo_red_dark))
                            StringConstants.DROPS -> drawable.setColor(ContextCompat.getColor(mActivity, R.color.block_blue))
                            else -> drawable.setColor(ContextCompat.getColor(mActivity, android.R.color.holo_red_dark))
                        }
                    }
                })
            }
        }
    }

    /**
     * Function to set the count for the provided tab
     * @param tab
     * @param count
     */
    fun setTabCount(tab: String, count: Int) {
        when (LoginType.loginType) {
            1, 2 -> {
                mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        // Reuses the tab's custom view or inflates custom_tab, then writes the
                        // title. A count of 3 on tab "X" gives "X (3)", and a count of zero gives
                        // just "X". Reassigning the view at the end makes a newly inflated one
                        // replace the default title.
                        var tabView: View? = mView.findViewById<TabLayout>(R.id.tab_layout).getTabAt(mPagerAdapter?.getTabPosition(tab)!!)?.customView
                        if (null == tabView) {
                            tabView = LayoutInflater.from(mActivity).inflate(R.layout.custom_tab, null)
                        }
                        (tabView?.findViewById<View>(R.id.tab) as TextView).text = StringBuilder().append(tab).append(if (count != 0) " ($count)" else "").toString()
                        mView.findViewById<TabLayout>(R.id.tab_layout).getTabAt(mPagerAdapter?.getTabPosition(tab)!!)?.customView = tabView
                    }
                })
            }
        }
    }

    /**
     * Function to set the refreshing state of the swipe refresh layout
     * @param isRefreshing
     */
    fun setRefreshing(isRefreshing: Boolean) {
        // Skipped before showView. The change runs as a coroutine on mActivity's scope through
        // SetRefreshingBlock.
        if (this::mActivity.isInitialized) mActivity.launch(block = SetRefreshingBlock(this, isRefreshing))
    }

    /**
     * Function to hide the notification indicator for the provided tab
     * @param tab
     */
    fun hideIndicatorView(tab: String) {
        when (LoginType.loginType) {
            1, 2 -> {
                mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        // Only a tab that already has a custom view has a dot to hide. Otherwise
                        // nothing changes.
                        mView.findViewById<TabLayout>(R.id.tab_layout).getTabAt(mPagerAdapter?.getTabPosition(tab)!!)?.customView?.findViewById<View>(R.id.notification_dot)?.visibility = View.GONE
                    }
                })
            }
        }
    }

    /**
     * Function to handle the fab item clicks for the provided item
     * @param item
     */
    private fun checkForFabLabel(item: RFACLabelItem<*>) {
        // Items are matched by their label text, so these strings must stay the ones buildFab
        // uses, and they must differ from each other.
        when (item.label) {
            mActivity.resources.getString(R.string.add_new_parking_fab) -> {
                mInteractor.showAddEntry(this@ValetMasterView.mActivity)
            }
            mActivity.resources.getString(R.string.request_car_by_otp) -> {
                // A request while the dialog is already open does nothing. Otherwise a fresh
                // dialog replaces the previous one.
                if (!mDialog.isShowing) {
                    mDialog = ValetDialog(mActivity)
                    mDialog.mType = ValetDialog.DialogType.REQUEST_CAR_BY_OTP
                    mDialog.mData = Car()
                    mDialog.mCallback = object : ValetDialog.ValetDialogCallback {
                        // Only the OTP is passed to the interactor; the car argument is not used.
                        override fun verifyOtp(car: Car, otp: String) {
                            mInteractor.getCarDetails(otp)
                        }

                        override fun updateStatus(car: Car) {
                            // Marks the car unassigned and sets requestedSrc to 3 before the
                            // interactor saves the status.
                            car.status = Car.STATUS_UNASSIGNED
                            car.requestedSrc = 3
                            mInteractor.updateStatus(car)
                        }

                        override fun onStatusChange(car: Car, isStatusChanged: Boolean) {
                        }
                    }
                    mDialog.show()
                }
            }
        }
    }

    /**
     * Function to update OTP dialog using the provided Car object
     * @param responseItem
     */
    fun updateDialog(responseItem: Car?) {
        // Hands a car lookup result to the open OTP dialog. A null result is passed on as it is,
        // and nothing happens once the dialog is closed.
        if (mDialog.isShowing) mDialog.onOtpValidationResponse(responseItem)
    }

    /**
     * Function to dismiss OTP dialog if shown
     */
    fun dismissDialog() {
        if (mDialog.isShowing) mDialog.dismiss()
    }

    /**
     * Function to collapse FAB content layout if it is expanded
     * @return true if fab was collapsed else returns false
     */
    private fun collapseFab(): Boolean {
        // Returns true only when it actually collapsed an expanded menu, which lets onBackPressed
        // consume the back press.
        if (this::mActivity.isInitialized && this::mView.isInitialized) {
            if (mView.findViewById<RapidFloatingActionLayout>(R.id.activity_main_rfal).isExpanded) {
                mFabHelper.toggleContent()
                return true
            }
        }
        return false
    }

    /**
     * Function to collapse FAB when the activity is stopped
     */
    fun onStop() {
        collapseFab()
    }

    /**
     * Function to show SnackBar
     * @param value to show on SnackBar
     */
    fun showSnackBar(value: String) {
        // The indefinite duration keeps the bar on screen until its action is tapped or it is
        // dismissed or replaced. Tapping OK stops the ringing and moves to the pickups tab.
        val snackBar = Snackbar.make(mView.findViewById<CoordinatorLayout>(R.id.master_tab_layout), value, Snackbar.LENGTH_INDEFINITE)
                .setAction(mActivity.resources.getString(R.string.action_ok), object : View.OnClickListener {
                    override fun onClick(view: View) {
                        NotificationHelper.stopRinging()
                        switchScreenTo(StringConstants.PICKUPS)
                    }
                })
        snackBar.setActionTextColor(Color.GREEN)
        snackBar.show()
    }

    /**
     * Function to handle clicks on Fab item labels
     * @param position
     * @param item
     */
    override fun onRFACItemLabelClick(position: Int, item: RFACLabelItem<Any>) {
        // Label clicks and icon clicks are handled the same way. toggleContent then closes the
        // menu that was open for the click.
        checkForFabLabel(item)
        mFabHelper.toggleContent()
    }

    /**
     * Function to handle clicks on Fab item icons
     * @param position
     * @param item
     */
    override fun onRFACItemIconClick(position: Int, item: RFACLabelItem<Any>) {
        checkForFabLabel(item)
        mFabHelper.toggleContent()
    }

    /**
     * Function to handle FCM callback
     */
    fun onFCMReceived() {
        // When offline, the FCM push is dropped and no fetch happens.
        if (NetworkRequestQueue.instance.isNetworkConnected) mInteractor.getLiveDataFromServer()
    }

    /**
     * Function to handle the swipe refresh event when triggered
     */
    override fun onRefresh() {
        // When online, search is disabled and fragments are told that refreshing has started, and
        // then the fetch begins. When offline, the spinner stops at once and fragments are asked
        // to refresh without a server call.
        if (NetworkRequestQueue.instance.isNetworkConnected) {
            setSearchEnabling(false)
            mInteractor.notifyFragments(StringConstants.SET_REFRESHING, "")
            mInteractor.getLiveDataFromServer()
        } else {
            ValetApplication.instance.showFailureToast(mActivity, mActivity.resources.getString(R.string.internet_error))
            setRefreshing(false)
            mInteractor.refreshFragments()
        }
    }

    /**
     * Click listener for the different views
     * @param view
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.clear_text -> clearSearchText()
            R.id.scan -> mInteractor.showOcrActivity(mActivity)
        }
    }

    override fun onYesSelected(type: ValetAlertDialogHelper.AlertDialogType) {
        // Runs the base handling first, then acts on exit, logout and dashboard answers. Other
        // types do nothing here.
        super.onYesSelected(type)
        when (type) {
            ValetAlertDialogHelper.AlertDialogType.EXIT_APP -> mActivity.finish()
            ValetAlertDialogHelper.AlertDialogType.EMP_LOGOUT -> {
                mHandler?.showProgressDialog(mActivity.resources.getString(R.string.logging_out))
                // The progress dialog stays up during FCM unregistration. On failure it is
                // dismissed and the user stays signed in; on success the employee is signed out.
                mInteractor.unregisterFcm(mActivity) { success: Boolean ->
                    if (!success) mHandler?.dismissProgressDialog() else mInteractor.signOutEmployee(mActivity)
                }
            }
            ValetAlertDialogHelper.AlertDialogType.DASHBOARD -> {
                mHandler?.showProgressDialog(mActivity.resources.getString(R.string.logging_out))
                // Same sequence as logout, except that a successful unregistration opens the
                // dashboard.
                mInteractor.unregisterFcm(mActivity) { success: Boolean ->
                    if (!success) mHandler?.dismissProgressDialog() else mInteractor.showDashboard(mActivity)
                }
            }
            else -> {
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Pull-to-refresh is off while a page is being dragged or is settling, so a sideways swipe
        // does not start a refresh. It turns back on once the pager is idle.
        setRefreshEnabling(state == ViewPager.SCROLL_STATE_IDLE)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Called repeatedly while a page moves, so any open calendar is dismissed and the search
        // is reset as soon as swiping starts.
        mObservers.notifyObservers(StringConstants.DISMISS_CALENDAR, "")
        setSearchEnabling(true)
        clearSearchText()
    }

    override fun onPageSelected(position: Int) {
        mObservers.notifyObservers(StringConstants.DISMISS_CALENDAR, "")
        setSearchEnabling(true)
        clearSearchText()
        // Position 0 is the pickup fragment set up in initializeTabs, so landing on it stops the
        // ringing.
        if (position == 0) NotificationHelper.stopRinging()
    }

    /**
     * Function to handle custom back press
     */
    fun onBackPressed() {
        // Back first closes an open FAB menu, then returns to the first tab, and asks to exit only
        // from the first tab. In driver mode the hidden pager has no adapter, so currentItem is 0
        // and the exit dialog shows directly.
        if (!collapseFab()) {
            if (this::mView.isInitialized) {
                if (mView.findViewById<ViewPager>(R.id.view_pager).currentItem != 0) {
                    mView.findViewById<ViewPager>(R.id.view_pager).currentItem = 0
                    return
                }
            }
            mHandler?.showAlertDialog(ValetAlertDialogHelper.AlertDialogType.EXIT_APP)
        }
    }

    /**
     * Function to handle Actions after the update process of the app is completed
     */
    fun onAppUpdateResult() {
        // mAppUpdateManager must have been created by an earlier onResume. A fresh info task is
        // requested here.
        val appUpdateInfoTask = mAppUpdateManager.appUpdateInfo
        // Runs once the info task has completed, whether it succeeded or failed.
        appUpdateInfoTask.addOnCompleteListener {
            mInteractor.onAppUpdate(mActivity)
        }
    }
}
