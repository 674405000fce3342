/*
 * Base for a multi-step screen: subclasses supply the step titles and the page-switching logic.
 * This class wires a StepView whose taps call moveToPage, and swaps fragments into one container.
 * It also guards the back button with a yes/no dialog and asks for camera, location and storage
 * permissions on creation. Permission results go through EasyPermissions, which can run
 * permissionRequest again once all of them are granted.
 */
package com.ixvitec.spectrum.screen.general.misc

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.airbnb.mvrx.BaseMvRxActivity
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.extension.resString
import com.shuhart.stepview.StepView
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseSteppedActivity : BaseMvRxActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_process)

        // This runs before the StepView receives its steps, so a subclass's moveToPage for page 0
        // sees a step view with no steps yet.
        moveToPage(0)

        findViewById<StepView>(R.id.step_view).apply {
            state.steps(stepList).commit()
        }

        findViewById<StepView>(R.id.step_view).apply{
            // Tapping step N clears the view's done state, animates to N and shows page N, so step
            // indices and page indices must line up one to one.
            setOnStepClickListener(StepView.OnStepClickListener { stepNumber ->
                findViewById<StepView>(R.id.step_view).done(false)
                findViewById<StepView>(R.id.step_view).go(stepNumber, true)
                moveToPage(stepNumber)
            })
        }

        permissionRequest()
    }

    abstract val stepList : List<String>
    abstract fun moveToPage(page : Int)

    /**
     * The transaction is not added to the back stack, so pressing back never returns to an earlier
     * page.
     */
    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

    @SuppressLint("CheckResult")
    override fun onBackPressed() {
        // Only Yes calls through to the default back behaviour; No just closes the dialog and
        // leaves the screen open.
        AlertDialog.Builder(this)
            .setMessage(resString(R.string.back_confirmation))
            .setPositiveButton(getString(R.string.yes)) { dialogInterface: DialogInterface, i: Int ->
                super.onBackPressed()
            }
            .setNegativeButton(getString(R.string.no)) {dialogInterface: DialogInterface, i: Int ->
                dialogInterface.dismiss()
            }
            .show()
    }

    /**
     * The same request code is passed to requestPermissions below, which lets EasyPermissions call
     * this method again after the user grants every permission.
     */
    @AfterPermissionGranted(RC_CAMERA_AND_LOCATION)
    fun permissionRequest() {
        val perms = arrayOf(
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // If all four permissions are already held, nothing happens.
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                this, getString(R.string.permission_rationale),
                RC_CAMERA_AND_LOCATION, *perms
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This forwarding is what lets EasyPermissions see the results and re-invoke the annotated
        // permissionRequest.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {
        const val RC_CAMERA_AND_LOCATION = 11100
    }
}
