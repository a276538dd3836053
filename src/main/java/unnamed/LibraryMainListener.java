package unnamed;

/**
 * Listener handed to LibraryMainAdapter; the library screen passes none.
 */
public interface LibraryMainListener {
}
