/*
 * Routes one-off commands held in MvRx state to Android actions. subscribeCommand watches one
 * command property with uniqueOnly, runs the default handler unless dontHandle is set, and then
 * hands every value to the caller's subscriber.
 */
package com.ixvitec.spectrum.core.utils.command

import com.airbnb.mvrx.BaseMvRxFragment
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.MvRxState
import kotlin.reflect.KProperty1

/**
 * Values of any other type fall through untouched, which leaves them to the subscriber.
 */
fun <A> BaseMvRxFragment.defaultCommandHandler(command: A) {
    when (command) {
        is CommonCommand.Finish -> {
            command.resultCode?.let { activity?.setResult(it) }
            activity?.finish()
        }
        is CommonCommand.WithContext -> command.block(requireContext())
        is CommonCommand.WithActivity -> command.block(requireActivity())
        is CommonCommand.WithFragment -> command.block(this)
    }
}

fun <S> BaseMvRxFragment.subscribeCommand(
    viewModel: BaseMvRxViewModel<S>,
    command: KProperty1<S, Any>,
    dontHandle: Boolean = false,
    subscriber: (Any) -> Unit = {}
) where S : MvRxState, S : CommandState {
    viewModel.selectSubscribe(command, uniqueOnly()) {
        if (dontHandle.not()) {
            defaultCommandHandler(it)
        }

        subscriber(it)
    }
}
