/*
 * A plain stand-in for the payment server, which cannot be had here (see README). It is a
 * socket.io v4 server on 127.0.0.1 (netty-socketio) with its own key pair. It takes the client's
 * public key from the handshake query, plays a scenario file step by step (each step's messages
 * encrypted with SecureMessage, then the client message it waits for), and logs every client
 * message it decrypts.
 */
package com.evneto.standin

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOClient
import com.corundumstudio.socketio.SocketIOServer
import com.evneto.khenshin.SecureMessage
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** One scenario: the steps the server plays in order. */
class Scenario(val steps: List<Step> = emptyList())

/**
 * Waits delayMs, sends the messages, then either drops the connection (the server stops for a
 * moment) or waits for the client message named in await (a message type, or NEXT for a call of
 * proceed()).
 */
class Step(
    val send: List<Message> = emptyList(),
    val await: String? = null,
    val disconnect: Boolean = false,
    val delayMs: Long = 0,
)

/**
 * A message to send: its type and JSON body, or the scenario file whose content is the body;
 * garbage sends it sealed with an unknown key, so that it cannot be decrypted, once.
 */
class Message(val type: String = "", val body: JsonElement? = null, val file: String? = null, val garbage: Boolean = false)

/** A client message the server decrypted, or a handshake. */
data class Received(val type: String, val json: String)

class StandInServer(scenarioName: String) {
    private fun read(name: String) = File("stubs/server/scenarios/$name.json").readText()
    private val scenario = Gson().fromJson(read(scenarioName), Scenario::class.java)
    private val keys = SecureMessage.create(null, null)
    private val steps = HashMap<String, Int>()
    private var garbageSent = false
    // Plays run one at a time, off netty's threads, and the first one only once the client has
    // had the server's answer to its connection.
    private val player = Executors.newSingleThreadScheduledExecutor()
    val port = ServerSocket(0).use { it.localPort }
    val url = "http://127.0.0.1:$port"
    val publicKey: String = keys.publicKey
    val received = CopyOnWriteArrayList<Received>()
    val handshakes = CopyOnWriteArrayList<Map<String, String>>()

    private var server = listen()

    private fun listen() = SocketIOServer(Configuration().apply {
        hostname = "127.0.0.1"
        port = this@StandInServer.port
        socketConfig.isReuseAddress = true
    }).apply {
        addConnectListener { client ->
            handshakes += client.handshakeData.urlParams.mapValues { it.value.first() }
            log("connected", client.handshakeData.urlParams.toString())
            player.schedule({ play(client) }, 200, TimeUnit.MILLISECONDS)
        }
        for (type in listOf("OPERATION_RESPONSE", "FORM_RESPONSE", "GEOLOCATION_RESPONSE")) {
            addEventListener(type, String::class.java) { client, data, _ ->
                val json = keys.decrypt(data, clientKey(client))
                received += Received(type, json)
                log(type, json)
                player.execute { answered(client, type) }
            }
        }
        start()
    }

    /** Lets every client that waits for NEXT go on to its next step. */
    fun proceed() = server.allClients.forEach { player.execute { answered(it, "NEXT") } }

    /** The last message of this type the client sent, as JSON. */
    fun last(type: String): String? = received.lastOrNull { it.type == type }?.json

    fun stop() {
        player.shutdownNow()
        server.stop()
    }

    private fun clientKey(client: SocketIOClient) = client.handshakeData.getSingleUrlParam("clientPublicKey")

    private fun answered(client: SocketIOClient, type: String) {
        val key = clientKey(client)
        val index = steps[key] ?: return
        if (index < scenario.steps.size && scenario.steps[index].await == type) {
            steps[key] = index + 1
            play(client)
        }
    }

    /** Plays the client's session from its current step; a reconnection goes on where it was. */
    private fun play(client: SocketIOClient) {
        val key = clientKey(client)
        var index = steps.getOrPut(key) { 0 }
        while (index < scenario.steps.size) {
            val step = scenario.steps[index]
            if (step.delayMs > 0) Thread.sleep(step.delayMs)
            for (message in step.send) {
                val body = message.file?.let { read(it) } ?: message.body?.toString() ?: "{}"
                // Garbage is sealed with a key pair the client does not know, so it cannot open it.
                val sealer = if (message.garbage && !garbageSent) SecureMessage.create(null, null).also { garbageSent = true } else keys
                val text = sealer.encrypt(body, key)
                client.sendEvent(message.type, text)
                log("sent", message.type)
                // One message at a time, as a real server's would come: the client has shown each
                // before the next arrives.
                Thread.sleep(150)
            }
            if (step.await != null) break
            index++
            steps[key] = index
            if (step.disconnect) {
                // The connection drops as if the network went away; the client reconnects by itself.
                server.stop()
                Thread.sleep(1500)
                server = listen()
                break
            }
        }
    }

    private fun log(what: String, text: String) = println("[stand-in] $what $text")
}
