/*
 * Retrofit description of the server's API, with create building the client. Suspend methods
 * return the decoded BaseResponse directly. Methods that return a Call leave execution to the
 * caller, who can run them through retryAwait, which clones the Call for each attempt. Gson is
 * extended with the Mapbox GeoJSON and Geometry adapters, so geometry in bodies is read and
 * written as GeoJSON.
 */
package com.ixvitec.spectrum.data.remote

import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.model.BaseResponse
import com.ixvitec.spectrum.data.model.RequestModel
import com.ixvitec.spectrum.data.model.ResponseModel
import com.google.gson.GsonBuilder
import com.mapbox.geojson.GeometryAdapterFactory
import com.mapbox.geojson.gson.GeoJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SpectrumRemoteService {

    @POST("login")
    suspend fun login(@Body req: RequestModel.LoginReq): BaseResponse<ResponseModel.Login>

    @GET("proklim")
    suspend fun getProklim(): BaseResponse<List<ResponseModel.Kegiatan>>

    @GET("proklim/available")
    suspend fun getProklimV(): BaseResponse<List<ResponseModel.Kegiatan>>

    @GET("proklim/selected")
    suspend fun getSelectedProklimV(): BaseResponse<List<ResponseModel.Kegiatan>>

    /**
     * This endpoint returns a Call rather than suspending, so the caller decides when to run it
     * and may retry it.
     */
    @POST("proklim/resource")
    fun getProklims(@Body req: RequestModel.GetResourceReq): Call<BaseResponse<List<ResponseModel.Kegiatan>>>

    @POST("subkegiatan")
    suspend fun getSubKegiatan(@Body req: RequestModel.SubKegiatanReq): BaseResponse<List<ResponseModel.SubKegiatan>>

    /**
     * The type number fills the path, so for example 2 requests survey/2.
     */
    @GET("survey/{type}")
    fun getSurvey(@Path("type") idTypeSurvey: Int): Call<BaseResponse<List<Entities.Question>>>

    /**
     * Both ids travel as query parameters, so for example 3 and 7 give
     * answer/pengusul?id_aksi=3&id_sub_kegiatan=7.
     */
    @GET("answer/pengusul")
    suspend fun getAnswerSubkegiatanP(
        @Query("id_aksi") idAksi: Int,
        @Query("id_sub_kegiatan") idSubKegiatan: Int
    ): BaseResponse<ResponseModel.AllAnswer>

    @GET("answer/verifikator")
    suspend fun getAnswerSubkegiatanV(
        @Query("id_aksi") idAksi: Int,
        @Query("id_sub_kegiatan") idSubKegiatan: Int
    ): BaseResponse<ResponseModel.AllAnswer>

    /**
     * The response's data list is declared nullable, so callers must handle a response without it.
     */
    @POST("answer")
    fun getSurveyAnswer(@Body req: RequestModel.GetSurveyAnswerReq): Call<BaseResponse<List<ResponseModel.AllAnswer>?>>

    @POST("aktivitas")
    suspend fun aktivitasUpdateV(@Body req: RequestModel.UpdateAksiReq): BaseResponse<ResponseModel.Message>

    /**
     * A whole list of areas is sent in one request body.
     */
    @POST("area")
    fun addArea(@Body req: List<RequestModel.AreaReq>): Call<BaseResponse<List<ResponseModel.Area>>>

    @POST("photo")
    fun addPhoto(@Body req: List<RequestModel.PhotoReq>): Call<BaseResponse<List<ResponseModel.Photo>>>

    @POST("survey")
    fun saveSurvey(@Body req: List<RequestModel.AnswerReq>): Call<BaseResponse<List<ResponseModel.SurveyAnswer>>>

    companion object {
        /**
         * The base URL is the system property spectrum.server.url when set, else the server_url
         * string; every call carries the stored user's access token. An area's Feature is sent
         * as GeoJSON.
         */
        fun create(): SpectrumRemoteService {
            // The interceptor reads the token again for every request, so a login or logout after
            // create takes effect without building a new client.
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val token = UserPrefs.user?.accessToken
                    val request = chain.request()
                    chain.proceed(
                        if (token == null) request
                        else request.newBuilder().header("access-token", token).build()
                    )
                }
                .build()
            return Retrofit.Builder()
                .baseUrl(System.getProperty("spectrum.server.url") ?: BaseApp.context.getString(R.string.server_url))
                .client(client)
                .addConverterFactory(
                    GsonConverterFactory.create(
                        GsonBuilder()
                            .registerTypeAdapterFactory(GeoJsonAdapterFactory.create())
                            .registerTypeAdapterFactory(GeometryAdapterFactory.create())
                            .create()
                    )
                )
                .build()
                .create(SpectrumRemoteService::class.java)
        }
    }
}
