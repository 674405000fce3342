/*
 * Keeps the local Room database and the remote service in step for the verification workflow,
 * exposing one shared DAO per table and one remote service instance. syncData downloads the
 * selected kegiatans, their sub-kegiatans, the survey questions and both the proposer's and the
 * verifier's answers, photos and areas, storing the two sides under a boolean flag. The save
 * methods later read the verifier's side back out and upload it per sub-kegiatan, and finishAksi
 * closes an aksi remotely before locking it locally. The summary and upload methods read rows that
 * syncData has already stored.
 */
package com.ixvitec.spectrum.data

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.util.Base64
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.core.fileNameDate
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.core.utils.retryAwait
import com.ixvitec.spectrum.core.utils.retryIO
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.local.SpectrumDatabase
import com.ixvitec.spectrum.data.local.dao.AnswerDao
import com.ixvitec.spectrum.data.local.dao.AreaDao
import com.ixvitec.spectrum.data.local.dao.KegiatanDao
import com.ixvitec.spectrum.data.local.dao.PhotoDao
import com.ixvitec.spectrum.data.local.dao.QuestionDao
import com.ixvitec.spectrum.data.local.dao.SubKegiatanDao
import com.ixvitec.spectrum.data.model.RequestModel
import com.ixvitec.spectrum.data.model.ResponseModel
import com.ixvitec.spectrum.data.model.toEntity
import com.ixvitec.spectrum.data.remote.SpectrumRemoteService
import com.ixvitec.spectrum.extension.format
import com.ixvitec.spectrum.extension.getUri
import com.bumptech.glide.Glide
import io.reactivex.Completable
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.withContext
import retrofit2.await

object VerificatorRepository {

    internal val database = SpectrumDatabase.instance
    /**
     * Each DAO is created from the shared database instance on first access, not when the object
     * is initialised.
     */
    val kegiatanDao: KegiatanDao by lazy { database.kegiatanDao() }
    val subKegiatanDao: SubKegiatanDao by lazy { database.subKegiatanDao() }
    val areaDao: AreaDao by lazy { database.areaDao() }
    val photoDao: PhotoDao by lazy { database.photoDao() }
    val questionDao: QuestionDao by lazy { database.questionDao() }
    val answerDao: AnswerDao by lazy { database.answerDao() }
    internal val spectrumService: SpectrumRemoteService by lazy { SpectrumServiceFactory() }

    /**
     * Funding questions are fetched under this survey type during syncData, and saveQuestion
     * uploads answers of this type after each sub-kegiatan's own survey type.
     */
    private const val FUNDING_TYPE_SURVEY = 1000
    /**
     * Request kinds passed to getProklims: one asks for kegiatans still open to selection, the
     * other for those already selected.
     */
    private const val NEW_REQUEST = "new_request"
    private const val SELECTED = "selected"

    /**
     * Both requests run at the same time in GlobalScope, so they are not cancelled if the caller's
     * scope is cancelled.
     */
    suspend fun getAllKegiatan(): List<List<ResponseModel.Kegiatan>> {
        val availableProklims = GlobalScope.async {
            retryAwait(
                spectrumService.getProklims(
                    RequestModel.GetResourceReq(
                        NEW_REQUEST,
                        UserPrefs.user?.instansi,
                        UserPrefs.user?.tahun
                    )
                )
            ).data
        }
        val selectedProklims = GlobalScope.async {
            retryAwait(
                spectrumService.getProklims(
                    RequestModel.GetResourceReq(
                        SELECTED,
                        UserPrefs.user?.instansi,
                        UserPrefs.user?.tahun
                    )
                )
            ).data
        }
        // The order of the result is fixed regardless of which request finishes first: index 0
        // holds the selected kegiatans and index 1 the available ones.
        return listOf(selectedProklims.await(), availableProklims.await())
    }

    /**
     * When the response has null data this throws. Callers index the list, with position 0 as the
     * proposer and position 1 as the verifier.
     */
    private suspend fun getRemoteAnswer(idAksi: Int, idSubKegiatan: Int): List<ResponseModel.AllAnswer> = coroutineScope {
        spectrumService.getSurveyAnswer(RequestModel.GetSurveyAnswerReq(idAksi, UserPrefs.user?.id, idSubKegiatan))
            .await()
            .data ?: throw Exception("Terjadi kesalahan saat meminta data")
    }

    /**
     * Glide's submit().get() blocks the calling thread until the bitmap loads, so this must not
     * run on the main thread. createTempFile adds its own random part to the prefix, so repeated
     * names do not collide, and the JPEG is written at quality 100.
     */
    private fun downloadImage(filename: String, url: String): Uri {

        val file = File.createTempFile(
            filename + (Date() format fileNameDate),
            ".jpg",
            BaseApp.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        )

        val bitmap = Glide
            .with(BaseApp.context)
            .asBitmap()
            .load(url)
            .submit()
            .get()

        FileOutputStream(file.absolutePath).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        }

        return file.getUri(BaseApp.context)
    }

    suspend fun syncData(selectedAksi: List<Int>) {
        // Only the first sub-kegiatan of this survey type per aksi survives the filter below.
        val surveyTypeVerikasi = 7
        // Each chosen aksi is first reported with status 1, with each call retried through
        // retryIO, before the selected list is fetched back.
        selectedAksi.forEach { id ->
            retryIO { spectrumService.aktivitasUpdateV(RequestModel.UpdateAksiReq(id, 1)) }
        }
        val kegiatans = retryIO {
            spectrumService.getProklims(
                RequestModel.GetResourceReq(
                    SELECTED,
                    UserPrefs.user?.instansi,
                    UserPrefs.user?.tahun
                )
            ).await()
        }.data.map { it.toEntity() }
        // The local kegiatan table is replaced wholesale with the fresh remote list.
        kegiatanDao.deleteAll()
        kegiatanDao.insertAll(kegiatans)
        // Caches survey types whose questions are already stored, so each type is fetched at most
        // once per sync.
        val questionMap = mutableMapOf<Int, List<Entities.Question>>()

        retryAwait(spectrumService.getSurvey(FUNDING_TYPE_SURVEY)).data.run {
            questionDao.insertAll(this)
        }

        kegiatans.forEach {
            try {
                // Sorting by id_kegiatan fixes which duplicate is kept. For example, with ids 1, 2
                // and 3 typed 7, 3 and 7, ids 1 and 2 are kept and id 3 is dropped.
                spectrumService
                    .getSubKegiatan(RequestModel.SubKegiatanReq(it.idAksi))
                    .data
                    .sortedBy { sk -> sk.id_kegiatan }
                    .run {
                        // only the first verification survey of an aksi is kept
                        var surveyFound = false
                        filter { sk ->
                            if (sk.id_type_survey == surveyTypeVerikasi) {
                                if (surveyFound)
                                    false
                                else {
                                    surveyFound = true
                                    true
                                }
                            } else
                                true
                        }.map { sk -> sk.toEntity(it.idAksi) }
                    }.run {
                        subKegiatanDao.insertAll(this)
                    }
                // The rows are re-read from the DAO so that their local id can be used as the key
                // for photos, areas and answers, and idRemote for the answer request.
                subKegiatanDao.getByIdAksi(it.idAksi).forEach { sk ->
                    if (!questionMap.containsKey(sk.idTypeSurvey) && sk.idTypeSurvey != 0) {
                        retryAwait(spectrumService.getSurvey(sk.idTypeSurvey))
                            .data
                            .run {
                                questionMap[sk.idTypeSurvey] = this
                                questionDao.insertAll(this)
                            }
                    }
                    getRemoteAnswer(it.idAksi, sk.idRemote).run {
                        // The response needs at least two entries. With fewer, the index throws,
                        // and the catch below rethrows it, aborting the sync.
                        val pengusul = this[0]
                        val verifikator = this[1]
                        // A sub-kegiatan the verifier has already answered is locked against
                        // editing.
                        if (verifikator.answers.isNotEmpty()) {
                            subKegiatanDao.update(sk.copy(locked = true))
                        }
                        // Verifier rows are stored with the flag false and proposer rows with
                        // true, the same convention getSurveySummary and saveQuestion rely on.
                        verifikator.fotos.forEach { f ->
                            photoDao.insert(f.toEntity(sk.id, null, false))
                        }

                        verifikator.areas.forEach { ar ->
                            areaDao.insert(ar.toEntity(sk.id, false))
                        }

                        verifikator.answers.forEach { ans ->
                            answerDao.insert(ans.toEntity(sk.id, false))
                        }

                        verifikator.pendanaan.forEach { pend ->
                            answerDao.insert(pend.toEntity(sk.id, false))
                        }

                        // proposer photos are downloaded only when the verifier has none yet
                        pengusul.fotos.forEach { f ->
                            val uri: Uri? = if (verifikator.fotos.isEmpty()) {
                                // The name combines the aksi, the remote sub-kegiatan id and the
                                // photo name, so proposer images are traceable on disk.
                                val imgName = "IMG_P_${it.idAksi}_${sk.idRemote}_${f.nama}"
                                downloadImage(imgName, f.image)
                            } else
                                null
                            // A proposer photo gets a local uri only when it was downloaded, and
                            // savePhoto uploads only rows that carry a uri.
                            photoDao.insert(f.toEntity(sk.id, uri, true))
                        }

                        pengusul.areas.forEach { a ->
                            areaDao.insert(a.toEntity(sk.id, true))
                        }

                        pengusul.answers.forEach { ans ->
                            answerDao.insert(ans.toEntity(sk.id, true))
                            // When the verifier has no answers yet, each proposer answer is also
                            // stored as a verifier row, which prefills the verifier's form.
                            // Funding answers below follow the same rule.
                            if (verifikator.answers.isEmpty()) {
                                answerDao.insert(ans.toEntity(sk.id, false))
                            }
                        }

                        pengusul.pendanaan.forEach { pend ->
                            answerDao.insert(pend.toEntity(sk.id, true))
                            if (verifikator.pendanaan.isEmpty()) {
                                answerDao.insert(pend.toEntity(sk.id, false))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure stops the whole sync after logging, keeping rows already inserted
                // and leaving lastSync unchanged.
                e.printStackTrace()
                throw e
            }
        }

        // The sync time is stored as text in the default locale's date-time format, fixed to the
        // Asia/Jakarta zone.
        UserPrefs.lastSync = DateFormat.getDateTimeInstance().run {
            timeZone = TimeZone.getTimeZone("Asia/Jakarta")
            format(Calendar.getInstance().time)
        }
    }

    suspend fun finishAksi(kegiatan: Entities.Kegiatan) {
        // Returns early for an already finished aksi, so repeated calls send nothing.
        if (kegiatanDao.getById(kegiatan.idAksi).awaitFirst().isFinished) return
        // The remote status 2 is sent first. If it throws, nothing local changes, and unlike
        // syncData there is no retry.
        spectrumService.aktivitasUpdateV(RequestModel.UpdateAksiReq(kegiatan.idAksi, 2))
        kegiatanDao.update(kegiatan.copy(isFinished = true))
        val subKegiatans = subKegiatanDao.getByIdAksi(kegiatan.idAksi)
        subKegiatanDao.updateAll(subKegiatans.map { it.copy(locked = true) })
    }

    /**
     * Sends every area row the query returns in one addArea call.
     */
    internal suspend fun saveArea(subKegiatan: Entities.SubKegiatan) {
        val areas = areaDao.getBySubKegiatanAndDeleted(subKegiatan.id).awaitFirst().map {
            it.toRemote(subKegiatan)
        }
        spectrumService.addArea(areas).await()
    }

    /**
     * Reads the whole content into memory. If the resolver returns a null stream, the result is
     * the encoding of an empty array.
     */
    private fun convertUriToBase64(contentResolver: ContentResolver, uri: Uri): String {
        val inputStream = contentResolver.openInputStream(uri)
        val byteArrayOutputStream = ByteArrayOutputStream()
        inputStream?.use { it.copyTo(byteArrayOutputStream) }
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Photos without a uri are skipped. The remaining ones are sent together in a single addPhoto
     * call.
     */
    internal suspend fun savePhoto(contentResolver: ContentResolver, subKegiatan: Entities.SubKegiatan) {
        photoDao.getBySubKegiatan(subKegiatan.id).awaitFirst().filter {
            it.uri != null
        }.map {
            val photoUri = Uri.parse(it.uri)
            // Base64.DEFAULT breaks its output into lines, so the newlines are removed before the
            // data-URI prefix is attached.
            it.toRemote(subKegiatan, "data:image/jpeg;base64,${convertUriToBase64(contentResolver, photoUri).replace("\n", "")}")
        }.run {
            spectrumService.addPhoto(this).await()
        }
    }

    /**
     * The verifier's answers (flag false) go up in two calls, first the sub-kegiatan's own survey
     * type and then funding. The second call runs only if the first succeeds.
     */
    suspend fun saveQuestion(subKegiatan: Entities.SubKegiatan) {
        answerDao.allByKegiatanSurveyType(
            subKegiatan.id,
            subKegiatan.idTypeSurvey,
            false
        ).awaitFirst().run {
            spectrumService.saveSurvey(this.map { it.toRemote(subKegiatan) }).await()
        }
        answerDao.allByKegiatanSurveyType(
            subKegiatan.id,
            FUNDING_TYPE_SURVEY,
            false
        ).awaitFirst().run {
            spectrumService.saveSurvey(this.map { it.toRemote(subKegiatan) }).await()
        }
    }

    /**
     * Uploads the verifier's areas, photos and answers, then marks the sub-kegiatan sent
     * (SaveToRemote.kt).
     */
    fun saveToRemote(contentResolver: ContentResolver, subKegiatanId: Int): Completable =
        rxCompletable { saveToRemote(subKegiatanId, contentResolver) }

    /**
     * The three queries run one after another on the IO dispatcher.
     */
    suspend fun getSurveySummary(subKegiatanId: Int, idTypeSurvey: Int): SummaryWrapper = withContext(Dispatchers.IO) {
        // the last argument selects the proposer's (true) or the verifier's (false) answers
        SummaryWrapper(
            questionDao.allByTypeC(idTypeSurvey),
            answerDao.allByKegiatanSurveyType(subKegiatanId, idTypeSurvey, true).awaitFirst(),
            answerDao.allByKegiatanSurveyType(subKegiatanId, idTypeSurvey, false).awaitFirst()
        )
    }

    /**
     * Pairs a survey type's questions with the proposer's and the verifier's answers for the same
     * sub-kegiatan.
     */
    data class SummaryWrapper(val questions: List<Entities.Question>, val pengusulAnswer: List<Entities.Answer>, val verifikatorAnswer: List<Entities.Answer>)
}
