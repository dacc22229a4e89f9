// Stand-in for the server's persistence layer interface DataObject.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;

import java.util.Iterator;

public interface DataObject {

	boolean isEmpty();

	Row getRow(String table);

	Row getRow(String table, Criteria criteria);

	Iterator getRows(String table);

	void addRow(Row row);

	void updateRow(Row row);
}
