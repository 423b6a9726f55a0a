/*
 * Recent-search suggestion provider that stores past query text under AUTHORITY, which the
 * manifest's provider declaration must match.
 */
package lat.brio.brio3.module.home

import android.content.SearchRecentSuggestionsProvider

class SearchSuggestionProvider : SearchRecentSuggestionsProvider() {

    init {
        setupSuggestions(AUTHORITY, MODE)
    }

    companion object {
        const val  AUTHORITY = "lat.brio.brio3.module.home.SearchSuggestionProvider"
        const val  MODE = DATABASE_MODE_QUERIES
    }
}
