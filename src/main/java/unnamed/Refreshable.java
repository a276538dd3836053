/*
 * Declares a single method with no arguments that refreshes the implementer.
 */
package unnamed;

public interface Refreshable {

	void refresh();
}
