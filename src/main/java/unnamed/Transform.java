/*
 * A step that reads one byte array and writes its result into another.
 */
package unnamed;

interface Transform {
	void transform(byte[] input, byte[] output);
}
