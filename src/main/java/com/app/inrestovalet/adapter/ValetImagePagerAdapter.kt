/*
 * Backs a ViewPager with one page per CarImage, loading each image with Picasso from s3Url when
 * set, otherwise from the localPath file. Pages are inflated in instantiateItem and removed in
 * destroyItem. Because getItemPosition always answers POSITION_NONE, updatePagerList makes the
 * pager drop and rebuild every page.
 */
package com.app.inrestovalet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter

import com.app.inrestovalet.R
import com.app.inrestovalet.roomdatabase.entity.CarImage
import com.squareup.picasso.Picasso

class ValetImagePagerAdapter(var mContext: Context, var list: List<CarImage>): PagerAdapter() {

    var mLayoutInflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return list.size
    }

    fun updatePagerList(newList: List<CarImage>){
        list = newList
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Pages are matched by identity, and the cast requires the inflated layout root to be a
        // RelativeLayout.
        return view === `object` as RelativeLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = mLayoutInflater.inflate(R.layout.valet_image_pager_item, container, false)
        val currentItem = list[position]
        // With neither source set, the page is added with no image loaded.
        if (!currentItem.s3Url.isNullOrEmpty()) {
            Picasso.get().load(currentItem.s3Url).into(itemView.findViewById<View>(R.id.valet_image) as ImageView)
        }else if (!currentItem.localPath.isNullOrEmpty()){
            Picasso.get().load("file://" + currentItem.localPath).into(itemView.findViewById<View>(R.id.valet_image) as ImageView)
        }
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as RelativeLayout)
    }

    /**
     * POSITION_NONE tells ViewPager that no existing page keeps its place after
     * notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
