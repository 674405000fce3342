package com.ixvitec.spectrum.extension

import android.app.Activity
import android.os.Parcelable
import com.airbnb.mvrx.MvRx

/**
 * The argument the starting screen put in the intent under MvRx's key, read on first use.
 */
fun <T : Parcelable> Activity.activityArgs(): Lazy<T> = lazy { intent.getParcelableExtra<T>(MvRx.KEY_ARG)!! }
