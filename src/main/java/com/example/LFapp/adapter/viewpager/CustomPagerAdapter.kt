/*
 * Serves a fixed list of fragments and their matching titles to a ViewPager. Each item id is its
 * position. The titles list must be at least as long as the fragments list, or getPageTitle
 * throws.
 */
package com.example.LFapp.adapter.viewpager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class CustomPagerAdapter : FragmentPagerAdapter {
    // fragment
    val mFragments: MutableList<Fragment>
    val titles: MutableList<String>


    constructor(fm: FragmentManager, mFragments: MutableList<out Fragment>,titles:MutableList<String>) : super(fm) {
        // The cast is unchecked, and the list is stored as passed, so later changes by the caller
        // show up here.
        this.mFragments = mFragments as MutableList<Fragment>
        this.titles = titles
        fm.beginTransaction().commitAllowingStateLoss()
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {

        return titles[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
