/*
 * Gson TypeToken that captures List<ResponseModel.Lokasi> for deserializing generic JSON lists.
 */
package com.ixvitec.spectrum.view.specific

import com.ixvitec.spectrum.data.model.ResponseModel
import com.google.gson.reflect.TypeToken

class LokasiListType : TypeToken<List<ResponseModel.Lokasi>>()
