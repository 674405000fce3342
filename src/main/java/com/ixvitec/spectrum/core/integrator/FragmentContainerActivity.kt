/*
 * Hosts one fragment, chosen by the string id in the launching intent and created through
 * FragmentFactory. On first creation only, the intent's MvRx argument, if present, is copied into
 * the new fragment's arguments before the fragment replaces the container's content.
 */
package com.ixvitec.spectrum.core.integrator

import android.os.Bundle
import android.os.Parcelable
import com.airbnb.mvrx.BaseMvRxActivity
import com.airbnb.mvrx.MvRx
import com.ixvitec.spectrum.R

class FragmentContainerActivity : BaseMvRxActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)

        val fragmentId = intent.getStringExtra(BaseActivityFactory.FRAGMENT_ID_KEY)
        val fragment = FragmentFactory.getFragment(fragmentId)
        // A recreated activity keeps the fragment it restored.
        fragment?.takeIf { savedInstanceState == null }?.let {
            val arg: Parcelable? = intent?.extras?.getParcelable(MvRx.KEY_ARG)
            if (arg != null) {
                it.arguments = Bundle().apply {
                    putParcelable(MvRx.KEY_ARG, arg)
                }
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, it)
                .commit()
        }
    }

    /**
     * Up navigation behaves the same as the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
