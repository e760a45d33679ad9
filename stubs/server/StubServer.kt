// Stand-in for the valet REST server, for local runs and tests: it answers every call the app makes
// from an in-memory store seeded from stubs/server/seed.json, and keeps S3 uploads, on 127.0.0.1 only.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID

/** The app's text of R.string.duplicate_entry (res/values/values.xml), which it compares with "Msg". */
const val DUPLICATE_ENTRY = "Car with this number already exists"

/** Server status of a car the guest has driven away (the app's 3); other codes are live cars. */
private const val CHECKED_OUT = 5

private val STATUS_FIELDS = setOf("status", "requestedSrc", "collectedTime", "dropTime", "reqTime",
    "valetSentTime", "arrivalTime", "pickupTime", "pDriver", "ispDriverAssigned", "dDriver", "pLot")

class StubServer(private val port: Int) {
    private val gson = Gson()
    private val iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
    private val seed = JsonParser.parseString(
        StubServer::class.java.classLoader.getResource("server/seed.json")!!.readText()).asJsonObject
    private fun list(name: String) = seed.getAsJsonArray(name).map { it.asJsonObject }

    val outlets = list("outlets")
    val logins = list("logins")
    val roles = list("roles").associateBy { it.str("_id") }
    val employees = list("employees")
    val parkingLots = list("parkingLots")
    /** Cars as the app's Car JSON, with server status codes, plus the restoUqId and companyGroupId sent. */
    val cars = mutableListOf<JsonObject>()
    /** Messages sent to guests that their car has arrived. */
    val messages = mutableListOf<JsonObject>()
    /** FCM registrations by device id. */
    val fcmIds = mutableMapOf<String, JsonObject>()
    val appVersions = mutableListOf<JsonObject>()
    /** S3 objects by "bucket/key". */
    val objects = mutableMapOf<String, ByteArray>()
    private val sessions = mutableMapOf<String, JsonObject>()
    private var server: HttpServer? = null
    private var boundPort = 0

    /** Starts on 127.0.0.1 and returns the bound port (port 0 takes a free one). */
    fun start(): Int {
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        httpServer.createContext("/") { ex -> synchronized(this) { handle(ex) } }
        httpServer.start()
        server = httpServer
        boundPort = httpServer.address.port
        return boundPort
    }

    fun stop() {
        server?.stop(0)
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val body = ex.requestBody.readBytes()
            if (!path.startsWith("/admin/") && !path.startsWith("/api/") && !path.startsWith("/pos/")) return s3(ex, path, body)
            val query = ex.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val json = if (body.isEmpty()) JsonObject() else JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject
            if (ex.requestMethod == "POST" && path == "/admin/") return login(ex, json)
            val token = ex.requestHeaders.getFirst("Cookie").orEmpty().split(";").map { it.trim() }
                .firstOrNull { it.startsWith("connect.sid=") }?.substringAfter("=")
            val login = sessions[token] ?: return send(ex, 401, obj("status" to 0, "message" to "Unauthorized"))
            val group = outlets.first { it.str("_id") == login.str("restaurant") }.str("companyGroupId")
            val answer = api(ex.requestMethod + " " + path, query, json, token!!, login, group)
            send(ex, if (answer == null) 404 else 200, answer ?: obj("status" to 0, "message" to "Not found"))
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, obj("status" to 0, "message" to e.toString()))
        } finally {
            ex.close()
        }
    }

    private fun login(ex: HttpExchange, json: JsonObject) {
        val login = logins.firstOrNull {
            it.str("email").equals(json.str("username"), ignoreCase = true) && it.str("password") == json.str("password")
        } ?: return send(ex, 200, obj("resultCode" to 0, "clientMessage" to "Invalid email or password"))
        val token = UUID.randomUUID().toString()
        sessions[token] = login
        ex.responseHeaders.add("Set-Cookie", "connect.sid=$token; Path=/; HttpOnly")
        send(ex, 200, obj("resultCode" to 1, "clientMessage" to "Logged in"))
    }

    /** Answers one call of a signed-in restaurant of company group [group]; null for an unknown call. */
    private fun api(route: String, query: Map<String, String>, json: JsonObject, token: String, login: JsonObject, group: String): JsonObject? {
        // Outlets and cars of other company groups stay out of sight.
        fun outlet(id: String?) = outlets.firstOrNull { it.str("_id") == id && it.str("companyGroupId") == group }
        fun carsAt(id: String?) = if (outlet(id) == null) emptyList() else cars.filter { it.str("restoUqId") == id }
        fun ids(outlets: JsonElement?) = outlets?.asJsonArray?.map { it.asString }?.filter { outlet(it) != null }.orEmpty()
        fun valet(car: JsonObject?) = if (car == null) obj("status" to 0, "Msg" to "No such valet") else obj("status" to 1, "valet" to car)
        return when (route) {
            "GET /admin/fetchOutletMigrationStatus" -> obj("status" to 200, "restaurant" to
                pick(outlet(login.str("restaurant"))!!, "_id", "restaurantName", "customer_migration", "companyGroupId"))
            "POST /admin/employeeByOutlet" -> {
                val groupOutlets = if (outlet(json.str("outlets")) == null) emptyList() else outlets.filter { outlet(it.str("_id")) != null }
                obj("data" to JsonArray().apply { employees.mapNotNull { employee(it, groupOutlets) }.forEach { add(it) } })
            }
            "POST /api/employeeHealth" -> {
                val employee = employees.firstOrNull { it.str("_id") == json.str("employeeId") && it.str("status") == "1" }
                    ?.let { employee(it, ids(json["outlets"]).map { id -> outlet(id)!! }) }
                obj("employeeHealth" to (employee != null), "data" to JsonArray().apply { employee?.let { add(it) } })
            }
            "GET /admin/getrestaurantconfig" -> outlet(query["restoUqId"])?.let {
                pick(it, "_id", "restaurantName", "apptextColor", "appbgColor", "appactionbarColor",
                    "appactionbartitleColor", "appLogo", "FbLgoEnb", "contactInfo")
            }
            "POST /api/valet/getparkinglots" -> {
                val outletIds = ids(json["outlets"])
                val lots = parkingLots.filter { lot -> lot.getAsJsonArray("restId").any { it.asString in outletIds } }.map { lot ->
                    lot.deepCopy().apply {
                        addProperty("occupiedCapacity", cars.count { it.str("pLot") == lot.str("_id") && it.str("status") != "$CHECKED_OUT" })
                    }
                }
                obj("message" to "success", "data" to JsonArray().apply { lots.forEach { add(it) } })
            }
            "POST /api/valet/getsettingsbyoutlets" -> outlet(json.str("restId"))
                ?.let { obj("message" to "success", "data" to it["settings"]) } ?: obj("message" to "failure")
            "POST /admin/addAppVersion" -> obj("status" to 1).also { appVersions.add(json) }
            "GET /admin/logout" -> obj("status" to 1).also { sessions.remove(token) }
            "POST /pos/updateValetFCMId" -> obj("status" to 1).also {
                if (json.str("fcmID").isEmpty()) fcmIds.remove(json.str("deviceId")) else fcmIds[json.str("deviceId")] = json
            }
            "GET /admin/getValets" -> {
                val found = if (query["status"] == null) carsAt(query["restoUqId"]).filter { it.str("status") != "$CHECKED_OUT" }
                else {
                    // The app asks only for checked-out cars, whose time is pickupTime.
                    val start = Instant.parse(query["start"])
                    val end = Instant.parse(query["end"])
                    carsAt(query["restoUqId"]).filter {
                        it.str("status") == query["status"] && it.str("pickupTime").isNotEmpty() &&
                            Instant.parse(it.str("pickupTime")) in start..end
                    }
                }
                obj("status" to 1, "valets" to JsonArray().apply { found.forEach { add(it) } })
            }
            "POST /admin/addvalet", "POST /admin/editvalet" ->
                if (outlet(json.str("restoUqId")) == null) obj("status" to 2) else saveCar(json, carsAt(json.str("restoUqId")))
            "POST /admin/updateValetStatus" -> {
                val car = carsAt(json.str("restoUqId")).firstOrNull { it.str("_id") == json.str("_id") }
                car?.let { json.entrySet().filter { it.key in STATUS_FIELDS }.forEach { (k, v) -> car.add(k, v) } }
                valet(car)
            }
            "POST /admin/getCarDetailsByOtp" -> valet(carsAt(json.str("restoUqId"))
                .firstOrNull { it.str("otp") == json.str("otp") && it.str("status") != "$CHECKED_OUT" })
            "GET /admin/getValetStatus" -> valet(carsAt(query["restoUqId"]).firstOrNull { it.str("_id") == query["_id"] })
            "GET /admin/sendValetArrivedMsg" -> {
                val car = cars.firstOrNull { it.str("_id") == query["_id"] && outlet(it.str("restoUqId")) != null }
                car?.let {
                    messages.add(obj("_id" to it["_id"], "guestname" to it["guestname"], "guestphoneno" to it["guestphoneno"],
                        "text" to "Your car ${it.str("carNumber")} has arrived at ${outlet(it.str("restoUqId"))!!.str("restaurantName")}",
                        "time" to iso.format(Instant.now())))
                }
                obj("status" to if (car == null) 0 else 1)
            }
            "GET /admin/carNumberCheck" -> {
                val digits = query["carNumber"].orEmpty()
                // One answer per car: the latest entry of each number that ends with the digits.
                val found = cars.filter { outlet(it.str("restoUqId")) != null && digits.isNotEmpty() && it.str("carNumber").endsWith(digits) }
                    .associateBy { it.str("carNumber") }.values
                obj("status" to 1, "valets" to JsonArray().apply {
                    found.forEach {
                        add(obj("_id" to it["_id"], "Name" to it["guestname"], "Phone" to it["guestphoneno"],
                            "premium" to it["premium"], "vType" to it["vType"], "carNumSplit" to it["carNumSplit"]))
                    }
                })
            }
            "POST /api/dinein/fetchUserProfileB2B" -> cars.lastOrNull {
                it.str("guestphoneno") == json.str("phno") && json.str("companyGroupId") == group && outlet(it.str("restoUqId")) != null
            }?.let { obj("status" to 1, "guestname" to it["guestname"], "guestphoneno" to it["guestphoneno"]) } ?: obj("status" to 0)
            "GET /api/s3Config" -> obj("status" to 1, "data" to obj(
                "accessKey" to "stub-access-key", "secretKey" to "stub-secret-key", "region" to "ap-south-1",
                "bucket" to "example-bucket", "endpoint" to "http://127.0.0.1:$boundPort"))
            else -> null
        }
    }

    /**
     * Adds a car or edits one, found by _id or else by clientLocalId (so an entry made offline, which has no
     * _id yet, is created by its edit). A new car whose number is already live at the outlet is refused.
     */
    private fun saveCar(json: JsonObject, outletCars: List<JsonObject>): JsonObject {
        val found = outletCars.firstOrNull {
            json.str("_id").isNotEmpty() && it.str("_id") == json.str("_id") || it.str("clientLocalId") == json.str("clientLocalId")
        }
        if (found == null && outletCars.any { it.str("carNumber") == json.str("carNumber") && it.str("status") != "$CHECKED_OUT" })
            return obj("status" to 0, "Msg" to DUPLICATE_ENTRY)
        val car = found ?: JsonObject().also {
            it.addProperty("_id", UUID.randomUUID().toString().replace("-", "").take(24))
            it.addProperty("otp", generateSequence { (1000..9999).random().toString() }
                .first { otp -> outletCars.none { c -> c.str("otp") == otp && c.str("status") != "$CHECKED_OUT" } })
            it.addProperty("crtdTime", iso.format(Instant.now()))
            cars.add(it)
        }
        json.entrySet().filter { it.key != "_id" && it.key != "otp" }.forEach { (k, v) -> car.add(k, v) }
        return obj("status" to 1, "valet" to car)
    }

    /** The employee as the app reads it, with the outlets of [outletList] it has a role at; null when none. */
    private fun employee(e: JsonObject, outletList: List<JsonObject>): JsonObject? {
        val permissions = JsonArray()
        for (p in e.getAsJsonArray("outlets").map { it.asJsonObject }) {
            val o = outletList.firstOrNull { it.str("_id") == p.str("outlet") } ?: continue
            permissions.add(obj("_id" to "${e.str("_id")}-${o.str("_id")}", "role" to roles[p.str("role")],
                "outlet" to pick(o, "_id", "brand", "parentCompany", "restaurantName", "address")))
        }
        if (permissions.size() == 0) return null
        return e.deepCopy().apply { remove("outlets"); add("outletPermissions", permissions) }
    }

    /** Path-style S3: PUT /bucket/key keeps the bytes (ETag = hex MD5, which the AWS SDK checks), GET gives them back. */
    private fun s3(ex: HttpExchange, path: String, body: ByteArray) {
        val key = path.removePrefix("/")
        // Unlike S3, this stub checks no request signature or credentials, accepts any bucket name
        // and serves only PUT and GET, so DELETE, HEAD and the other methods S3 supports get 405
        // here.
        when (ex.requestMethod) {
            "PUT" -> {
                val data = if (ex.requestHeaders.getFirst("x-amz-content-sha256").orEmpty().startsWith("STREAMING-")) unchunk(body) else body
                // Only the bytes are kept: the Content-Type and x-amz-meta headers of the PUT are
                // dropped, so a later GET returns neither, whereas S3 stores them with the object
                // and sends them back.
                objects[key] = data
                val md5 = MessageDigest.getInstance("MD5").digest(data).joinToString("") { "%02x".format(it) }
                ex.responseHeaders.add("ETag", "\"$md5\"")
                ex.sendResponseHeaders(200, -1)
            }
            "GET" -> objects[key]?.let {
                ex.sendResponseHeaders(200, it.size.toLong())
                ex.responseBody.write(it)
            } ?: ex.sendResponseHeaders(404, -1)
            else -> ex.sendResponseHeaders(405, -1)
        }
    }

    /** Decodes the SDK's aws-chunked body: "<hex size>;chunk-signature=...\r\n<bytes>\r\n", ending with size 0. */
    private fun unchunk(b: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        var i = 0
        while (true) {
            var eol = i
            while (b[eol] != '\r'.code.toByte()) eol++
            val size = String(b, i, eol - i).substringBefore(";").trim().toInt(16)
            if (size == 0) return out.toByteArray()
            out.write(b, eol + 2, size)
            i = eol + 2 + size + 2
        }
    }

    private fun send(ex: HttpExchange, code: Int, body: JsonElement) {
        val bytes = body.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        for ((k, v) in pairs) if (v != null) add(k, v as? JsonElement ?: gson.toJsonTree(v))
    }

    private fun pick(o: JsonObject, vararg keys: String) = JsonObject().apply { keys.forEach { k -> o[k]?.let { add(k, it) } } }
}

private fun JsonObject.str(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

/** Starts the stub on the port given, or 8080 (BuildConfig's first server preset), and blocks. */
fun main(args: Array<String>) {
    val port = StubServer(args.getOrNull(0)?.toInt() ?: 8080).start()
    println("Valet stub server on http://127.0.0.1:$port")
    Thread.currentThread().join()
}
