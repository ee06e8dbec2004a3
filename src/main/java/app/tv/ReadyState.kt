package app.tv

import app.connect.ConnectTarget

/** TvActivity's start state when a server was picked: the target that later connects use. */
class ReadyState(val params: ConnectTarget)
