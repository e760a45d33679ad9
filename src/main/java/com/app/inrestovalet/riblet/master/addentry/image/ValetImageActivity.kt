/*
 * Shows the stored images of one valet entry in a swipeable pager and can delete them. onCreate
 * reads the valet id, the start page and whether deletion is offered from the intent. It then
 * installs an empty pager adapter and observes the view model's live image list for that id. Each
 * emission replaces the pager's list, or finishes the activity when the list is empty. Only the
 * first emission moves to the requested page. A delete is confirmed in a dialog, runs on a
 * background coroutine, and the next emission refreshes the pager.
 */
package com.app.inrestovalet.riblet.master.addentry.image

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.app.inrestovalet.R
import com.app.inrestovalet.adapter.ValetImagePagerAdapter
import com.app.inrestovalet.common.ValetActivity
import com.app.inrestovalet.roomdatabase.entity.CarImage
import com.app.inrestovalet.roomdatabase.viewmodel.ValetViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ValetImageActivity : ValetActivity() {

    /**
     * The page to open on. It is applied once, when the first list arrives, because the pager has
     * no pages before that.
     */
    private var mSelectedPosition = 0
    private var mValetId: String = ""
    private lateinit var viewModel: ValetViewModel
    /**
     * This is cleared after the first emission. Later emissions, such as the one after a delete,
     * then keep the current page instead of jumping back to mSelectedPosition.
     */
    var mFirstLaunch = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_valet_image)

        intent?.let {
            mValetId = it.getStringExtra("EXTRA_VALET_ID") ?: ""
            mSelectedPosition = it.getIntExtra("EXTRA_SELECTED_POSITION", 0)
            // The delete icon shows unless the caller passes EXTRA_DELETE_VALUE as false.
            findViewById<ImageView>(R.id.delete_image).visibility = if(it.getBooleanExtra("EXTRA_DELETE_VALUE", true)) View.VISIBLE else View.GONE
        }

        // The adapter must be in place before observing starts, because the observer casts the
        // pager's adapter to ValetImagePagerAdapter.
        setupViewPager()
        setObserver()

    }

    private fun setObserver() {

        viewModel = ViewModelProviders.of(this).get(ValetViewModel::class.java)

        viewModel.getValetImageListLive(mValetId).observe(this,
            Observer<List<CarImage>> { list ->
                launch(Dispatchers.Main) {
                    // No images left: close the viewer
                    if (!list.isNullOrEmpty())
                        (findViewById<ViewPager>(R.id.image_pager).adapter as ValetImagePagerAdapter).updatePagerList(list)
                    else
                        finish()
                    // This runs after updatePagerList, so the pages already exist. For example,
                    // EXTRA_SELECTED_POSITION 2 with three images opens on the third image.
                    if (mFirstLaunch) {
                        findViewById<ViewPager>(R.id.image_pager).currentItem = mSelectedPosition
                        mFirstLaunch = false
                    }
                }
            })

        findViewById<ImageView>(R.id.delete_image).setOnClickListener {
            val builder: AlertDialog.Builder

            // Lollipop and later use the device default light dialog theme, and older versions use
            // the builder's default.
            builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlertDialog.Builder(
                    this,
                    android.R.style.Theme_DeviceDefault_Light_Dialog
                )
            } else {
                AlertDialog.Builder(this)
            }
            builder.setTitle("Delete This Image?")
                .setMessage("Click on OK to Proceed deleting the image")
                .setPositiveButton(
                    android.R.string.yes
                ) { _, _ ->
                    // Deletes whichever image the pager shows when OK is tapped, read on the main
                    // thread. The live list then re-emits, and the pager refreshes or the viewer
                    // closes if nothing is left.
                    val list =
                        (findViewById<ViewPager>(R.id.image_pager).adapter as ValetImagePagerAdapter).list

                    // The pager's current index picks the image from the adapter's list. With
                    // pages A, B and C and the pager on index 1, B is deleted.
                    val image =
                        list[findViewById<ViewPager>(R.id.image_pager).currentItem]
                    // GlobalScope runs the delete off the main thread on the default dispatcher
                    // and is not tied to this activity. The delete therefore carries on even if
                    // the activity finishes first.
                    GlobalScope.launch {
                        viewModel.deleteImage(image)

                    }
                }
                .setNegativeButton(
                    "Cancel"
                ) { _, _ -> }
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            finish()
        }

    }

    private fun setupViewPager() {
        findViewById<ViewPager>(R.id.image_pager).apply {
            // Up to three pages on each side of the visible one are kept alive, so nearby images
            // are not rebuilt while swiping.
            offscreenPageLimit = 3
            // The adapter starts with an empty list, and the observer fills it when the images
            // load.
            adapter = ValetImagePagerAdapter(
                this@ValetImageActivity,
                emptyList()
            )
        }
    }
}
