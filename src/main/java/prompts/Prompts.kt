package prompts

import io.securevpn.android.R

/** The composer's example prompts for an origin that has none of its own. */
val defaultPrompts: List<Int> = listOf(
    R.string.support_prompt_when_started,
    R.string.support_prompt_message_said,
)
