/*
 * Checks LibraryOrder's sections, tap and distinctBooks by comparing each result as one text line
 * per section. Row keys equal titles, so titles stand for book identity in every assertion. The
 * shared played list feeds the shelf-size and counting tests.
 */
package galvinix.app.ui.library

import galvinix.app.ui.library.LibraryView.ADDED
import galvinix.app.ui.library.LibraryView.AUTHOR
import galvinix.app.ui.library.LibraryView.TITLE
import kotlin.test.Test
import kotlin.test.assertEquals

class LibraryOrderTest {

    private fun row(title: String, added: Long = 0, authors: List<String> = listOf("A"), played: Long? = null) =
        LibraryRow(Book(title, title, added, authors), played?.let { Progress(it) })

    // Each section as "KIND header: titles" so whole results compare in one line.
    private fun text(sections: List<LibrarySection>) =
        sections.map { "${it.kind} ${it.header ?: ""}: " + it.rows.joinToString { r -> r.book.title } }

    /**
     * Titles p1 to p12 are played at times 1 to 12, all by author "A", so p12 is the most recent.
     */
    private val played = (1L..12L).map { row("p$it", played = it) }

    @Test
    fun titleViewPutsRecentShelfFirstThenAllByTitle() {
        // Only b, a and d have progress; with recentShown 2 the shelf keeps the two latest, d at 3
        // then a at 2, while ALL still lists every row.
        val rows = listOf(row("b", played = 1), row("c"), row("a", played = 2), row("d", played = 3))
        assertEquals(
            listOf("RECENT : d, a", "ALL : a, b, c, d"),
            text(LibraryOrder.sections(rows, recentShown = 2)),
        )
    }

    @Test
    fun authorViewGroupsEveryCreditedAndFoldedNameWithUnknownLast() {
        val rows = listOf(row("x", authors = emptyList()), row("b", authors = listOf("Émile", "Zed")), row("a", authors = listOf("emile")))
        val expected = listOf("AUTHOR Émile: a, b", "AUTHOR Zed: b", "UNKNOWN_AUTHOR : x")
        assertEquals(expected, text(LibraryOrder.sections(rows, AUTHOR)))
        // Descending reverses only the authors: rows keep title order and the unknown group stays last.
        assertEquals(listOf(expected[1], expected[0], expected[2]), text(LibraryOrder.sections(rows, AUTHOR, descending = true)))
    }

    @Test
    fun addedViewKeepsTitleOrderForEqualTimesInBothDirections() {
        // a and c tie at time 1 and keep title order in both directions.
        val rows = listOf(row("c", added = 1), row("b", added = 2), row("a", added = 1))
        assertEquals(listOf("ALL : a, c, b"), text(LibraryOrder.sections(rows, ADDED)))
        assertEquals(listOf("ALL : b, a, c"), text(LibraryOrder.sections(rows, ADDED, descending = true)))
    }

    @Test
    fun optionsShapeTheShelfAndDirection() {
        // Searching drops the shelf, and titles compare as plain strings, so descending puts p12
        // between p2 and p1.
        assertEquals(listOf("ALL : p9, p8, p7, p6, p5, p4, p3, p2, p12, p11, p10, p1"), text(LibraryOrder.sections(played, descending = true, searching = true)))
        assertEquals(SectionKind.RECENT to 0, LibraryOrder.sections(played, recentCollapsed = true)[0].let { it.kind to it.rows.size })
        // A shown count of zero still yields one shelf row, and 25 yields ten even though twelve
        // rows were played.
        assertEquals(1, LibraryOrder.sections(played, recentShown = 0)[0].rows.size)
        assertEquals(10, LibraryOrder.sections(played, recentShown = 25)[0].rows.size)
        assertEquals(emptyList(), LibraryOrder.sections(emptyList(), recentCollapsed = true))
    }

    @Test
    fun tapFlipsTheActiveViewAndResetsAnother() {
        assertEquals(TITLE to true, LibraryOrder.tap(TITLE, false, TITLE))
        // Switching to ADDED starts descending, while switching to AUTHOR starts ascending.
        assertEquals(ADDED to true, LibraryOrder.tap(TITLE, false, ADDED))
        assertEquals(AUTHOR to false, LibraryOrder.tap(ADDED, true, AUTHOR))
    }

    @Test
    fun distinctBooksCountsShelfRepeatsOnce() {
        // The shelf repeats books already in ALL, so counting by book gives twelve.
        assertEquals(12, LibraryOrder.distinctBooks(LibraryOrder.sections(played)))
    }

    @Test
    fun alphabeticalSortsByFoldedTitleThenRawTitle() {
        val rows = listOf(row("b"), row("É"), row("e"), row("E"), row("a"))
        // Ties on the folded "e" fall back to raw title order, placing "E" before "e" before "É".
        assertEquals(listOf("a", "b", "E", "e", "É"), LibraryOrder.alphabetical(rows).map { it.book.title })
    }
}
