/*
 * Builds a radio list of the daily-verse faith options in code and checks the one SyveTiaPrefs
 * holds now. A pick stores that option and closes the screen. Each button's id is its position
 * plus one, which the change listener turns back into an index into the same options list.
 */
package syvetia

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import app.base.BaseActivity
import io.securevpn.android.R

/** Picks the faith of the daily verse: automatic or one of the built-in faiths. */
class SyveTiaFaithActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val options: List<Pair<FaithOption, Int>> = listOf(
            AutoFaith.INSTANCE to R.string.daily_verse_faith_auto,
            SpecificFaith(Faith.QURAN) to R.string.daily_verse_faith_quran,
            SpecificFaith(Faith.BIBLE) to R.string.daily_verse_faith_bible,
            SpecificFaith(Faith.GITA) to R.string.daily_verse_faith_gita,
            SpecificFaith(Faith.BUDDHIST) to R.string.daily_verse_faith_buddhist,
        )
        val current = SyveTiaPrefs.faith(this)
        val group = RadioGroup(this)
        options.forEachIndexed { index, (option, label) ->
            group.addView(RadioButton(this).apply {
                // Position plus one, so checkedId - 1 finds the option again; for example, GITA at
                // index 3 gets id 4.
                id = index + 1
                setText(label)
                isChecked = option == current
            })
        }
        // Set only after the buttons are checked, so the initial check neither saves nor finishes.
        group.setOnCheckedChangeListener { _, checkedId ->
            SyveTiaPrefs.setFaith(this, options[checkedId - 1].first)
            finish()
        }
        setContentView(group)
    }
}
