/*
 * Base view model whose helpers launch suspend work in viewModelScope and fold its outcome into
 * state through caller-given reducers.
 */
package com.ixvitec.spectrum.core.integrator

import androidx.lifecycle.viewModelScope
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Success
import com.ixvitec.spectrum.core.utils.CheckableModifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class MvRxViewModel<S : MvRxState>(initialState: S) : BaseMvRxViewModel<S>(initialState, false) {

    fun <V> execute(
        block: suspend CoroutineScope.() -> V,
        stateReducer: S.(Async<V>) -> S
    ): Job = viewModelScope.launch {
        // Loading is reduced in before the block starts; the block's value or thrown exception
        // then replaces it as Success or Fail.
        setState { stateReducer(Loading()) }
        try {
            val response = block()
            setState { stateReducer(Success(response)) }
        } catch (e: Exception) {
            setState { stateReducer(Fail(e)) }
        }
    }

    /**
     * Each toggle from the returned modifier passes its Long id and Boolean through setState into
     * the reducer.
     */
    fun createCheckableModifier(stateReducer: S.(Long, Boolean) -> S) =
        CheckableModifier.create { id, state ->
            setState { stateReducer(id, state) }
        }

    fun withStateLaunch(stateFunc: suspend (state: S) -> Unit) = withState { state ->
        viewModelScope.launch { stateFunc(state) }
    }

    fun <V> withStateExecute(
        block: suspend CoroutineScope.(S) -> V,
        stateReducer: S.(Async<V>) -> S
    ) {
        // State is read once before launching, so the block works on that snapshot, not on later
        // updates.
        withState { state -> execute({ block(state) }, stateReducer) }
    }

}
