package unnamed;

/**
 * The listeners of the lists (EasyRecyclerView with a RecyclerArrayAdapter).
 */
public final class EasyRecyclerCallbacks {

    private EasyRecyclerCallbacks() {
    }

    /**
     * Paging of a list, given to the adapter's setMore. Each screen overrides the methods it
     * needs, so all of them do nothing by default.
     */
    public interface LoadMoreListener {

        /**
         * The "more" footer came into view: the next page should be loaded. The adapter calls
         * onMoreShow together with it.
         */
        default void onLoadMore() {
        }

        default void onMoreShow() {
        }

        /**
         * The "more" footer was tapped.
         */
        default void onMoreClick() {
        }

        /**
         * Pull to refresh, for screens that also pass themselves to setRefreshListener.
         */
        default void onRefresh() {
        }

        // The adapter has no error footer, so it never calls these two; screens override them
        // with empty bodies.
        default void onRetry() {
        }

        default void onLoadError() {
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Returns true when the long press is consumed.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }
}
