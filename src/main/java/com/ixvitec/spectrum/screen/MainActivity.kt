/*
 * A single activity hosts the app's screens in one fragment container. On creation it requests
 * camera, location and storage permissions. It then either starts the login screen in a new task
 * and finishes, or picks a start fragment from the user's role and sync state. Other screens
 * navigate through switchFragment, and sheet results are passed to whichever visible fragment
 * accepts them.
 */
package com.ixvitec.spectrum.screen

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.airbnb.mvrx.BaseMvRxActivity
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.ActivityFactory
import com.ixvitec.spectrum.core.integrator.NavigatorActivity
import com.ixvitec.spectrum.core.integrator.SheetResult
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.screen.general.DashboardScreen
import com.ixvitec.spectrum.screen.general.auth.LoginScreen
import com.ixvitec.spectrum.screen.verifikator.choosekegiatan.ChooseKegiatanFragment
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class MainActivity : BaseMvRxActivity(), NavigatorActivity, SheetResult {

    companion object {
        const val RC_CAMERA_AND_LOCATION = 11100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before the login check, so the request is issued even when the activity is
        // about to finish.
        permissionRequest()

        if (!UserPrefs.isLoggedIn) {
            finish()
            ActivityFactory.InnerFactory(LoginScreen.Fragment::class.toString(), { LoginScreen.Fragment::class.java.newInstance() }).start(this, newTask = true)
        } else {
            setContentView(R.layout.activity_main)
            // When logged in but user is null, no fragment is shown. A recreated activity keeps the
            // fragments it restored.
            UserPrefs.user?.takeIf { savedInstanceState == null }?.let {
                if (it.isVerifikator()) {
                    // A verifikator with no lastSync starts at ChooseKegiatanFragment. One who has
                    // synced starts at the dashboard, as does every other user.
                    if (UserPrefs.lastSync != null) {
                        // false keeps the first fragment off the back stack, so pressing back from
                        // it leaves the activity.
                        switchFragment(DashboardScreen.Fragment(), false)
                    } else {
                        switchFragment(ChooseKegiatanFragment(), false)
                    }
                } else {
                    switchFragment(DashboardScreen.Fragment(), false)
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    @AfterPermissionGranted(RC_CAMERA_AND_LOCATION)
    fun permissionRequest() {
        var requests  = arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // FOREGROUND_SERVICE exists only from API 28 (P), so it is added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            requests += Manifest.permission.FOREGROUND_SERVICE

        // If even one permission is missing, the full list is requested together with the
        // rationale text.
        if (!EasyPermissions.hasPermissions(this, *requests)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_rationale), RC_CAMERA_AND_LOCATION, *requests)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result to EasyPermissions is what calls the @AfterPermissionGranted
        // method once all permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun switchFragment(fragment: Fragment, addToBackstack: Boolean) {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .let { if (addToBackstack) it.addToBackStack(null) else it }
                .commit()
    }

    override fun onSheetResult(identifier: Long, bundle: Bundle) {
        // Only the first visible fragment is tried. If none is visible, or it is not a
        // SheetResult, the result is dropped.
        supportFragmentManager.fragments.find { it?.isVisible == true }.let { (it as? SheetResult)?.onSheetResult(identifier, bundle); }
    }
}
