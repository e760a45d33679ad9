/*
 * Supplies a fixed list of fragments to a ViewPager, titling each page with the string at the same
 * index in mTitles, so mTitles must be at least as long as fragments.
 */
package com.app.inrestovalet.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ValetPagerAdapter(
    fm: FragmentManager, private val fragments: List<Fragment>,
    private val mTitles: ArrayList<String>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getPageTitle(position: Int): CharSequence {
        return mTitles[position]
    }

    /**
     * Returns -1 when no title matches exactly; with duplicate titles the first index wins.
     */
    fun getTabPosition(title: String): Int {
        return mTitles.indexOf(title)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
