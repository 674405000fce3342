/*
 * At startup, stores a weak application-context reference for static access, points the shared
 * activity factory at the fragment host activity, initialises user preferences, and enables debug
 * logging and Stetho.
 */
package com.ixvitec.spectrum

import android.content.Context
import androidx.multidex.MultiDexApplication
import com.ixvitec.spectrum.core.integrator.ActivityFactory
import com.ixvitec.spectrum.core.integrator.FragmentContainerActivity
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.facebook.stetho.Stetho
import java.lang.ref.WeakReference
import timber.log.Timber

class BaseApp: MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()

        mContext = WeakReference(applicationContext)

        // Set before any screen is started, since baseActivity is lateinit and reading it unset
        // throws.
        ActivityFactory.baseActivity = FragmentContainerActivity::class
        UserPrefs.init(applicationContext)

        Timber.plant(Timber.DebugTree())

        Stetho.initializeWithDefaults(this)
    }

    companion object {
        var mContext: WeakReference<Context>? = null

        val context: Context
            get() {
                return mContext?.get() ?: throw Error("No Context")
            }
    }
}
