/*
 * Growable list of primitive ints backed by an array that starts at 8 slots and doubles when full,
 * e.g. the 9th add copies into 16 slots; clear only resets size and keeps capacity.
 */
package unnamed;

public class IntList {

	private int[] data = new int[8];

	private transient int size;

	public int get(int index) {
		if (index >= size) {
			throw new ArrayIndexOutOfBoundsException(index);
		} else {
			return data[index];
		}
	}

	public void add(int num) {
		if (data.length == size) {
			grow(data.length * 2);
		}
		data[size++] = num;
	}

	private void grow(int newLength) {
		int[] old = data;
		data = new int[newLength];
		System.arraycopy(old, 0, data, 0, size);
	}

	public int size() {
		return size;
	}

	public void clear() {
		size = 0;
	}
}
