/*
 * Single-method tap callback shared by the list adapters; the type of data depends on the adapter.
 */
package unnamed;

/**
 * A tap on a list item, with the item's data (a path, a bucket id or an index string).
 */
public interface ItemClickCallback {
    void onItemClick(Object data);
}
