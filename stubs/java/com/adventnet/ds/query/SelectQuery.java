// Stand-in for the server's persistence layer interface SelectQuery.
package com.adventnet.ds.query;

public interface SelectQuery {

	void setCriteria(Criteria criteria);

	void addSelectColumn(Column column);
}
