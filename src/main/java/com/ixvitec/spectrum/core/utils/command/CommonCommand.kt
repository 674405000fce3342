/*
 * Commands for the default handler: finish the activity, or run a block on its Context, Activity
 * or Fragment.
 */
package com.ixvitec.spectrum.core.utils.command

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

object CommonCommand {
    class Finish(val resultCode: Int? = null)

    class WithContext(val block: (Context.() -> Unit))

    class WithFragment(val block: (Fragment.() -> Unit))

    class WithActivity(val block: (Activity.() -> Unit))
}
