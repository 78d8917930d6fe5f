/*
 * Turns the library rows into the ordered sections shown on screen: an optional recently played
 * shelf first, then the rows by title, grouped by author, or by time added. sections drives the
 * whole path, calling recentOrder for the shelf and alphabetical, byAdded or authorGroups for the
 * rest. alphabetical is the shared base order, sorting by LibraryFilter.fold and then by raw
 * title. tap works out the next view and direction after a tap, and distinctBooks counts books
 * across sections that may repeat them. No state is kept between calls.
 */
package galvinix.app.ui.library

/**
 * Pure ordering logic for the library screen: builds [LibrarySection]s from the raw rows for a given
 * [LibraryView].
 */
object LibraryOrder {

    /** Largest "Played recently" shelf size. */
    const val MAX_RECENT = 10

    /** Default "Played recently" shelf size. */
    const val DEFAULT_RECENT = 3

    /** Clamps a shelf size into the valid 1..[MAX_RECENT] range. */
    fun clampRecent(n: Int): Int = n.coerceIn(1, MAX_RECENT)

    /**
     * Builds the ordered list of sections for [view] over the full library [rows].
     *
     * [searching] suppresses the "Played recently" shelf so results stay one flat list. [descending] reverses the
     * order of the view below the shelf.
     *
     * @param recentShown how many "Played recently" books to show, clamped into 1..[MAX_RECENT]; ignored when
     *   searching or when [recentCollapsed] is set.
     * @param recentCollapsed when set, the "Played recently" section is still emitted (if anything was played) but
     *   carries no rows.
     */
    fun sections(
        rows: List<LibraryRow>,
        view: LibraryView = LibraryView.TITLE,
        descending: Boolean = false,
        searching: Boolean = false,
        recentShown: Int = DEFAULT_RECENT,
        recentCollapsed: Boolean = false,
    ): List<LibrarySection> {
        // When searching, played is empty, so the RECENT section is left out entirely rather than
        // emitted with no rows.
        val played =
            if (searching) {
                emptyList()
            } else {
                recentOrder(rows)
            }
        // Shelf size is clamped, so a recentShown of 0 shows 1 row and 25 shows 10; recentOrder
        // has already capped played at MAX_RECENT.
        val recent = if (recentCollapsed) emptyList() else played.take(clampRecent(recentShown))
        val below =
            when (view) {
                LibraryView.TITLE -> {
                    val titled = alphabetical(rows)
                    single(if (descending) titled.reversed() else titled)
                }
                LibraryView.AUTHOR -> authorGroups(rows, descending)
                LibraryView.ADDED -> single(byAdded(rows, descending))
            }
        // The RECENT section appears whenever played is non-empty, even with no rows when
        // collapsed, and sits before the view's sections, so one book can show up twice.
        return listOfNotNull(recent.takeIf { played.isNotEmpty() }?.let { LibrarySection(SectionKind.RECENT, it) }) + below
    }

    /**
     * Applies a tap of [tapped] to the (current view, current direction) state, returning the next state.
     */
    fun tap(
        current: LibraryView,
        descending: Boolean,
        tapped: LibraryView
    ): Pair<LibraryView, Boolean> =
        if (tapped == current) {
            // Tapping the active view flips only the direction. Tapping another view resets the
            // direction, so ADDED starts descending (latest added first) and the others start
            // ascending.
            current to !descending
        } else {
            tapped to (tapped == LibraryView.ADDED)
        }

    /** Distinct books across [sections] — one book can appear in multiple sections, so don't naively sum section sizes. */
    fun distinctBooks(sections: List<LibrarySection>): Int =
        sections.asSequence().flatMap { it.rows }.distinctBy { it.book.bookKey }.count()

    /**
     * An empty list yields no section, so an empty library with nothing played gives an empty
     * result.
     */
    private fun single(rows: List<LibraryRow>): List<LibrarySection> =
        if (rows.isEmpty()) emptyList() else listOf(LibrarySection(SectionKind.ALL, rows))

    /** Up to [MAX_RECENT] rows that have been played, most recent first. */
    private fun recentOrder(rows: List<LibraryRow>): List<LibraryRow> =
        rows
            .filter { it.progress?.lastPlayedAt != null }
            .sortedByDescending { it.progress?.lastPlayedAt }
            .take(MAX_RECENT)

    /**
     * The folded title is the main key, and the raw title breaks ties between titles that fold
     * equal, keeping the order deterministic.
     */
    fun alphabetical(rows: List<LibraryRow>): List<LibraryRow> =
        rows
            .map { it to LibraryFilter.fold(it.book.title) }
            .sortedWith(compareBy<Pair<LibraryRow, String>> { it.second }.thenBy { it.first.book.title })
            .map { it.first }

    /** Ordered by the time a book was added; the stable sort keeps title order as the tiebreak. */
    private fun byAdded(
        rows: List<LibraryRow>,
        descending: Boolean
    ): List<LibraryRow> {
        val byTitle = alphabetical(rows)
        // Both sorts are stable, so books with equal addedAt keep ascending title order in either
        // direction.
        return if (descending) byTitle.sortedByDescending { it.book.addedAt } else byTitle.sortedBy { it.book.addedAt }
    }

    private fun authorGroups(
        rows: List<LibraryRow>,
        descending: Boolean
    ): List<LibrarySection> {
        // Groups are keyed by the folded name so spellings that fold equal merge; the header keeps
        // the first raw spelling met.
        val byAuthor = linkedMapOf<String, Pair<String, MutableList<LibraryRow>>>()
        val unknown = mutableListOf<LibraryRow>()
        // Group by every credited name so a co-authored book appears under each author, not just the first.
        for (row in rows) {
            // A book with no authors goes only to the unknown group, which is always placed last.
            val authors = row.book.authorList.distinct()
            if (authors.isEmpty()) unknown += row
            for (a in authors) {
                val key = LibraryFilter.fold(a)
                byAuthor.getOrPut(key) { a to mutableListOf() }.second += row
            }
        }
        val entries = byAuthor.entries.sortedBy { it.key }
        // Reversing changes only the order of authors; rows inside each group stay in alphabetical
        // order.
        val ordered = if (descending) entries.reversed() else entries
        return ordered.map { (_, group) -> LibrarySection(SectionKind.AUTHOR, alphabetical(group.second), header = group.first) } +
            listOfNotNull(unknown.takeIf { it.isNotEmpty() }?.let { LibrarySection(SectionKind.UNKNOWN_AUTHOR, alphabetical(it)) })
    }
}
