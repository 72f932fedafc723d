// Stand-in for the remote music service (catalog API, secure login API, stream player endpoint,
// artwork and audio hosts) and for the cross-promotion JSON file host, neither of which can be
// reached here. It is a small HTTP server on 127.0.0.1 (free port) that answers from the made-up
// catalog in the class-path resource /musicservice/catalog.json.
//
// Usage:
//     val server = MusicServer().start()
//     route(context, server)   // RequestAPI.requestAPI and the Picasso singleton now reach it
//     ...
//     server.requests          // "path?query" (decoded) of every request received
//     server.stop()
package musicservice

import android.content.Context
import com.draderio.songkickconcerts.api.RequestAPI
import com.draderio.songkickconcerts.api.RequestAPITemplate
import com.draderio.songkickconcerts.config.AppConfig
import com.draderio.songkickconcerts.util.GsonUtil
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.Deflater

class MusicServer {
    /** Every request received, as "path?query" with the query decoded; safe to read from tests. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())

    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
    val port: Int = http.address.port
    val baseUrl: String = "http://127.0.0.1:$port/"

    private val gson = GsonBuilder().serializeNulls().create()
    private val data: JsonObject = MusicServer::class.java.getResourceAsStream("/musicservice/catalog.json")!!
        .use { gson.fromJson(InputStreamReader(it, Charsets.UTF_8), JsonObject::class.java) }
    private val shows: List<JsonObject> = data.getAsJsonArray("shows").map { it.asJsonObject }
    private val account: JsonObject = data.getAsJsonObject("account")
    private val tokens = ConcurrentHashMap<String, String>()
    private var executor: ExecutorService? = null

    fun start(): MusicServer {
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, fail(e.toString(), 500))
            } finally {
                exchange.close()
            }
        }
        val pool = Executors.newCachedThreadPool()
        executor = pool
        http.executor = pool
        http.start()
        return this
    }

    fun stop() {
        http.stop(0)
        executor?.shutdownNow()
    }

    private class Reply(val status: Int, val body: ByteArray, val type: String)

    private fun json(element: JsonElement, status: Int = 200) =
        Reply(status, gson.toJson(element).toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")

    private fun wrap(element: JsonElement) = json(JsonObject().apply { add("Response", element) })

    private fun fail(message: String, status: Int = 404) =
        json(JsonObject().apply { add("Response", JsonNull.INSTANCE); addProperty("error", message) }, status)

    private fun send(exchange: HttpExchange, reply: Reply) {
        exchange.responseHeaders.set("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, reply.body.size.toLong())
        exchange.responseBody.write(reply.body)
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val q = parseQuery(exchange.requestURI.rawQuery)
        requests.add(path + (exchange.requestURI.query?.let { "?$it" } ?: ""))
        val reply = when {
            path == "/api.aspx" -> catalogApi(q)
            path == "/secureApi.aspx" -> secureApi(q)
            path == "/bigriver/subPlayer.aspx" -> stream(q)
            path == "/s/0000000000000000/cross_config_music_tv.json" -> json(data.get("promotion"))
            path.startsWith("/audio/") && path.endsWith(".wav") -> audio(path)
            path.startsWith("/img/") -> Reply(200, png(path), "image/png")
            else -> fail("unknown path $path")
        }
        send(exchange, reply)
    }

    private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split("&")
        .filter { it.isNotEmpty() }
        .associate {
            val key = it.substringBefore("=")
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }

    // ---- catalog -------------------------------------------------------------------------------

    /** A show as a Container / list item: everything but its song list. */
    private fun item(show: JsonObject): JsonObject = show.deepCopy().apply { remove("songs") }

    private fun items(list: List<JsonObject>) = JsonArray().apply { list.forEach { add(item(it)) } }

    private fun dateKey(show: JsonObject): String {
        val (m, d, y) = show.get("performanceDate").asString.split("/")
        return y + m + d
    }

    private fun newestFirst(list: List<JsonObject>) = list.sortedByDescending { dateKey(it) }

    private fun sales(show: JsonObject) = show.get("salesAllTime").asInt

    private fun songsOf(show: JsonObject) = show.getAsJsonArray("songs").map { it.asJsonObject }

    private fun artists(keep: (Int) -> Boolean) =
        JsonArray().apply { data.getAsJsonArray("artists").filter { keep(it.asJsonObject.get("artistID").asInt) }.forEach { add(it) } }

    private fun catalogApi(q: Map<String, String>): Reply = when (q["method"]) {
        "catalog.featuredMain" -> wrap(items(newestFirst(shows).take(8)))
        "catalog.artists.featured" -> wrap(artists { true })
        "catalog.showYearCatalog" -> wrap(JsonArray().apply {
            shows.map { it.get("performanceDateYear").asString }.distinct().sortedDescending().forEach { add(it) }
        })
        "catalog.artists" -> {
            val year = q["year"]?.takeIf { it.isNotEmpty() }
            val ids = shows.filter { year == null || it.get("performanceDateYear").asString == year }
                .map { it.get("artistID").asInt }.toSet()
            wrap(JsonObject().apply { add("artists", artists { it in ids }) })
        }
        "catalog.search" -> wrap(search(q["searchStr"].orEmpty()))
        "catalog.topsingles" -> wrap(JsonObject().apply { add("popularSinglesItems", topSingles(q)) })
        "catalog.containersAll" -> wrap(JsonObject().apply { add("containers", items(containersAll(q))) })
        "catalog.container" -> {
            val show = shows.firstOrNull { it.get("containerID").asString == q["containerID"] }
            if (show == null) fail("no container ${q["containerID"]}") else wrap(show.deepCopy())
        }
        "catalog.songCatalog" -> wrap(data.getAsJsonArray("songs"))
        else -> fail("unknown method ${q["method"]}")
    }

    private fun search(text: String): JsonObject {
        val groups = JsonArray()
        fun group(kind: String, header: String, matched: String, found: List<JsonObject>) {
            groups.add(JsonObject().apply {
                addProperty("scHeader", "$header: $matched")
                addProperty("matchedStr", matched)
                addProperty("strMatchType", kind)
                addProperty("matchType", 2)
                add("catalogSearchResultItems", items(newestFirst(found)))
            })
        }
        fun hit(value: String) = text.isNotBlank() && value.contains(text.trim(), ignoreCase = true)
        shows.map { it.get("artistName").asString }.distinct().filter { hit(it) }.forEach { name ->
            group("artist", "Artist", name, shows.filter { it.get("artistName").asString == name })
        }
        shows.map { it.get("venue").asString }.distinct().filter { hit(it) }.forEach { venue ->
            group("venue", "Venue", venue, shows.filter { it.get("venue").asString == venue })
        }
        shows.flatMap { s -> songsOf(s).map { it.get("songTitle").asString } }.distinct().filter { hit(it) }.forEach { title ->
            group("song", "Song", title, shows.filter { s -> songsOf(s).any { it.get("songTitle").asString == title } })
        }
        val typeContainer = JsonObject().apply {
            addProperty("matchType", 2)
            add("catalogSearchContainers", groups)
        }
        return JsonObject().apply { add("catalogSearchTypeContainers", JsonArray().apply { add(typeContainer) }) }
    }

    private fun topSingles(q: Map<String, String>): JsonArray {
        val artist = q["id"]?.takeIf { it.isNotEmpty() }
        val limit = q["limit"]?.toIntOrNull() ?: 20
        val tracks = shows.filter { artist == null || it.get("artistID").asString == artist }
            .flatMap { show -> songsOf(show).map { show to it } }
            .sortedWith(compareByDescending<Pair<JsonObject, JsonObject>> { sales(it.first) }
                .thenBy { it.second.get("trackNum").asInt })
            .take(limit)
        return JsonArray().apply {
            tracks.forEach { (show, song) ->
                add(JsonObject().apply {
                    add("trackID", song.get("trackID"))
                    add("songID", song.get("songID"))
                    add("songTitle", song.get("songTitle"))
                    add("trackNum", song.get("trackNum"))
                    add("discNum", song.get("discNum"))
                    add("setNum", song.get("setNum"))
                    add("artistID", show.get("artistID"))
                    add("artistName", show.get("artistName"))
                    add("showDate", show.get("performanceDate"))
                    add("parentContainerID", show.get("containerID"))
                    add("containerTitle", show.get("licensorName"))
                    add("sales", show.get("salesAllTime"))
                    add("img", show.get("img").deepCopy())
                })
            }
        }
    }

    private fun containersAll(q: Map<String, String>): List<JsonObject> {
        val artist = q["artistList"]?.takeIf { it.isNotEmpty() }
        val song = q["songsPlayed"]?.takeIf { it.isNotEmpty() }
        val found = shows.filter { artist == null || it.get("artistID").asString == artist }
            .filter { s -> song == null || songsOf(s).any { it.get("songTitle").asString.equals(song, ignoreCase = true) } }
        val asc = q["sortType"] != "desc"
        val sorted = when (q["sortBy"]) {
            "performanceDate" -> if (asc) found.sortedBy { dateKey(it) } else newestFirst(found)
            "latest" -> if (asc) newestFirst(found) else found.sortedBy { dateKey(it) }
            "popular" -> if (asc) found.sortedByDescending { sales(it) } else found.sortedBy { sales(it) }
            else -> newestFirst(found)
        }
        val start = (q["startOffset"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val limit = q["limit"]?.toIntOrNull() ?: sorted.size
        return sorted.drop(start - 1).take(limit)
    }

    // ---- secure API and stream -----------------------------------------------------------------

    private fun secureApi(q: Map<String, String>): Reply {
        val user = account.get("user").asString
        return when (q["method"]) {
            "session.getUserToken" ->
                if (q["user"] == user && q["pw"] == account.get("password").asString) {
                    val token = UUID.randomUUID().toString().replace("-", "")
                    tokens[token] = user
                    wrap(JsonObject().apply { addProperty("tokenValue", token) })
                } else fail("wrong user or password", 401)
            "user.getSubscriberInfo" ->
                if (q["user"] == user && tokens[q["token"].orEmpty()] == user) {
                    wrap(JsonObject().apply {
                        add("userID", account.get("userID"))
                        add("subscriptionInfo", JsonObject().apply {
                            for (key in listOf("subscriptionID", "subCostplanIDAccessList", "startDateStamp", "endDateStamp")) {
                                add(key, account.get(key))
                            }
                        })
                    })
                } else fail("invalid token", 401)
            else -> fail("unknown method ${q["method"]}")
        }
    }

    private fun stream(q: Map<String, String>): Reply {
        val subscribed = listOf("nn_userID" to "userID", "subscriptionID" to "subscriptionID",
            "subCostplanIDAccessList" to "subCostplanIDAccessList").all { (param, key) -> q[param] == account.get(key).asString }
        if (!subscribed) return fail("no valid subscription", 403)
        val trackID = q["trackID"].orEmpty()
        if (shows.none { s -> songsOf(s).any { it.get("trackID").asString == trackID } }) return fail("unknown track $trackID")
        return json(JsonObject().apply {
            addProperty("streamLink", "${baseUrl}audio/$trackID.wav")
            addProperty("userID", account.get("userID").asString)
            addProperty("subContentAccess", 1)
            addProperty("stashContentAccess", 0)
            addProperty("mason", "stand-in")
            addProperty("streamer", "musicservice")
        })
    }

    // ---- generated media -----------------------------------------------------------------------

    /** Half a second of a 16-bit mono 8 kHz sine tone, its pitch taken from the track id. */
    private fun audio(path: String): Reply {
        val trackID = path.removePrefix("/audio/").removeSuffix(".wav")
        if (shows.none { s -> songsOf(s).any { it.get("trackID").asString == trackID } }) return fail("unknown track $trackID")
        val rate = 8000
        val samples = rate / 2
        val pitch = 220.0 + (trackID.toInt() % 24) * 20
        val bytes = ByteArrayOutputStream()
        fun le(v: Int, n: Int) = repeat(n) { bytes.write((v shr (8 * it)) and 0xFF) }
        bytes.write("RIFF".toByteArray()); le(36 + samples * 2, 4); bytes.write("WAVEfmt ".toByteArray())
        le(16, 4); le(1, 2); le(1, 2); le(rate, 4); le(rate * 2, 4); le(2, 2); le(16, 2)
        bytes.write("data".toByteArray()); le(samples * 2, 4)
        for (i in 0 until samples) le((Math.sin(2 * Math.PI * pitch * i / rate) * 8000).toInt(), 2)
        return Reply(200, bytes.toByteArray(), "audio/wav")
    }

    /** A 16x16 PNG of one colour taken from the path. */
    private fun png(path: String): ByteArray {
        val size = 16
        val colour = path.hashCode()
        val raw = ByteArrayOutputStream()
        repeat(size) {
            raw.write(0)
            repeat(size) { raw.write(colour shr 16); raw.write(colour shr 8); raw.write(colour) }
        }
        val deflater = Deflater()
        deflater.setInput(raw.toByteArray())
        deflater.finish()
        val zipped = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        while (!deflater.finished()) zipped.write(buffer, 0, deflater.deflate(buffer))
        deflater.end()
        val out = ByteArrayOutputStream()
        val stream = DataOutputStream(out)
        fun chunk(type: String, body: ByteArray) {
            stream.writeInt(body.size)
            val typed = type.toByteArray() + body
            stream.write(typed)
            stream.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        stream.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        val header = ByteArrayOutputStream()
        DataOutputStream(header).apply { writeInt(size); writeInt(size); write(byteArrayOf(8, 2, 0, 0, 0)) }
        chunk("IHDR", header.toByteArray())
        chunk("IDAT", zipped.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}

/** The stand-in that route() last pointed the app at; the shared client rewrites to it. */
@Volatile
private var routedServer: MusicServer? = null

/** One client for all routed traffic: every URL keeps its path and query but goes to the stand-in. */
private val routingClient: OkHttpClient by lazy {
    OkHttpClient.Builder().addInterceptor { chain ->
        val target = routedServer ?: throw IOException("no music stand-in routed")
        val request = chain.request()
        val url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(target.port).build()
        chain.proceed(request.newBuilder().url(url).build())
    }.build()
}

/**
 * Points the app's API (RequestAPI.requestAPI) and, once per JVM, the Picasso singleton at the
 * given stand-in. Call before anything uses Picasso.get(), or artwork keeps its default loader.
 */
fun route(context: Context, server: MusicServer) {
    routedServer = server
    RequestAPI.requestAPI = Retrofit.Builder()
        .baseUrl(AppConfig.DEFAULT_API_URL)
        .client(routingClient)
        .addConverterFactory(GsonConverterFactory.create(GsonUtil.gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(RequestAPITemplate::class.java)
    try {
        Picasso.setSingletonInstance(
            Picasso.Builder(context.applicationContext ?: context).downloader(OkHttp3Downloader(routingClient)).build()
        )
    } catch (e: IllegalStateException) {
        // Already installed by an earlier route() in this JVM; it follows routedServer anyway.
    }
}
