// Stand-in for the server's persistence layer class Criteria: 0 = equal, 1 = not equal.
package com.adventnet.ds.query;

import com.adventnet.persistence.Row;

import java.util.Objects;

public class Criteria {

	private final Column column;
	private final Object value;
	private final int comparator;
	private final boolean caseSensitive;

	public Criteria(Column column, Object value, int comparator) {
		this(column, value, comparator, true);
	}

	public Criteria(Column column, Object value, int comparator, boolean caseSensitive) {
		this.column = column;
		this.value = value;
		this.comparator = comparator;
		this.caseSensitive = caseSensitive;
	}

	public Object getValue() {
		return value;
	}

	public boolean matches(Row row) {
		Object rowValue = row.get(column.name);
		boolean equal = !caseSensitive && value instanceof String && rowValue instanceof String
				? ((String) value).equalsIgnoreCase((String) rowValue)
				: Objects.equals(value, rowValue);
		return comparator == 0 ? equal : !equal;
	}
}
