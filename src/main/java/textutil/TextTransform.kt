package textutil

import java.util.Locale

/** Word transforms for joinToString. Kind 8: the word with its first letter upper-cased ("new" gives "New"). */
class TextTransform(private val kind: Int) : (String) -> CharSequence {
    override fun invoke(word: String): CharSequence =
        word.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
}
