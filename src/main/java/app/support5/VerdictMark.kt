package app.support5

/** The verdicts of a send that neither succeeded nor was refused: try again later, or the ticket is gone. */
sealed class VerdictMark : SendOutcome() {
    object Defer : VerdictMark()
    object Dead : VerdictMark()
}
