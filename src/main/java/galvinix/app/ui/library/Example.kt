/*
 * The library's start: builds a small library in code and prints what LibraryOrder makes of it.
 * Run with `mvn -q compile exec:java`.
 */
package galvinix.app.ui.library

private const val DAY = 86_400_000L

private fun row(key: String, title: String, added: Long, authors: List<String>, played: Long? = null) =
    LibraryRow(Book(key, title, added * DAY, authors), played?.let { Progress(it * DAY) })

/** Prints the sections of each view, a descending view, a few taps and the distinct book count. */
fun main() {
    val rows = listOf(
        row("b1", "Zebra Tales", 1, listOf("Émile Roux"), played = 5),
        row("b2", "apple orchard", 2, listOf("emile roux", "Ada Lane")),
        row("b3", "Éclairs", 2, listOf("Ada Lane"), played = 7),
        row("b4", "Brass Bells", 3, emptyList()),
        row("b5", "Moon River", 4, listOf("Kit Ward"), played = 6),
    )
    for (view in LibraryView.entries) show("$view", LibraryOrder.sections(rows, view))
    val descending = LibraryOrder.sections(rows, LibraryView.AUTHOR, descending = true)
    show("AUTHOR descending", descending)
    var state = LibraryView.TITLE to false
    for (tapped in listOf(LibraryView.TITLE, LibraryView.ADDED, LibraryView.ADDED, LibraryView.AUTHOR)) {
        state = LibraryOrder.tap(state.first, state.second, tapped)
        println("tap $tapped -> ${state.first} descending=${state.second}")
    }
    println("distinct books in AUTHOR descending: ${LibraryOrder.distinctBooks(descending)}")
}

private fun show(name: String, sections: List<LibrarySection>) {
    println("== $name")
    for (s in sections) println("${s.kind}${s.header?.let { " ($it)" } ?: ""}: ${s.rows.joinToString { it.book.title }}")
}
