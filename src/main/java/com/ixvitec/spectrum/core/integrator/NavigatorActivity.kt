/*
 * Host contract for swapping fragments; adding to the back stack is the default.
 */
package com.ixvitec.spectrum.core.integrator

import androidx.fragment.app.Fragment

interface NavigatorActivity {
    fun switchFragment(fragment: Fragment, addToBackstack: Boolean = true)
}
