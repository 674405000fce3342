/*
 * Returns the survey screen's view model of the given class, fetched or built by the MvRx provider
 * from a context made of the fragment's activity, arguments and the fragment itself, keyed by the
 * class name. Before returning, it subscribes the fragment to state changes so each change calls
 * its postInvalidate.
 */
package com.ixvitec.spectrum.screen.general

import androidx.fragment.app.Fragment
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import kotlin.reflect.KClass

class FragmentViewModelFactory<VM : BaseMvRxViewModel<SurveyScreen.State>>(private val fragment: Fragment,
                                                                           private val viewModelClass: KClass<VM>,
                                                                           private val viewModelClassInlined: KClass<VM>) : Function0<VM> {
    override fun invoke(): VM = MvRxViewModelProvider.get(viewModelClass.java,
            SurveyScreen.State::class.java,
            FragmentViewModelContext(fragment.requireActivity(), fragment._fragmentArgsProvider(), fragment),
            viewModelClassInlined.java.name).apply {
        // The cast throws ClassCastException if the fragment does not implement MvRxView.
        subscribe(fragment) { (fragment as MvRxView).postInvalidate() }
    }
}
