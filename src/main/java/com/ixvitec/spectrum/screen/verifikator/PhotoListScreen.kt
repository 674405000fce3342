/*
 * Shows the photos for one subKegId as two tabs, each a PhotoListChildScreen fragment built with
 * that id and a boolean flag: true for the first tab and false for the second. The adapter reads
 * the launch arguments while onCreate builds it. Its titles list must stay in step with its
 * fragments list.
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

class PhotoListScreen : BaseMvRxActivity() {

  // Delegated to activityArgs and first read when ViewPagerAdapter builds its fragments inside
  // onCreate.
  val screenArgs: Args by activityArgs()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_tabbed)
    toolbar.title = "Foto"
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
    toolbar.setNavigationOnClickListener { onBackPressed() }

    viewPager.adapter = ViewPagerAdapter(supportFragmentManager)
    viewPager.enableSwipe = false
    // This must come after the adapter is set, because the tab strip takes its tab count and
    // labels from getCount and getPageTitle.
    tabs.setupWithViewPager(viewPager)
  }

  // If no id is passed, subKegId defaults to 0.
  @Parcelize
  data class Args(val subKegId: Int = 0) : Parcelable

  inner class ViewPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {
    /**
     * Both fragments are created once for each adapter and share the same subKegId. Only the
     * boolean differs between them.
     */
    private val fragments: List<Fragment> = listOf(
      PhotoListChildScreen.Fragment().withArgs(PhotoListChildScreen.Args(screenArgs.subKegId, true)),
      PhotoListChildScreen.Fragment().withArgs(PhotoListChildScreen.Args(screenArgs.subKegId, false))
    )
    /**
     * This list is indexed in parallel with fragments, so both lists need the same order and
     * length. A position past the end of titles would throw.
     */
    private val titles: List<String> = listOf("Pengusul", "Verifikator")

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position]
  }
}
