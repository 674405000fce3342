/*
 * Shows two tabs of AreaListChildScreen fragments for the same subKegId taken from this activity's
 * launch Args, one tab per boolean flag value. The adapter is built in onCreate after the layout
 * is set, and it reads screenArgs when constructed, so the arguments must be available by then.
 */
package com.ixvitec.spectrum.screen.verifikator

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.airbnb.mvrx.BaseMvRxActivity
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.extension.activityArgs
import com.ixvitec.spectrum.extension.withArgs
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.activity_tabbed.*

class AreaListScreen : BaseMvRxActivity() {
    // Args gives subKegId a default of 0 when it is created without a value.
    val screenArgs by activityArgs<Args>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tabbed)
        toolbar.title = "Area"
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager)
        viewPager.enableSwipe = false
        // Tab labels come from the adapter's getPageTitle.
        tabs.setupWithViewPager(viewPager)
    }

    @Parcelize
    data class Args(
            val subKegId: Int = 0
    ) : Parcelable

    inner class ViewPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
        /**
         * Position 0 gets true and position 1 gets false, and titles follows the same order. Both
         * lists must stay aligned and equally long, since getCount uses only fragments.size.
         */
        private val fragments = listOf(AreaListChildScreen.Fragment().withArgs(AreaListChildScreen.Args(screenArgs.subKegId, true)),
                AreaListChildScreen.Fragment().withArgs(AreaListChildScreen.Args(screenArgs.subKegId, false)))
        private val titles = listOf("Pengusul", "Verifikator")

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence = titles[position]
    }
}
