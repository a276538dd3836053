/*
 * Declares a single operation that takes a source byte array and a destination byte array, carried
 * out by its implementers.
 */
package unnamed;

interface BlockTransform {
	void apply(byte[] source, byte[] destination);
}
