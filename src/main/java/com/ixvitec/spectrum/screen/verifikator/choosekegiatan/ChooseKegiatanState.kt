/*
 * Immutable MvRx state for choosing kegiatan. kegiatanAsync holds a list of lists: index 0 is read
 * as the selected items and index 1 as the available ones. Both getters pass their list through
 * the same text filter. Each getter returns an empty list until the async value is present and has
 * that index.
 */
package com.ixvitec.spectrum.screen.verifikator.choosekegiatan

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ixvitec.spectrum.core.utils.Checkable
import com.ixvitec.spectrum.core.utils.command.CommandState
import com.ixvitec.spectrum.data.model.ResponseModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class ChooseKegiatanState(
  val kegiatanAsync: Async<List<List<ResponseModel.Kegiatan>>> = Uninitialized,
  val syncAsync: Async<Any> = Uninitialized,
  val kegiatanCheckable: Checkable = Checkable(),
  val filter: String = "",
  override val command: Any = Any()
) : MvRxState, CommandState {

  // Matches the filter (case-insensitive) against name, account number and the locations as JSON
  private fun getFiltered(list: List<ResponseModel.Kegiatan>): List<ResponseModel.Kegiatan> =
    list.filter {
      // A blank filter, whether empty or only whitespace, keeps every item and skips the JSON
      // work.
      if (filter.isBlank()) true
      else {
        val type = object : TypeToken<List<ResponseModel.Lokasi>>() {}.type
        // The locations are serialized again for every item on every call. Because of this, the
        // filter also matches text inside the JSON, including its keys and punctuation.
        val json = Gson().toJson(it.lokasi, type)
        listOf(it.nama, it.akun_number, json).any { it.contains(filter, true) }
      }
    }

  fun getFilteredAvailableKegiatan(): List<ResponseModel.Kegiatan> {
    // Example: if the loaded value holds only one inner list, getOrNull(1) is null and the result
    // is emptyList().
    return kegiatanAsync()?.getOrNull(1)?.let { data ->
      getFiltered(data)
    } ?: emptyList()
  }

  fun getFilteredSelectedKegiatan(): List<ResponseModel.Kegiatan> {
    // Index 0 of the same value is the selected side.
    return kegiatanAsync()?.getOrNull(0)?.let { data ->
      getFiltered(data)
    } ?: emptyList()
  }
}
