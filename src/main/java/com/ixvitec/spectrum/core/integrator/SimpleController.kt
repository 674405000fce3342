/*
 * Extension functions that make an MvRxEpoxyController for a fragment. The overloads that take one
 * or two view models read each current state through withState and hand it to the build lambda, so
 * they go through the view check of the first overload.
 */
package com.ixvitec.spectrum.core.integrator

import androidx.fragment.app.Fragment
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.withState

/**
 * Controllers whose models are built from the fragment's view models; nothing is built while the
 * fragment has no view.
 */
fun Fragment.simpleController(buildModels: EpoxyController.() -> Unit) = MvRxEpoxyController {
    // A fragment that is being removed also builds nothing, even while its view still exists.
    if (view == null || isRemoving) return@MvRxEpoxyController
    buildModels()
}

fun <S : MvRxState, A : BaseMvRxViewModel<S>> Fragment.simpleController(
    viewModel: A,
    buildModels: EpoxyController.(state: S) -> Unit
) = simpleController { withState(viewModel) { buildModels(it) } }

fun <S1 : MvRxState, A : BaseMvRxViewModel<S1>, S2 : MvRxState, B : BaseMvRxViewModel<S2>> Fragment.simpleController(
    viewModel1: A,
    viewModel2: B,
    buildModels: EpoxyController.(state1: S1, state2: S2) -> Unit
) = simpleController { withState(viewModel1, viewModel2) { s1, s2 -> buildModels(s1, s2) } }
