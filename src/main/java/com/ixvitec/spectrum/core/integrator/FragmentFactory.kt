/*
 * Global registry from keys to fragment creators. Registering a key again replaces its creator,
 * each lookup creates a new fragment, and unknown or null names give null.
 */
package com.ixvitec.spectrum.core.integrator

import androidx.fragment.app.Fragment

object FragmentFactory {

    val fragmentMap = mutableMapOf<String, () -> Fragment>()

    fun register(key: String, creator: () -> Fragment) {
        fragmentMap[key] = creator
    }

    fun getFragment(name: String?): Fragment? {
        return fragmentMap[name]?.invoke()
    }
}
