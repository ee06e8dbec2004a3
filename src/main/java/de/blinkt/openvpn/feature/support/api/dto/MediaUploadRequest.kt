/*
 * Builds the multipart form for uploading a media message. The data class holds the kind, a client
 * message id, one or more file parts and optional metadata. toMultipartBody writes the text fields
 * first, then the file parts, then any poster.
 */
package de.blinkt.openvpn.feature.support.api.dto

import okhttp3.MultipartBody
import okhttp3.RequestBody

data class MediaUploadRequest(
    val kind: MessageKind,
    val clientMessageId: String,
    val files: List<MediaFilePart>,
    val text: String? = null,
    val replyWanted: Boolean? = null,
    val durationSec: Int? = null,
    val width: Int? = null,
    val height: Int? = null,
    val poster: MediaFilePart? = null
) {
    /**
     * The checks run before anything is built. An empty file list, or a kind of UNKNOWN or TEXT,
     * throws IllegalArgumentException. A kind whose wire value is null fails the same way at
     * requireNotNull.
     */
    fun toMultipartBody(): MultipartBody {
        require(files.isNotEmpty()) { "media upload needs at least one file" }
        require(kind != MessageKind.UNKNOWN && kind != MessageKind.TEXT) {
            "kind must be image, video or voice"
        }
        return MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(FIELD_KIND, requireNotNull(kind.wire))
            .addFormDataPart(FIELD_CLIENT_MESSAGE_ID, clientMessageId)
            .apply {
                // Null optional fields are left out rather than sent empty. Numbers and the
                // Boolean are sent as their toString text, so a width of 640 is sent as "640".
                text?.let { addFormDataPart(FIELD_TEXT, it) }
                replyWanted?.let { addFormDataPart(FIELD_REPLY_WANTED, it.toString()) }
                durationSec?.let { addFormDataPart(FIELD_DURATION_SEC, it.toString()) }
                width?.let { addFormDataPart(FIELD_WIDTH, it.toString()) }
                height?.let { addFormDataPart(FIELD_HEIGHT, it.toString()) }
                files.forEach { file ->
                    val partName = if (kind == MessageKind.IMAGE) PART_FILES else PART_FILE
                    addFormDataPart(partName, file.fileName, file.body)
                }
                poster?.let { addFormDataPart(PART_POSTER, it.fileName, it.body) }
            }
            .build()
    }

    data class MediaFilePart(
        val fileName: String,
        val body: RequestBody
    )

    companion object {
        const val FIELD_KIND = "kind"
        const val FIELD_CLIENT_MESSAGE_ID = "clientMessageId"
        const val FIELD_TEXT = "text"
        const val FIELD_REPLY_WANTED = "replyWanted"
        const val FIELD_DURATION_SEC = "durationSec"
        const val FIELD_WIDTH = "width"
        const val FIELD_HEIGHT = "height"
        const val PART_FILE = "file"
        const val PART_FILES = "files"
        const val PART_POSTER = "poster"
    }
}
