/*
 * Uploads one sub-activity's locally stored areas, photos and survey answers through the remote
 * service, and exposes the sync, upload and survey-loading work to callers as RxJava types. The
 * DAOs and the service are lazy properties of this singleton, so every method shares the same
 * instances. Each upload helper takes the first list emitted by a DAO query, maps each entity with
 * a mapper bound to the sub-activity, then awaits the service call. The rxCompletable and rxSingle
 * wrappers are cold, so nothing runs until the result is subscribed.
 */
package com.ixvitec.spectrum.data

import android.content.ContentResolver
import android.net.Uri
import android.util.Base64
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.local.dao.AnswerDao
import com.ixvitec.spectrum.data.local.dao.AreaDao
import com.ixvitec.spectrum.data.local.dao.KegiatanDao
import com.ixvitec.spectrum.data.local.dao.PhotoDao
import com.ixvitec.spectrum.data.local.dao.QuestionDao
import com.ixvitec.spectrum.data.local.dao.SubKegiatanDao
import com.ixvitec.spectrum.data.remote.SpectrumRemoteService
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.rx2.awaitFirstOrNull
import kotlinx.coroutines.rx2.awaitSingleOrNull
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import retrofit2.await
import java.io.ByteArrayOutputStream

object PengusulRepository {

    /**
     * Each DAO and the service are resolved on first use, so BaseApp.context must be ready by
     * then.
     */
    val kegiatanDao: KegiatanDao by lazy {
        PengusulRepositoryKegiatanDao()
    }

    val subKegiatanDao: SubKegiatanDao by lazy {
        PengusulRepositorySubKegiatanDao()
    }

    val areaDao: AreaDao by lazy {
        PengusulRepositoryAreaDao()
    }

    val photoDao: PhotoDao by lazy {
        PengusulRepositoryPhotoDao()
    }

    val questionDao: QuestionDao by lazy {
        PengusulRepositoryQuestionDao()
    }

    val answerDao: AnswerDao by lazy {
        PengusulRepositoryAnswerDao()
    }

    val spectrumService: SpectrumRemoteService by lazy {
        PengusulRepositorySpectrumService()
    }


    /**
     * Holds a survey's questions with the proposer's answers; verificatorAnswer defaults to empty,
     * so callers without verifier answers can leave it out.
     */
    data class SurveyWrapper(
        val questions: List<Entities.Question>,
        val answer: List<Entities.Answer>,
        val verificatorAnswer: List<Entities.Answer> = emptyList()
    )

    /**
     * Survey type whose answers saveQuestion always sends in a second request, besides the
     * sub-activity's own survey type.
     */
    const val FUNDING_TYPE_SURVEY = 1000


    /**
     * Runs syncDataBody: the activities, their sub-activities, the questions and the answers,
     * areas and photos already on the server, then lastSync.
     */
    fun syncData(): Completable = rxCompletable { syncDataBody() }

    /**
     * Constructor references, so saveAreaMapper(subKegiatan) builds a new mapper for each call;
     * savePhotoMapper is the object itself and is invoked directly with three arguments.
     */
    private val saveAreaMapper = ::PengusulRepositorySaveAreaMapper
    private val savePhotoMapper = PengusulRepositorySavePhotoMapper
    private val saveQuestionAnswerMapper = ::PengusulRepositorySaveQuestionAnswerMapper

    /**
     * awaitFirst waits only for the first emitted list and throws NoSuchElementException if the
     * query completes empty; the whole list then goes out in one addArea request.
     */
    internal suspend fun saveArea(subKegiatan: Entities.SubKegiatan) {
        val areas = areaDao.getBySubKegiatanAndDeleted(
            subKegiatan.id
        )
            .awaitFirst()
            .map(saveAreaMapper(subKegiatan))

        spectrumService
            .addArea(areas)
            .await()
    }

    /**
     * Reads the whole stream into memory; if openInputStream returns null, the copy is skipped and
     * the result is the encoding of zero bytes.
     */
    private fun convertUriToBase64(contentResolver: ContentResolver, uri: Uri): String {
        return contentResolver.openInputStream(uri).use { input ->
            ByteArrayOutputStream().use { output ->
                input?.copyTo(output)
                Base64.encodeToString(output.toByteArray(), Base64.DEFAULT)
            }
        }
    }

    /**
     * Photos with a null uri are dropped, and the rest are all encoded before the single addPhoto
     * request, so memory use grows with the total photo size.
     */
    internal suspend fun savePhoto(contentResolver: ContentResolver, subKegiatan: Entities.SubKegiatan) {
        val list = photoDao
            .getBySubKegiatan(subKegiatan.id)
            .awaitFirst()
            .filterNot { it.uri == null }

        list.map {
            val uri = Uri.parse(it.uri)
            // Base64.DEFAULT breaks lines every 76 characters, so the newlines are stripped to
            // keep the data URI on one line.
            savePhotoMapper(
                it,
                subKegiatan,
                "data:image/jpeg;base64," + this.convertUriToBase64(
                    contentResolver,
                    uri
                ).replace(
                    "\n",
                    ""
                )
            )
        }.let { spectrumService.addPhoto(it).await() }

    }


    /**
     * Both lists are read before any upload starts, and the same mapper serves both.
     */
    suspend fun saveQuestion(subKegiatan: Entities.SubKegiatan) {
        val answer = answerDao.allByKegiatanSurveyType(
            subKegiatan.id,
            subKegiatan.idTypeSurvey
        )
            .awaitFirst()
        val fundingAnswer = answerDao.allByKegiatanSurveyType(
            subKegiatan.id,
            FUNDING_TYPE_SURVEY
        )
            .awaitFirst()

        val answerMapper = saveQuestionAnswerMapper(subKegiatan)

        spectrumService.saveSurvey(
            answer.map(answerMapper)
        )
            .await()

        // Runs only after the first saveSurvey succeeds; if the first fails, the exception stops
        // the funding answers from being sent.
        spectrumService.saveSurvey(
            fundingAnswer.map(answerMapper)
        )
            .await()
    }


    /**
     * Uploads photos, areas and answers, reports the activity taken up and marks the sub-activity
     * sent (PengusulRepositorySaveToRemote).
     */
    fun saveToRemote(contentResolver: ContentResolver, subKegiatanId: Int): Completable =
        rxCompletable { this@PengusulRepository.saveToRemote(subKegiatanId, contentResolver) }

    /**
     * Delegates to CommonRepository, and the Single emits the resulting SurveyWrapper once it is
     * subscribed.
     */
    fun loadSurvey(subKegiatanId: Int, surveyType: Int): Single<SurveyWrapper> =
        rxSingle { CommonRepository.loadSurvey(subKegiatanId, surveyType) }

}
