package unnamed;

/**
 * Told when the data behind a view has changed, for instance when its ads have loaded.
 */
public interface DataChangeListener {
	void onDataChanged();
}
