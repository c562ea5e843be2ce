package com.android.mobile.lib.lang;

import java.lang.reflect.Array;
import java.util.AbstractList;
import java.util.List;

/**
 * A generic class for storing tuples.
 * 
 * This Class is implemented by List Interface.
 * 
 */
@SuppressWarnings("rawtypes")
public class Tuple extends AbstractList {
	/**
	 * A passed-in array is stored as is, not copied, so later writes to that array show through
	 * the tuple.
	 */
	private Object[] contents;
	private int hashCode;

	/**
	 * Creates Tuple with an array of objects as its contents.
	 * 
	 * @param contents
	 */
	public Tuple(Object... contents) {
		this.contents = contents;
	}

	/**
	 * Sets the contents to the specified value.
	 * 
	 * @param contents
	 */
	public void set(Object... contents) {
		this.contents = contents;
		this.hashCode = 0;
	}

	@Override
	public Object get(int index) {
		return contents != null ? contents[index] : null;
	}

	@Override
	public int size() {
		return contents.length;
	}

	@Override
	public boolean equals(Object that) {
		return that instanceof Tuple ? equals((Tuple) that) : false;
	}

	/**
	 * @param that
	 * @return whether this tuple equals that.
	 */
	public boolean equals(Tuple that) {
		if (this.contents.length != that.contents.length)
			return false;
		for (int i = 0; i < this.contents.length; i++) {
			if (!compareEqual(this.contents[i], that.contents[i]))
				return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Zero marks "not yet computed"; a computed zero is replaced with 47806 below so the loop
		// runs only once.
		if (hashCode == 0) {
			for (int i = 0; i < contents.length; i++) {
				Object data = contents[i];
				int i1;
				if (data != null) {
					i1 = data.getClass().isArray() ? arrayHash(data) : data.hashCode();
				} else {
					i1 = 47806;
				}
				// XOR ignores order, so (a, b) and (b, a) hash alike; equals still compares
				// position by position.
				hashCode ^= i1;
			}

			if (hashCode == 0)
				hashCode = 47806;
		}

		return hashCode;
	}

	@Override
	public List subList(int start, int end) {
		// Copies the range into a new tuple, so changes to the result never reach this one; end
		// must not be less than start.
		int len = end - start;
		Object[] temp = new Object[len];
		System.arraycopy(contents, start, temp, 0, len);
		return new Tuple(temp);
	}

	/**
	 * @return true if both objects are the same, or equal arrays, or equal
	 *         by equals()
	 */
	static public boolean compareEqual(Object left, Object right) {
		if (left == right)
			return true;
		if (left == null || right == null)
			return false;

		if (left instanceof Comparable) {
			compareToWithEqualityCheck(left, right);
		}

		Class leftClass = left.getClass();
		Class rightClass = right.getClass();
		// Arrays are compared element by element, recursing into nested arrays, rather than by
		// reference.
		if (leftClass.isArray() && rightClass.isArray()) {
			// first condition already checks that object references are not
			// equal
			return compareArrayEqual(left, right);
		}

		return left.equals(right);
	}

	/**
	 * @return true when both lists are of equal length and corresponding
	 *         elements are equal
	 *         <p>
	 *         Can be called if left is right.
	 */
	public static boolean compareArrayEqual(Object left, Object right) {
		// Two nulls are equal; one null is not. Lengths must match before any element is compared.
		if (left == null) {
			return right == null;
		} else if (right == null) {
			return false;
		} else if (Array.getLength(left) != Array.getLength(right)) {
			return false;
		}

		for (int i = 0; i < Array.getLength(left); i++) {
			Object lObj = Array.get(left, i);
			Object rObj = Array.get(right, i);
			if (!compareEqual(lObj, rObj))
				return false;
		}

		return true;
	}

	private static int arrayHash(Object array) {
		int h = 1;
		for (int i = 0; i < Array.getLength(array); i++) {
			Object o = Array.get(array, i);
			h = 31 * h + (o == null ? 0 : o.getClass().isArray() ? arrayHash(o) : o.hashCode());
		}
		return h;
	}

	private static boolean compareToWithEqualityCheck(Object left, Object right) {
		if (left == right)
			return true;
		if (left == null || right == null)
			return false;

		if (left instanceof Character && right instanceof Character) {
			return ((Character) left).compareTo(((Character) right)) == 0;
		}

		// Strings differing only in case count as equal here.
		if (left instanceof String && right instanceof String) {
			return ((String) left).equalsIgnoreCase((String) right);
		}

		return left.equals(right);
	}
}
