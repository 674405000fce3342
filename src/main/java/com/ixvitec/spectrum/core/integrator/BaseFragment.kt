/*
 * Base for list screens built with MvRx and Epoxy: subclasses supply an Epoxy controller, which is
 * bound to the recycler view in fragmentLayout, rebuilt whenever MvRx calls invalidate, and saved
 * and restored with the fragment. Once the view exists, a logged-out user is sent to the login
 * screen.
 */
package com.ixvitec.spectrum.core.integrator

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.mvrx.BaseMvRxFragment
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.extension.withArgs
import com.ixvitec.spectrum.screen.general.auth.LoginScreen

abstract class BaseFragment : BaseMvRxFragment() {

    //region View of fragment
    protected lateinit var recyclerView: EpoxyRecyclerView
    protected lateinit var coordinatorLayout: CoordinatorLayout
    //endregion

    abstract fun epoxyController(): MvRxEpoxyController

    /**
     * Built once on first use, which is in onCreate, before any view exists, so epoxyController()
     * must not rely on the view.
     */
    protected val epoxyController: MvRxEpoxyController by lazy { epoxyController() }

    //region Base Fragment Configuration
    val authCheck: Boolean = true

    var fragmentLayout = R.layout.fragment_base_mvrx
    //endregion

    //region KMvRx
    open fun <T: Parcelable> getArgs(): T? {
        return null
    }

    /**
     * Applies argsReducer to the current args and stores the result via withArgs; with the default
     * getArgs returning null, nothing happens.
     */
    fun <T : Parcelable> setArgs(argsReducer: T.() -> T) {
        getArgs<T>()?.let {
            withArgs(it.argsReducer())
        }
    }

    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        epoxyController.onRestoreInstanceState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(fragmentLayout, container, false).apply {
            recyclerView = findViewById(R.id.recycler_view)
            coordinatorLayout = findViewById(R.id.coordinator_layout)

            recyclerView.setController(epoxyController)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // authCheck is a constant true, so each screen on this base redirects a logged-out user to
        // login, clearing the task.
        if(authCheck && !UserPrefs.isLoggedIn) {
            activity?.finish()
            ActivityFactory.create<LoginScreen.Fragment>()
                .start(this, newTask = true)
        }
    }

    override fun invalidate() {
        recyclerView.requestModelBuild()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        epoxyController.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Stops any queued model build before the view and its recycler view go away.
        epoxyController.cancelPendingModelBuild()
        super.onDestroyView()
    }

}
