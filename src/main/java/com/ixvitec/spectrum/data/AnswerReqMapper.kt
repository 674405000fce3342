/*
 * Turns a stored survey answer into its upload request, joining the answer's type, question and
 * value with the sub-kegiatan's remote and aksi ids and the current user's id.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.model.RequestModel

internal class AnswerReqMapper(
    private val subKegiatan: Entities.SubKegiatan,
): (Entities.Answer) -> RequestModel.AnswerReq {
    override fun invoke(answer: Entities.Answer): RequestModel.AnswerReq {
        // A null answer value is sent as an empty string, and a missing user in UserPrefs throws
        // here.
        return RequestModel.AnswerReq(
            id_type_survey = answer.surveyTypeId,
            id_question = answer.questionId,
            id_user = UserPrefs.user!!.id,
            id_sub_kegiatan = subKegiatan.idRemote,
            id_aksi = subKegiatan.idAksi,
            answer = answer.value ?: ""
        )
    }
}

internal fun Entities.Answer.toRemote(subKegiatan: Entities.SubKegiatan) = AnswerReqMapper(subKegiatan)(this)
