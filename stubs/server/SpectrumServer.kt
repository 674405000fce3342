// Stand-in for the app's server, which cannot be reached from here: a small HTTP server on this
// machine (the JDK's com.sun.net.httpserver and Gson) that serves every call of the app's
// SpectrumRemoteService from stubs/server/data.json (users, activities, sub-activities,
// questions). Login checks the password and hands out a token that every other call must carry;
// uploads (answers, areas, photos, activity status) are kept in memory and come back in later
// downloads. Tests start it with SpectrumServer.start(); `main` serves it on a fixed port.
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID

object SpectrumServer {
    private const val FUNDING_SURVEY = 1000
    private const val VERIFIER = 9

    private val gson = Gson()
    private var http: HttpServer? = null
    private lateinit var data: JsonObject
    private val sessions = mutableMapOf<String, JsonObject>()

    // Uploads, keyed by "role/id_sub_kegiatan" (answers also by "/id_type_survey")
    private val areas = mutableMapOf<String, List<JsonObject>>()
    private val photos = mutableMapOf<String, List<JsonObject>>()
    private val answers = mutableMapOf<String, List<JsonObject>>()
    private val images = mutableListOf<ByteArray>()

    private class Failure(val code: Int, message: String) : Exception(message)

    /**
     * Serves on localhost at the given port (0 picks a free one) with the data file's contents and
     * no uploads; returns the bound port.
     */
    @Synchronized
    fun start(port: Int = 0, dataFile: File = File("stubs/server/data.json")): Int {
        stop()
        data = JsonParser.parseString(dataFile.readText()).asJsonObject
        listOf(sessions, areas, photos, answers).forEach { it.clear() }
        images.clear()
        val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
        server.createContext("/") { handle(it) }
        server.start()
        http = server
        return server.address.port
    }

    @Synchronized
    fun stop() {
        http?.stop(0)
        http = null
    }

    @JvmStatic
    fun main(args: Array<String>) {
        val port = start(args.firstOrNull()?.toInt() ?: 8089)
        println("Serving on http://localhost:$port/")
    }

    private fun handle(exchange: HttpExchange) {
        val (code, result) = try {
            200 to synchronized(this) { route(exchange) }
        } catch (e: Failure) {
            e.code to error(e.code, e.message)
        } catch (e: Exception) {
            400 to error(400, "Permintaan tidak valid: ${e.message}")
        }
        val bytes = if (result is ByteArray) result else gson.toJson(result as JsonElement).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (result is ByteArray) "image/jpeg" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun error(code: Int, message: String?) = JsonObject().apply {
        addProperty("status", code)
        addProperty("message", message)
    }

    private fun ok(payload: JsonElement) = JsonObject().apply {
        addProperty("status", 200)
        addProperty("message", "OK")
        add("data", payload)
    }

    private fun route(exchange: HttpExchange): Any {
        val path = exchange.requestURI.path.trimEnd('/')
        // A status in the system property spectrum.server.failNext ("500", or "500 /subkegiatan" for
        // the next request to that path) answers that request instead of serving it (a server fault; a
        // property reaches the server from tests' class loaders too)
        System.getProperty("spectrum.server.failNext")?.split(" ")?.takeIf { it.size == 1 || it[1] == path }?.let {
            System.clearProperty("spectrum.server.failNext")
            throw Failure(it[0].toInt(), "Kesalahan server")
        }
        val query = exchange.requestURI.rawQuery?.split("&")?.associate {
            it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        } ?: emptyMap()
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonNull.INSTANCE else JsonParser.parseString(text)
        if (path == "/login") return ok(login(body.asJsonObject))
        if (path.startsWith("/image/")) {
            return images.getOrNull(path.substringAfterLast('/').toInt()) ?: throw Failure(404, "Foto tidak ditemukan")
        }
        val user = sessions[exchange.requestHeaders.getFirst("access-token")]
            ?: throw Failure(401, "Sesi berakhir, silakan masuk kembali")
        val role = user.int("role")!!
        val host = "http://${exchange.requestHeaders.getFirst("Host")}/"
        return ok(when {
            path == "/proklim" -> kegiatan().filter { it.int("id_pengusul") == user.int("id") }.toArray()
            path == "/proklim/available" -> resource(user, "new_request", user.str("instansi"), user.int("tahun"))
            path == "/proklim/selected" -> resource(user, "selected", user.str("instansi"), user.int("tahun"))
            path == "/proklim/resource" -> body.asJsonObject.let {
                resource(user, it.str("type"), it.str("instansi"), it.int("tahun"))
            }
            path == "/subkegiatan" -> subKegiatan().filter { it.int("id_aksi") == body.asJsonObject.int("id_aksi") }.toArray()
            path.startsWith("/survey/") -> data.getAsJsonArray("questions").map { it.asJsonObject }
                .filter { it.int("id_type_survey") == path.substringAfterLast('/').toInt() }.toArray()
            path == "/answer/pengusul" -> allAnswer(1, query.getValue("id_sub_kegiatan").toInt())
            path == "/answer/verifikator" -> allAnswer(VERIFIER, query.getValue("id_sub_kegiatan").toInt())
            path == "/answer" -> body.asJsonObject.int("id_sub_kegiatan")!!.let {
                JsonArray().apply { add(allAnswer(1, it)); add(allAnswer(VERIFIER, it)) }
            }
            path == "/aktivitas" -> updateAksi(user, body.asJsonObject)
            path == "/area" -> store(areas, role, body) { area(it) }
            path == "/photo" -> store(photos, role, body) { photo(it, host) }
            path == "/survey" -> store(answers, role, body, "id_type_survey") { answer(it) }
            else -> throw Failure(404, "Alamat tidak dikenal: $path")
        })
    }

    private fun login(req: JsonObject): JsonObject {
        val user = data.getAsJsonArray("users").map { it.asJsonObject }
            .firstOrNull { it.str("username") == req.str("username") && it.str("password") == req.str("password") }
            ?: throw Failure(401, "Username atau password salah")
        val token = UUID.randomUUID().toString()
        sessions[token] = user
        return user.deepCopy().apply {
            remove("password")
            addProperty("access-token", token)
        }
    }

    private fun kegiatan() = data.getAsJsonArray("kegiatan").map { it.asJsonObject }

    private fun subKegiatan() = data.getAsJsonArray("sub_kegiatan").map { it.asJsonObject }

    /**
     * A verifier's activities of their agency (a location's v_instansi) and year (tgl_mulai): those
     * no verifier has taken up yet, or those this verifier took up.
     */
    private fun resource(user: JsonObject, type: String?, instansi: String?, tahun: Int?) = kegiatan().filter { k ->
        val taken = k.int("id_verifikator")
        (instansi == null || k.getAsJsonArray("lokasi").any { it.asJsonObject.str("v_instansi") == instansi }) &&
            (tahun == null || k.str("tgl_mulai")!!.startsWith("$tahun")) &&
            when (type) {
                "new_request" -> taken == null
                "selected" -> taken == user.int("id")
                else -> throw Failure(400, "Jenis daftar tidak dikenal: $type")
            }
    }.toArray()

    /**
     * Status 1 is taken up, 2 finished; a verifier's update also records them as the activity's
     * verifier.
     */
    private fun updateAksi(user: JsonObject, req: JsonObject): JsonObject {
        val kegiatan = kegiatan().firstOrNull { it.int("id_aksi") == req.int("id_aksi") }
            ?: throw Failure(404, "Kegiatan tidak ditemukan")
        if (user.int("role") == VERIFIER) {
            kegiatan.add("id_verifikator", user.get("id"))
            kegiatan.add("status_verifikasi_spektrum", req.get("status"))
        } else {
            kegiatan.add("status_pelapor_spektrum", req.get("status"))
        }
        return JsonObject().apply { addProperty("message", "Status kegiatan diperbarui") }
    }

    /**
     * Each upload replaces what this role sent before for the same sub-activity (and survey type).
     */
    private fun store(
        into: MutableMap<String, List<JsonObject>>, role: Int, body: JsonElement, vararg keys: String,
        convert: (JsonObject) -> JsonObject
    ): JsonArray {
        val items = body.asJsonArray.map { it.asJsonObject }
        val stored = items.map(convert)
        items.indices.groupBy { i -> (listOf("id_sub_kegiatan") + keys).joinToString("/") { items[i].str(it)!! } }
            .forEach { (key, group) ->
                if (subKegiatan().none { it.int("id_kegiatan") == items[group[0]].int("id_sub_kegiatan") })
                    throw Failure(404, "Sub kegiatan tidak ditemukan")
                into["$role/$key"] = group.map { stored[it] }
            }
        return stored.toArray()
    }

    // An area's polygon (a GeoJSON Feature) is kept and answered as a string
    private fun area(req: JsonObject) = req.deepCopy().apply { addProperty("area", gson.toJson(req.get("area"))) }

    // The image arrives as a data URL and is answered as the address this server serves it at
    private fun photo(req: JsonObject, host: String) = req.deepCopy().apply {
        val image = req.str("image")!!
        if (image.startsWith("data:")) {
            images.add(Base64.getMimeDecoder().decode(image.substringAfter(",")))
            addProperty("image", "${host}image/${images.lastIndex}")
        }
    }

    private fun answer(req: JsonObject) = JsonObject().apply {
        listOf("id_type_survey", "id_question", "answer").forEach { add(it, req.get(it)) }
    }

    private fun allAnswer(role: Int, idSubKegiatan: Int): JsonObject {
        val sub = subKegiatan().firstOrNull { it.int("id_kegiatan") == idSubKegiatan }
            ?: throw Failure(404, "Sub kegiatan tidak ditemukan")
        val surveyAnswers = answers.filterKeys { it.startsWith("$role/$idSubKegiatan/") }.values.flatten()
        return JsonObject().apply {
            addProperty("id_aksi", sub.str("id_aksi"))
            addProperty("id_sub_kegiatan", idSubKegiatan.toString())
            add("areas", areas["$role/$idSubKegiatan"].orEmpty().toArray())
            add("fotos", photos["$role/$idSubKegiatan"].orEmpty().toArray())
            add("answers", surveyAnswers.filter { it.int("id_type_survey") != FUNDING_SURVEY }.toArray())
            add("pendanaan", surveyAnswers.filter { it.int("id_type_survey") == FUNDING_SURVEY }.toArray())
        }
    }

    private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

    private fun JsonObject.int(key: String): Int? = get(key)?.takeUnless { it.isJsonNull }?.asInt

    private fun List<JsonObject>.toArray() = JsonArray().also { array -> forEach { array.add(it) } }
}
