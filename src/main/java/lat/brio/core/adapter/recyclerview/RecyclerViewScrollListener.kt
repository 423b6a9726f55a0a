package lat.brio.core.adapter.recyclerview

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * RecyclerView "ScrollListener", brinda la posibilidad de manera fluida y transparente de generar la
 * paginación / carga infinita de un [RecyclerView], el resto de la lógica debe ser implementada en las
 * clases dónde sea utilizado.
 *
 * Ejemplo:
 * ```
 *      binding.rvItems.addOnScrollListener(
 *            RecyclerViewScrollListener.Builder(layoutManager)
 *                .scrollListener(object : RecyclerViewScrollListener.OnScrollListener {
 *                    override fun onLoadMore(page: Int) {
 *                        itemsViewModel.loadPage(page)
 *                    }
 *                })
 *                .build()
 *      )
 * ```
 */
class RecyclerViewScrollListener(
        private val visibleThreshold: Int,
        private val layoutManager: RecyclerView.LayoutManager
) : RecyclerView.OnScrollListener() {

    /**
     * La clase LayoutManagerType le permite determinar en el listener que tipo de [RecyclerView.LayoutManager] son
     * los definidos en la vista.
     */
    enum class LayoutManagerType {
        /**
         * DEFAULT covers any unrecognised layout manager: last visible position is 0 and the
         * threshold is not scaled.
         */
        DEFAULT, STAGGERED_GRID, GRID, LINEAR
    }

    /**
     * Este listener permite el establecimiento de un evento [onLoadMore] cuando se detecta que
     * se debe cargar más información a la lista.
     */
    interface OnScrollListener {
        /**
         * Indica al listener que pagina debe ser cargada, pasará el número de la siguiente página
         * que será cargada.
         */
        fun onLoadMore(page: Int)
    }

    /**
     * Set only by the Builder constructor; onScrolled reads both, so an instance from the primary
     * constructor throws on first scroll.
     */
    private lateinit var layoutManagerType: LayoutManagerType
    private lateinit var scrolledListener: OnScrollListener

    /** Página inicial en la cual inicia el listener, el valor predeterminado siempre es 1. */
    private val startingPageIndex = 1

    /** last count of data items caught by the scroll listener */
    private var previousTotalItemCount = 0

    /** sets the listener loading state. TRUE means we are still waiting for more data to be loaded */
    private var loading = true

    /** Página por defecto dónde inicia el listener para la carga inicial del recyclerView. */
    private var currentPage = 1


    constructor(builder: Builder) : this(builder.visibleThreshold, builder.layoutManager) {
        this.layoutManagerType = builder.layoutManagerType
        this.scrolledListener = builder.scrollListener

        if (builder.resetLoadingState) {
            resetState()
        }
    }

    /**
     * Example, LINEAR with threshold 5 and 20 items: last visible 16 gives 16 + 5 = 21 > 20, so
     * page 2 is requested and loading stays true until the count exceeds 20.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lastVisibleItemPosition = getLastVisibleItemPosition(layoutManager, layoutManagerType)

        val totalItemCount = layoutManager.itemCount

        // A shrinking count means the list was cleared or replaced: paging restarts at page 1, and
        // an empty list waits for new items before requesting more.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = startingPageIndex
            this.previousTotalItemCount = totalItemCount
            if (totalItemCount == 0) { this.loading = true }
        }

        // If it’s still loading, we check to see if the dataset count has changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            // loading starts true with a previous count of 0, so the initial load ends the wait
            // and counts as page 1 without a call.
            loading = false
            previousTotalItemCount = totalItemCount
        }

        // If it isn’t currently loading, we check to see if we have hit the threshold and need to reload more data.
        // If it does need to be reloaded, we call onLoadMore
        if (!loading && ((lastVisibleItemPosition + visibleThreshold) > totalItemCount)) {
            // Requested pages therefore start at 2.
            currentPage++
            scrolledListener.onLoadMore(currentPage)
            loading = true
        }
    }

    // Resets the paging state to its initial values
    private fun resetState() {
        this.currentPage = this.startingPageIndex
        this.previousTotalItemCount = 0
        this.loading = true
    }

    private fun getLastVisibleItemPosition(layoutManager: RecyclerView.LayoutManager, layoutManagerType: LayoutManagerType): Int {
        return when (layoutManagerType) {
            // findLastVisibleItemPositions(null) returns one position per span; the largest is
            // used.
            LayoutManagerType.STAGGERED_GRID ->
                getStaggeredLayoutLastVisibleItem((layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null))
            LayoutManagerType.GRID -> (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
            LayoutManagerType.LINEAR -> (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            // With position 0, onLoadMore fires only while the item count is below the threshold.
            LayoutManagerType.DEFAULT -> 0
        }
    }

    /**
     * The first entry seeds the maximum, so an all -1 array gives -1; an empty array gives 0.
     */
    private fun getStaggeredLayoutLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        var maxSize = 0
        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) { maxSize = lastVisibleItemPositions[i] }
            else if (lastVisibleItemPositions[i] > maxSize) { maxSize = lastVisibleItemPositions[i] }
        }

        return maxSize
    }

    /**
     * Este builder permite construir el ScrollListener del RecyclerView, le permite decidir si
     * desea resetear los valores cuando se reciben nuevos datos o no.
     *
     * @property visibleThreshold este valor se verá afectado por el tipo de layoutManager que se
     * encuentra establecido en el RecyclerView.
     */
    class Builder(internal val layoutManager: RecyclerView.LayoutManager) {
        /**
         * Counted in rows; build() multiplies it by spanCount for grids.
         */
        internal var visibleThreshold = 5

        internal var layoutManagerType: LayoutManagerType = LayoutManagerType.LINEAR

        // scroll listener
        internal lateinit var scrollListener: OnScrollListener

        internal var resetLoadingState: Boolean = false // if we need to reset the loading state to set initially for another search or stuff like that

        fun visibleThreshold(value: Int): Builder {
            visibleThreshold = value
            return this
        }

        fun scrollListener(value: OnScrollListener): Builder {
            scrollListener = value
            return this
        }

        fun resetLoadingState(value: Boolean): Builder {
            resetLoadingState = value
            return this
        }

        /**
         * scrollListener must be set before this, because the constructor reads the lateinit
         * property.
         */
        fun build(): RecyclerViewScrollListener {
            // The type is computed first because threshold scaling depends on it.
            this.layoutManagerType = computeLayoutManagerType(this.layoutManager)
            this.visibleThreshold = computeVisibleThreshold(this.layoutManager, this.layoutManagerType, this.visibleThreshold)
            return RecyclerViewScrollListener(this)
        }

        private fun computeLayoutManagerType(layoutManager: RecyclerView.LayoutManager): LayoutManagerType {
            // GridLayoutManager extends LinearLayoutManager, so GRID must be tested before LINEAR
            // or grids would be treated as linear.
            return when (layoutManager) {
                is StaggeredGridLayoutManager -> LayoutManagerType.STAGGERED_GRID
                is GridLayoutManager -> LayoutManagerType.GRID
                is LinearLayoutManager -> LayoutManagerType.LINEAR
                else -> LayoutManagerType.DEFAULT
            }
        }

        private fun computeVisibleThreshold(layoutManager: RecyclerView.LayoutManager, layoutManagerType: LayoutManagerType, visibleThreshold: Int): Int {
            val spanCount = when (layoutManagerType) {
                LayoutManagerType.STAGGERED_GRID ->  (layoutManager as StaggeredGridLayoutManager).spanCount
                LayoutManagerType.GRID -> (layoutManager as GridLayoutManager).spanCount
                LayoutManagerType.LINEAR -> {
                    return visibleThreshold
                }
                LayoutManagerType.DEFAULT -> {
                    return visibleThreshold
                }
            }
            // Example: threshold 5 with 3 spans gives 15 items.
            return visibleThreshold * spanCount
        }

    }

}
