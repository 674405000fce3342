/*
 * Returns SpectrumRemoteService.create() each time it is invoked, so every call goes through
 * create again.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.remote.SpectrumRemoteService

object PengusulRepositorySpectrumService : () -> SpectrumRemoteService
{
	override fun invoke() = SpectrumRemoteService.create()
}
