/*
 * Activity that hosts two tabs built from the same PhotoPickerScreen.Args: a PhotoShowScreen
 * fragment first and a PhotoPickerScreen fragment second. The args are read lazily from the
 * launching intent under MvRx.KEY_ARG and passed unchanged to both fragments through withArgs. The
 * toolbar gives back navigation, and the tab strip is bound to a view pager whose enableSwipe is
 * set to false.
 */
package com.ixvitec.spectrum.screen.general.photo

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.airbnb.mvrx.BaseMvRxActivity
import com.airbnb.mvrx.MvRx
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.extension.withArgs
import kotlinx.android.synthetic.main.activity_tabbed.*

@Suppress("SpellCheckingInspection")
class VerificatorPhotoPickerScreen : BaseMvRxActivity() {

    // This is null when the intent has no extras or no parcel under MvRx.KEY_ARG; that value, even
    // null, is handed to withArgs for both fragments.
    val args: PhotoPickerScreen.Args? by lazy {
        intent?.extras?.getParcelable<PhotoPickerScreen.Args>(MvRx.KEY_ARG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tabbed)

        toolbar.title = "Foto"
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // The adapter is created after setContentView and builds both fragments as soon as it is
        // constructed.
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager)
        viewPager.enableSwipe = false
        tabs.setupWithViewPager(viewPager)
    }

    inner class ViewPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

        /**
         * The list order sets the tab order: index 0 pairs with the first title and index 1 with
         * the second.
         */
        private val fragments = listOf(
                PhotoShowScreen.Fragment()
                        .withArgs(args)
                , PhotoPickerScreen.Fragment()
                .withArgs(args)
        )

        /**
         * This list must keep the same length as fragments, because getPageTitle indexes it with
         * every position up to getCount() - 1.
         */
        private val titles = listOf("Usulan", "Perubahan")

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }


}
