/*
 * Extension functions that let fragments navigate, show alerts, run work on the UI thread and hide
 * the keyboard. Navigation passes at most one Parcelable, stored under MvRx.KEY_ARG in either
 * Intent extras or fragment arguments. Both navigation and alerts go through the host activity.
 */
package com.ixvitec.spectrum.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.airbnb.mvrx.MvRx
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.ActivityFactory
import com.ixvitec.spectrum.core.integrator.NavigatorActivity
import com.tapadoo.alerter.Alerter

/**
 * Does nothing when the fragment is detached or its host is not a NavigatorActivity.
 */
fun Fragment.navigateTo(fragment: Fragment, addToBackstack: Boolean = true) {
    (activity as? NavigatorActivity)?.switchFragment(fragment, addToBackstack)
}

/**
 * T is reified so its class can build the Intent. A non-null requestCode sends the result back to
 * this fragment's onActivityResult.
 */
inline fun <reified T : Activity> Fragment.navigateToActivity(arg: Parcelable? = null, requestCode: Int? = null) {
    val intent = Intent(context, T::class.java)
    // A null arg is still put under the key, as a null extra.
    intent.putExtra(MvRx.KEY_ARG, arg)
    if (requestCode == null) {
        startActivity(intent)
    } else {
        startActivityForResult(intent, requestCode)
    }
}

inline fun <reified T : Fragment> Fragment.navigateToFragment(arg: Parcelable? = null, requestCode: Int? = null) {
    // Keys the factory by T's class name and builds T through its public no-argument constructor.
    ActivityFactory.InnerFactory(T::class.toString()) { T::class.java.newInstance() }
        .start(this, arg, requestCode = requestCode)
}

/**
 * A null args leaves any existing arguments untouched. Otherwise the whole arguments Bundle is
 * replaced. Returns the receiver, so calls chain as in MyFragment().withArgs(x).
 */
fun <T : Fragment> T.withArgs(args: Parcelable?): T {
    args?.let {
        val arguments =  Bundle()
        arguments.putParcelable(MvRx.KEY_ARG, it)
        this.arguments = arguments
    }
    return this
}

/**
 * backgroundColor is a color resource id, not a color value. A null title shows the banner with
 * text only.
 */
fun Fragment.alert(title: String?, message: CharSequence, backgroundColor: Int) {
    Alerter.create(activity)
        .apply { if (title != null) setTitle(title) }
        .setText(message.toString())
        .setBackgroundColorRes(backgroundColor)
        .show()
}

fun Fragment.successAlert(message: CharSequence) = alert(getString(R.string.success), message, R.color.primaryColor)

fun Fragment.errorAlert(message: CharSequence) = alert(getString(R.string.error), message, R.color.red)

/**
 * Unlike the success and error variants, shows no title.
 */
fun Fragment.generalAlert(message: CharSequence) = alert(null, message, R.color.orange_light)

/**
 * Returns null and drops the action when the fragment has no activity.
 */
fun Fragment.doOnUi(action: () -> Unit) = activity?.runOnUiThread { action.invoke() }

/**
 * Closes the soft keyboard opened from this fragment's window.
 */
fun Fragment.hideKeyboard() {
    // Prefers the fragment's root view token and falls back to the activity's focused view.
    // Returns quietly if neither exists.
    val token = view?.windowToken ?: activity?.currentFocus?.windowToken ?: return
    (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(token, 0)
}
