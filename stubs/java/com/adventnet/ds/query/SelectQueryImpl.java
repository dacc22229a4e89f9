// Stand-in for the server's persistence layer class SelectQueryImpl; all columns are selected.
package com.adventnet.ds.query;

import com.adventnet.persistence.Row;

public class SelectQueryImpl implements SelectQuery {

	private final Table table;
	private Criteria criteria;

	public SelectQueryImpl(Table table) {
		this.table = table;
	}

	@Override
	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	@Override
	public void addSelectColumn(Column column) {
	}

	public String getTableName() {
		return table.name;
	}

	public boolean matches(Row row) {
		return criteria == null || criteria.matches(row);
	}
}
