/*
 * Folding of titles and names, shared by the sort orders and the author groups, so that
 * spellings differing only in case or accents compare equal.
 */
package galvinix.app.ui.library

import java.text.Normalizer

/** Text matching rules for the library screen. */
object LibraryFilter {

    // Combining marks left after canonical decomposition, such as the accent split from "É".
    private val marks = Regex("\\p{M}+")

    /** Folds [s] to a key free of accents and case: "Émile" and "emile" fold equal. */
    fun fold(s: String): String = Normalizer.normalize(s, Normalizer.Form.NFD).replace(marks, "").lowercase()
}
