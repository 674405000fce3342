/*
 * Keeps the signed-in session in UserPrefs. login sends the credentials to the remote service and
 * stores the returned data, user reads that data back, and logout clears the stored session and
 * deletes the local kegiatan rows.
 */
package com.ixvitec.spectrum.core.utils

import com.ixvitec.spectrum.data.PengusulRepository
import com.ixvitec.spectrum.data.model.BaseResponse
import com.ixvitec.spectrum.data.model.RequestModel
import com.ixvitec.spectrum.data.model.ResponseModel
import com.ixvitec.spectrum.data.remote.SpectrumRemoteService
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

object Authenticator {

    private val remoteService = SpectrumRemoteService.create()

    fun logout() {
        UserPrefs.user = null
        UserPrefs.loggedIn = false
        UserPrefs.lastSync = null

        // The delete runs on the io scheduler, so logout returns before the rows are gone.
        Completable
            .fromAction {
                PengusulRepository.kegiatanDao.deleteAll()
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    val user: ResponseModel.Login?
        get() = UserPrefs.user

    suspend fun login(username: String, password: String): BaseResponse<ResponseModel.Login> {
        val req = RequestModel.LoginReq(username, password)
        // If the call throws, the also block is skipped and the stored session stays as it was.
        return remoteService.login(req).also { res ->
            UserPrefs.loggedIn = true
            UserPrefs.user = res.data
        }
    }
}
