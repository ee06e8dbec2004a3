package achievements

/** The achievements screen's status: [Loading], then [Content] or [Error]. */
abstract class ViewState

typealias LoadingState = ViewState

object Loading : ViewState()

/** A notice shown once after a claim. */
typealias Message = Message2
