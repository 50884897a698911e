package common;

/** A tap on a list item: the item's data and its position. */
public interface ItemClickListener {
    /**
     * data is untyped, so each receiver casts it to the item type it expects.
     */
    void onItemClick(Object data, int position);
}
