// Stand-in for the server's persistence layer class Column.
package com.adventnet.ds.query;

public class Column {

	final String name;

	public Column(String table, String column) {
		this.name = column;
	}

	public static Column getColumn(String table, String column) {
		return new Column(table, column);
	}
}
