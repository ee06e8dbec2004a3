package app.playback;

/** Why recording or playing a voice message failed. */
public enum ErrorKind {
    AudioBusy,
    StartFailed,
    TooShort,
    RecordFailed,
    PlaybackFailed
}
