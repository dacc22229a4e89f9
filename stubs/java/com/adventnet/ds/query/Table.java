// Stand-in for the server's persistence layer class Table.
package com.adventnet.ds.query;

public class Table {

	final String name;

	public Table(String name) {
		this.name = name;
	}

	public static Table getTable(String name) {
		return new Table(name);
	}
}
