/*
 * Activity shown to verifiers that hosts two tabs over the same area args. It reads the args from
 * its launching intent, gives them to a view-only area fragment and to an editable picker
 * fragment, and links the pager to the tab bar. Swiping is turned off, so the page changes only
 * through the tabs.
 */
package com.ixvitec.spectrum.screen.general.area

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.airbnb.mvrx.BaseMvRxActivity
import com.airbnb.mvrx.MvRx
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.ExtendedViewPager
import com.ixvitec.spectrum.extension.withArgs
import com.google.android.material.tabs.TabLayout

class VerificatorAreaPickerScreen : BaseMvRxActivity() {

    /**
     * Lazy, so the intent is read on first use inside the adapter; it is null if the extra is
     * missing.
     */
    val args by lazy {
        intent?.extras?.getParcelable<AreaPickerScreen.Args>(MvRx.KEY_ARG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tabbed)
        findViewById<Toolbar>(R.id.toolbar).title = "Area"
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        findViewById<ExtendedViewPager>(R.id.viewPager).apply {
            adapter = ViewPagerAdapter(supportFragmentManager)
        }
        findViewById<ExtendedViewPager>(R.id.viewPager).enableSwipe = false
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById(R.id.viewPager))
    }

    inner class ViewPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

        /**
         * The page order has to match titles, since both lists are indexed by the same position.
         */
        private val fragments = listOf<Fragment>(
            AreaShowScreen.Fragment().withArgs(args),
            AreaPickerScreen.Fragment().withArgs(args)
        )

        private val titles = listOf(
            "Usulan",
            "Perubahan"
        )

        /**
         * The count is fixed at 2, so the pager only asks for positions 0 and 1.
         */
        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }
}
