// Stand-in for the server's persistence layer class WritableDataObject: rows held in a list.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WritableDataObject implements DataObject {

	final List<Row> rows = new ArrayList<>();

	@Override
	public boolean isEmpty() {
		return rows.isEmpty();
	}

	@Override
	public Row getRow(String table) {
		return getRow(table, null);
	}

	@Override
	public Row getRow(String table, Criteria criteria) {
		Iterator<Row> iterator = getRows(table);
		while (iterator.hasNext()) {
			Row row = iterator.next();
			if (criteria == null || criteria.matches(row)) {
				return row;
			}
		}
		return null;
	}

	@Override
	public Iterator<Row> getRows(String table) {
		return rows.stream().filter(row -> row.table.equals(table)).iterator();
	}

	@Override
	public void addRow(Row row) {
		rows.add(row);
	}

	@Override
	public void updateRow(Row row) {
		if (!rows.contains(row)) {
			rows.add(row);
		}
	}
}
