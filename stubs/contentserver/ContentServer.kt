@file:JvmName("ContentServer")

package contentserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLConnection

/*
 * Stands in for the app's web backends when the app runs here (not part of the app). Start it with
 *
 *   mvn -q compile exec:java -Dexec.mainClass=contentserver.ContentServer -Dexec.arguments=FOLDER,PORT
 *
 * and run the app with -Dcontent.server=http://127.0.0.1:PORT/ (LocalServerInterceptor then sends
 * https://host/a/b?q as GET /host/a/b?q).
 *
 * GET /host/a/b?q answers with the first file that exists of
 *   FOLDER/host/a/b@q          (the query exactly as the request carries it, only if there is one)
 *   FOLDER/host/a/b            (a file)
 *   FOLDER/host/a/b/index.json (when host/a/b is a folder, e.g. .../squad beside .../squad/<player>)
 * else 404. A folder named _ stands for any one segment (a host, a team) that has no file or folder of its own.
 * A file whose name has a known extension (.jpg, .png, .svg, .json ...) goes out as its bytes with the type
 * that extension gives; other bodies starting with "<" go out as XML (RSS), others as JSON.
 * POST /host/a/b records its body (votes, raffle and sign-up forms) and answers with the same file a GET
 * would get, or else with the body itself ({} when empty). From then on a GET of /host/a/b answers
 * with a JSON array of every body recorded there, oldest first.
 */
fun main(args: Array<String>) {
    val folder = File(args.getOrElse(0) { "." })
    val port = args.getOrElse(1) { "8080" }.toInt()
    val posted = HashMap<String, MutableList<String>>()
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    server.createContext("/") { exchange ->
        val path = exchange.requestURI.rawPath.trim('/')
        val query = exchange.requestURI.rawQuery
        val file = listOfNotNull(query?.let { "$path@$it" }, path, "$path/index.json")
            .map { resolve(folder, it) }.firstOrNull { it.isFile }
        val body = synchronized(posted) {
            if (exchange.requestMethod == "POST") {
                val sent = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                posted.getOrPut(path) { mutableListOf() }.add(sent.ifEmpty { "null" })
                file?.readText() ?: sent.ifEmpty { "{}" }
            } else {
                posted[path]?.joinToString(",", "[", "]") ?: file?.readText()
            }
        }
        println("${exchange.requestMethod} /$path${query?.let { "?$it" } ?: ""} -> ${if (body == null) 404 else 200}")
        val type = file?.name?.let(URLConnection::guessContentTypeFromName)
        if (file != null && type != null && path !in posted) reply(exchange, file.readBytes(), type) else reply(exchange, body)
    }
    server.start()
    println("content server: http://127.0.0.1:$port/ serving ${folder.absolutePath}")
}

private fun resolve(folder: File, path: String): File = path.split('/').fold(folder) { dir, segment ->
    File(dir, segment).takeIf { it.exists() } ?: File(dir, "_").takeIf { it.isDirectory } ?: File(dir, segment)
}

private fun reply(exchange: HttpExchange, body: String?) {
    val type = if (body?.trimStart()?.startsWith("<") == true) "application/xml" else "application/json"
    reply(exchange, (body ?: "").toByteArray(), "$type; charset=utf-8", if (body == null) 404 else 200)
}

private fun reply(exchange: HttpExchange, bytes: ByteArray, type: String, status: Int = 200) {
    exchange.responseHeaders.add("Content-Type", type)
    exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    exchange.responseBody.use { it.write(bytes) }
}
