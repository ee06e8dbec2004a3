package app.update

/** No update is being downloaded, verified or installed. */
object Idle : UpdateState
