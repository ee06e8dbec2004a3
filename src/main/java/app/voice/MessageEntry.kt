package app.voice

/** Why recording failed (ErrorState): audio focus refused, the recorder did not start, or the take was lost. */
enum class MessageEntry {
    AudioBusy,
    StartFailed,
    RecordFailed,
}
