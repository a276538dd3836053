package unnamed;

import java.util.HashMap;

/**
 * A map of request arguments or headers.
 */
public class StringMap<K, V> extends HashMap<K, V> {
}
