// Stand-in for the server's database: tables kept in memory for the run.
package com.adventnet.persistence;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Persistence {

	private static final Map<String, String> KEY_COLUMNS = Map.of("EDRChecksumValues", "CHECKSUM_ID");

	private final List<Row> rows = new ArrayList<>();
	private long lastId = 0;

	public synchronized DataObject get(SelectQuery selectQuery) throws DataAccessException {
		SelectQueryImpl query = (SelectQueryImpl) selectQuery;
		WritableDataObject dataObject = new WritableDataObject();
		for (Row row : rows) {
			if (row.table.equals(query.getTableName()) && query.matches(row)) {
				dataObject.addRow(copy(row));
			}
		}
		return dataObject;
	}

	public synchronized DataObject add(DataObject dataObject) throws DataAccessException {
		for (Row row : ((WritableDataObject) dataObject).rows) {
			String keyColumn = KEY_COLUMNS.get(row.table);
			if (keyColumn != null) {
				row.set(keyColumn, ++lastId);
			}
			rows.add(copy(row));
		}
		return dataObject;
	}

	public synchronized DataObject update(DataObject dataObject) throws DataAccessException {
		for (Row row : ((WritableDataObject) dataObject).rows) {
			String keyColumn = KEY_COLUMNS.get(row.table);
			for (int index = 0; index < rows.size(); index++) {
				Row stored = rows.get(index);
				if (stored.table.equals(row.table) && keyColumn != null && row.get(keyColumn).equals(stored.get(keyColumn))) {
					rows.set(index, copy(row));
				}
			}
		}
		return dataObject;
	}

	public DataObject constructDataObject() {
		return new WritableDataObject();
	}

	private Row copy(Row row) {
		Row copy = new Row(row.table);
		copy.values.putAll(row.values);
		return copy;
	}
}
