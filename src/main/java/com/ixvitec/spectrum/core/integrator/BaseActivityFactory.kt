/*
 * Starts screens as fragments inside a host activity: create() wraps a fragment type in an
 * InnerFactory, whose start methods register the fragment builder under an id, build an Intent for
 * baseActivity carrying that id and optional args, and launch it from an activity or a fragment,
 * with or without a result.
 */
package com.ixvitec.spectrum.core.integrator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.airbnb.mvrx.MvRx
import kotlin.reflect.KClass

open class BaseActivityFactory {

    companion object {
        const val FRAGMENT_ID_KEY = "fragment_id"
    }

    lateinit var baseActivity: KClass<out AppCompatActivity>

    /**
     * The id is the KClass's toString text, so each fragment type maps to one id; newInstance
     * needs a public no-argument constructor.
     */
    inline fun <reified T : Fragment> create() =
        InnerFactory(T::class.toString()) { T::class.java.newInstance() }

    inner class InnerFactory(
        val fragmentId: String,
        val fragment: () -> Fragment
    ) {

        private fun createIntent(
            context: Context?,
            fragmentId: String,
            newTask: Boolean = false,
            args: Parcelable? = null,
            fragment: () -> Fragment
        ): Intent = Intent(context, baseActivity.java).apply {
            // With newTask the existing task is cleared, so the new screen becomes the only one on
            // the back stack.
            if (newTask) flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            FragmentFactory.register(fragmentId, fragment)
            // Args travel under the MvRx.KEY_ARG extra.
            args?.let { putExtra(MvRx.KEY_ARG, it) }
            putExtra(FRAGMENT_ID_KEY, fragmentId)
        }

        fun start(
            activity: Activity,
            args: Parcelable? = null,
            newTask: Boolean = false,
            requestCode: Int? = null
        ) {
            createIntent(activity, fragmentId, newTask, args, fragment).run {
                // A non-null requestCode launches for a result; a null one falls through the elvis
                // to a plain start.
                requestCode?.let { activity.startActivityForResult(this, it) }
                    ?: activity.startActivity(this)
            }
        }

        fun start(
            currentFragment: Fragment,
            args: Parcelable? = null,
            newTask: Boolean = false,
            requestCode: Int? = null
        ) {
            createIntent(currentFragment.context, fragmentId, newTask, args, fragment).run {
                requestCode?.let { currentFragment.startActivityForResult(this, it) }
                    ?: currentFragment.startActivity(this)
            }
        }
    }

}
