/*
 * Converts a local Answer into an AnswerReq that is bound to the SubKegiatan given at
 * construction.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.model.RequestModel

class PengusulRepositorySaveQuestionAnswerMapper(private val subKegiatan: Entities.SubKegiatan)
	: (Entities.Answer) -> RequestModel.AnswerReq
{
	// Unlike the other mappers, this one needs UserPrefs.user to be set and throws when it is
	// null. A null answer value is sent as an empty string.
	override fun invoke(answer: Entities.Answer): RequestModel.AnswerReq =
		RequestModel.AnswerReq(
		answer.surveyTypeId,
		answer.questionId,
		UserPrefs.user!!.id,
		subKegiatan.idRemote,
		subKegiatan.idAksi,
		answer.value ?: ""
)
}
