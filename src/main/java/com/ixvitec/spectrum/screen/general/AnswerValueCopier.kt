/*
 * Maps an answer to a copy whose value is replaced by the string given at construction.
 */
package com.ixvitec.spectrum.screen.general

import com.ixvitec.spectrum.data.local.Entities

internal class AnswerValueCopier(private val ans: String) : Function1<Entities.Answer, Entities.Answer> {
    override fun invoke(answer: Entities.Answer): Entities.Answer = answer.copy(value = ans)
}
