package com.ixvitec.spectrum.screen.general

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxCompletable

internal class SaveStateAction(private val actions: SurveyScreen.Actions, private val isLast: Boolean) : Function1<SurveyScreen.State, Unit> {
    override fun invoke(state: SurveyScreen.State) {
        // subKegiatan must be set before saving, and a locked one is never saved.
        state.subKegiatan!!.let {
            if (!it.locked)
                // Only the last save is tracked in the state; the others run in the background
                if (isLast)
                    // execute stores the completable's progress in saveAsync, which the
                    // fragment's invalidate hands to saveProgress.
                    with(actions) {
                        rxCompletable {
                            actions.realSave(state, isLast)
                        }.execute { copy(saveAsync = it) }
                    }
                else
                    GlobalScope.launch {
                        actions.realSave(state, isLast)
                    }
        }
    }
}
