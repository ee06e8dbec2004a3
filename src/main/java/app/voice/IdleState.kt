package app.voice

/** Nothing recorded and nothing playing: the recorder's and the player's resting state. */
object IdleState : RecorderState, PlayerState {
    override fun toString() = "Idle"
}
