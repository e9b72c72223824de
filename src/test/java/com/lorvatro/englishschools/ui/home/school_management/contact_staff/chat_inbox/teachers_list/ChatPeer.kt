package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import schoolstub.SchoolServer
import java.net.HttpURLConnection
import java.net.URL

/** The other side of a chat, writing through the stand-in server's API with a token of its own. */
class ChatPeer(private val server: SchoolServer, collection: String, id: Long, private val userId: Long) {
    private val token = server.issueToken(collection, id)

    private fun post(path: String, body: String, type: String): JsonObject {
        val c = URL(server.origin() + "/api/v1/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer $token")
        c.setRequestProperty("Content-Type", type)
        c.outputStream.use { it.write(body.toByteArray()) }
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
    }

    /** Opens (or finds) the chat with [to]; returns its channel id. */
    fun openChat(to: Long): Long = post("messenger/request-chat", "from_user=$userId&to_user=$to", "application/x-www-form-urlencoded")
        .getAsJsonObject("data").getAsJsonObject("channel").get("id").asLong

    fun send(channel: Long, to: Long, text: String) {
        post("messenger/send-message", """{"from_user":$userId,"to_user":$to,"channel_id":$channel,"message":"$text","type":1}""", "application/json")
    }
}
