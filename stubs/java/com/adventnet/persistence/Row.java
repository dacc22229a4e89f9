// Stand-in for the server's persistence layer class Row.
package com.adventnet.persistence;

import java.util.HashMap;
import java.util.Map;

public class Row {

	final String table;
	final Map<String, Object> values = new HashMap<>();

	public Row(String table) {
		this.table = table;
	}

	public Object get(String column) {
		return values.get(column);
	}

	public void set(String column, Object value) {
		values.put(column, value);
	}

	public int getInt(String column) {
		return ((Number) values.get(column)).intValue();
	}
}
