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
     * Each DAO and the service are resolved on first use, so BaseApplication.instance() must be
     * ready by then.
     */
    val kegiatanDao: KegiatanDao by lazy {
        BaseApplication.instance().appDatabase.getKegiatanDao()
    }

    val subKegiatanDao: SubKegiatanDao by lazy {
        BaseApplication.instance().appDatabase.getSubKegiatanDao()
    }

    val areaDao: AreaDao by lazy {
        BaseApplication.instance().appDatabase.getAreaDao()
    }

    val photoDao: PhotoDao by lazy {
        BaseApplication.instance().appDatabase.getPhotoDao()
    }

    val questionDao: QuestionDao by lazy {
        BaseApplication.instance().appDatabase.getQuestionDao()
    }

    val answerDao: AnswerDao by lazy {
        BaseApplication.instance().appDatabase.getAnswerDao()
    }

    val spectrumService: SpectrumRemoteService by lazy {
        BaseApplication.instance().service
    }


    data class SurveyWrapper(
        val questions: List<Entities.Question>,
        val answer: List<Entities.Answer>,
        val verificatorAnswer: List<Entities.Answer> = emptyList()
    )

    const val FUNDING_TYPE_SURVEY = 1000


    /**
     * Clears every stored question and answer before any download, so if a later step fails the
     * local survey data stays empty until the next successful sync.
     */
    fun syncData(): Completable =
        rxCompletable {

            //remove the old questions
            questionDao.removeAll().awaitSingleOrNull()
            //remove the old answers
            answerDao.removeAll().awaitSingleOrNull()


            val activityWrapper = spectrumService.activity().await()

            syncUnit {
                val kegiatanList = activityWrapper.listKegiatan.map(surveyActivityMapper)
                kegiatanDao.addAll(kegiatanList).await()
            }

            val subKegiatanList = getSubKegiatan(activityWrapper.listKegiatan)

            syncUnit {
                subKegiatanDao.addAll(subKegiatanList).await()
            }

            val areaStatus = spectrumService.areaStatus().await()

            val idsLocal = areaStatus.listKegiatanAreaStatusId

            // Every id reported by the area-status call is set to true before the area list is
            // downloaded.
            areaDao.updateAll(idsLocal.map { it to true }).await()

            val areaList =
                spectrumService.area(null, 1)
                    .await()
                    .listKegiatanArea
                    .map(areaMapper)

            sync(Entity.AREA, areaList)
            //request photo url
            val list = subKegiatanList
                .filter { it.idTypeSurvey != FUNDING_TYPE_SURVEY }

            // Photos, questions and answers are fetched only for sub-activities whose survey type
            // is not the funding type.
            list.map { it.id }.forEach { subKegiatanId ->

                sync(Entity.PHOTO) {
                    spectrumService
                        .photo(subKegiatanId)
                        .await()
                        .listPhoto
                        .map(photoMapper)
                }
            }

            list.forEach { subKegiatan ->

                val q = sync(Entity.QUESTION) {
                    spectrumService
                        .question(subKegiatan.idTypeSurvey)
                        .await()
                        .listQuestion
                        .map(questionMapper)
                }

                sync(Entity.ANSWER) {
                    spectrumService
                        .answer(
                            "answer", subKegiatan.idTypeSurvey, subKegiatan.id, mode = 2
                        )
                        .await()
                        .listAnswer
                        .map(answerMapper(questionDao, subKegiatan, q))
                }
            }


        }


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

    private fun convertUriToBase64(contentResolver: ContentResolver, uri: Uri): String {
        return contentResolver.openInputStream(uri).use { input ->
            ByteArrayOutputStream().use { output ->
                input?.copyTo(output)
                Base64.encodeToString(output.toByteArray(), Base64.DEFAULT)
            }
        }
    }

    internal suspend fun savePhoto(contentResolver: ContentResolver, subKegiatan: Entities.SubKegiatan) {
        // Photos without a stored uri are skipped; the rest go in one addPhoto call, which is
        // still made when the list is empty.
        val list = photoDao
            .getBySubKegiatan(subKegiatan.id)
            .awaitFirst()
            .filterNot { it.uri == null }

        list.map {
            val uri = Uri.parse(it.uri)
            // Base64.DEFAULT wraps output with line breaks, which are stripped so the data URI
            // stays on one line.
            savePhotoRequest(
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


    suspend fun saveQuestion(subKegiatan: Entities.SubKegiatan) {
        val answer = answerDao.allByKegiatanSurveyType(
            subKegiatan.id,
            subKegiatan.idTypeSurvey
        )
            .awaitFirst()
        // Funding answers are stored under FUNDING_TYPE_SURVEY rather than the sub-activity's own
        // type, so they are read and sent in a second request.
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

        spectrumService.saveSurvey(
            fundingAnswer.map(answerMapper)
        )
            .await()
    }


    /**
     * Does nothing and completes when no sub-activity has this id.
     */
    fun saveToRemote(contentResolver: ContentResolver, subKegiatanId: Int): Completable =
        rxCompletable {

            subKegiatanDao.getById(subKegiatanId).awaitFirstOrNull()?.let { subKegiatan ->

                savePhoto(contentResolver, subKegiatan)
                saveArea(subKegiatan)
                saveQuestion(subKegiatan)

                // Runs only after photos, areas and answers all upload; any failure ends the
                // Completable with an error and leaves the flag unchanged.
                subKegiatanDao.updateAll(subKegiatan.id, true).await()
            }

        }

    fun loadSurvey(subKegiatanId: Int, surveyType: Int): Single<SurveyWrapper> =
        rxSingle {
            val q = questionDao
                .all(surveyType, false)
                .awaitFirst()

            val a = answerDao.all(
                subKegiatanId,
                surveyType,
                false
            )
                .awaitFirst()

            SurveyWrapper(
                q, a,
                answerDao.all(
                    subKegiatanId, surveyType,
                    false
                )
                    .awaitFirst()
            )
        }


}
