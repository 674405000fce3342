/*
 * Hosts a two-step flow: stepList supplies the titles of a data step and a finish step, and
 * moveToPage shows the fragment for a step index, passing each one the same activity argument.
 */
package com.ixvitec.spectrum.screen.general

import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.extension.activityArgs
import com.ixvitec.spectrum.extension.withArgs
import com.ixvitec.spectrum.screen.general.misc.BaseSteppedActivity

class AreaPhotoActivity: BaseSteppedActivity() {

    val dataArgs by activityArgs<Entities.SubKegiatan>()

    override val stepList: List<String>
        get() = listOf(
            getString(R.string.data),
            getString(R.string.finish)
        )

    override fun moveToPage(page: Int) {
        // Any index other than 0 or 1 leaves the current fragment in place.
        when (page) {
            0-> replaceFragment(AreaPhotoTabScreen.Fragment().withArgs(dataArgs))
            1-> replaceFragment(AreaPhotoResultScreen.Fragment().withArgs(dataArgs))
        }
    }
}
