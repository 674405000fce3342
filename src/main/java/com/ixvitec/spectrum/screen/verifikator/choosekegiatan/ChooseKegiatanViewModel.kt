/*
 * View model for picking kegiatan entries to sync. On creation it loads every kegiatan from the
 * repository and tracks which ids are checked. Its state also holds a text filter. The checked ids
 * are sent to the repository for syncing on the IO dispatcher. It can also place a command in
 * state that shows one kegiatan's details in a dialog.
 */
package com.ixvitec.spectrum.screen.verifikator.choosekegiatan

import androidx.appcompat.app.AlertDialog
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.utils.Checkable
import com.ixvitec.spectrum.core.utils.CheckableModifier
import com.ixvitec.spectrum.core.utils.command.CommonCommand
import com.ixvitec.spectrum.data.VerificatorRepository
import com.ixvitec.spectrum.data.model.ResponseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChooseKegiatanViewModel(state:ChooseKegiatanState) : MvRxViewModel<ChooseKegiatanState>(state) {

    /**
     * Built in init from a reducer that replaces kegiatanCheckable with a copy mutated for the
     * toggled id.
     */
    val kegiatanCheckableModifier: CheckableModifier

    init {
        fetchKegiatan()
        kegiatanCheckableModifier = createCheckableModifier { id, isChecked ->
            copy(kegiatanCheckable = kegiatanCheckable.mutate(id, isChecked))
        }
    }


    /**
     * Every result written to kegiatanAsync also resets the checked set, so ticks from an earlier
     * list never carry over.
     */
    private fun fetchKegiatan() = execute(
        block = {
            VerificatorRepository.getAllKegiatan()
        },
        stateReducer = {
            copy(kegiatanAsync = it, kegiatanCheckable = Checkable())
        }
    )

    fun setFilter(filter:String) {
        setState {
            copy(filter = filter)
        }
    }

    /**
     * Collects the current checked ids as Ints and sends them in one syncData call, storing the
     * outcome in syncAsync.
     */
    fun doSync() {
        withStateExecute(
            block = { state ->
                val list = state.kegiatanCheckable.checkSet.toList().map { it.toInt() }
                withContext(Dispatchers.IO) {
                    VerificatorRepository.syncData(list)
                }

            },
            stateReducer = {
                copy(syncAsync = it)
            }
        )
    }

    fun openDetail(kegiatan: ResponseModel.Kegiatan) {
        setState {
            copy(
                command = CommonCommand.WithContext {
                    // Here this is the Context passed to the WithContext command, so the dialog is
                    // only built when that command runs.
                    AlertDialog.Builder(this)
                        .setTitle(kegiatan.nama)
                        .setMessage("No akun: ${kegiatan.akun_number}\nStatus Pelaksanaan: ${kegiatan.status_pelaksanaan}" +
                                "\nTanggal Mulai: ${kegiatan.tgl_mulai}\nTanggal Akhir: ${kegiatan.tgl_akhir}")
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                }
            )
        }
    }

}
