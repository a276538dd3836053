/*
 * Callbacks fired when a Tab item is selected, changed or removed.
 */
package unnamed;

public interface SearchCallbacks {
    void onItemSelected(Tab item);

    void onItemChanged(Tab item);

    void onItemRemoved(Tab item);
}
