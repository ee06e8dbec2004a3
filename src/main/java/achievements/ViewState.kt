package achievements

/** The achievements screen's status: [Loading], then [Content] or [Error]. */
abstract class ViewState

typealias LoadingState = ViewState

object Loading : ViewState()

/** A notice shown once after a claim. */
typealias Message = Message2

/** The status states under the names that the screen's observer and jobs use. */
typealias StatusUiState = ViewState
typealias StatusLoading = Loading
typealias StatusLoaded = Content
typealias StatusError = Error

/** The list's header row and the claim notice under the observer's names. */
typealias AchievementsHeaderItem = Header2
typealias ClaimNotice = Message2

val Message2.message: String get() = text
