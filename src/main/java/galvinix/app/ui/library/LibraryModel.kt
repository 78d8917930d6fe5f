/*
 * The rows, views and sections that LibraryOrder reads and builds. They hold data only; the
 * ordering rules live in LibraryOrder.
 */
package galvinix.app.ui.library

/** The ways the library below the "Played recently" shelf can be ordered. */
enum class LibraryView { TITLE, AUTHOR, ADDED }

/** What a [LibrarySection] holds: the shelf, the whole list, one author, or the books with no author. */
enum class SectionKind { RECENT, ALL, AUTHOR, UNKNOWN_AUTHOR }

/**
 * A book in the library.
 *
 * @param bookKey identity of the book, the same wherever it appears.
 * @param addedAt when the book was added, in epoch milliseconds.
 * @param authorList the credited names; empty when no author is known.
 */
data class Book(
    val bookKey: String,
    val title: String,
    val addedAt: Long,
    val authorList: List<String> = emptyList(),
)

/** Listening progress of a book; [lastPlayedAt] is in epoch milliseconds, null when never played. */
data class Progress(val lastPlayedAt: Long?)

/** One row of the library: a [book] and its [progress], null when it has none. */
data class LibraryRow(val book: Book, val progress: Progress? = null)

/** One section of the library screen; [header] is the author's name for [SectionKind.AUTHOR] sections. */
data class LibrarySection(
    val kind: SectionKind,
    val rows: List<LibraryRow>,
    val header: String? = null,
)
