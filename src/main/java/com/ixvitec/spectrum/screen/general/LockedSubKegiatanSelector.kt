/*
 * Reads the subKegiatan's locked flag; throws NullPointerException if subKegiatan is null.
 */
package com.ixvitec.spectrum.screen.general

internal object LockedSubKegiatanSelector : Function1<SurveyScreen.State, Boolean> {
    override fun invoke(state: SurveyScreen.State): Boolean = state.subKegiatan!!.locked
}
