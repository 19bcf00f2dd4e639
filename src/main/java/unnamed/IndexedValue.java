/*
 * Immutable pairing of an int index with any value, including null, compared by both fields.
 */
package unnamed;

public final class IndexedValue
{
	public final int index;
	public final Object value;

	public IndexedValue(int index, Object value) {
		this.index = index;
		this.value = value;
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof IndexedValue)) {
			return false;
		} else {
			IndexedValue that = (IndexedValue)other;
			if (this.index != that.index) {
				return false;
			} else if (!BikerHelpersKt.objectsEqual(this.value, that.value)) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Combines index and value as index hash × 31 + value hash, with a null value counting as 0;
	 * for example, index 2 with a null value gives 62.
	 */
	public int hashCode() {
		int result = Integer.hashCode(this.index);
		Object v = this.value;
		result = result * 31 + (v == null ? 0 : v.hashCode());
		return result;
	}

	public String toString() {
		return "IndexedValue(index=" + this.index + ", value=" + this.value + ")";
	}
}
