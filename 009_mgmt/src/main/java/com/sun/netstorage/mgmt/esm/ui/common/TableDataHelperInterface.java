package com.sun.netstorage.mgmt.esm.ui.common;

import java.util.Iterator;

/**
 * Defines a common interface for retrieving tabular data.
 */
public interface TableDataHelperInterface
	extends DataHelperInterface{

	/**
	 * Returns the number of rows in this table.
	 *
	 * @return An integer indicating the number of rows in this table.
	 */
	public int size();

	/**
	 * Retrieves an Iterator to iterate through the rows in this table. Example
	 * <CODE>
	 * ...<BR>
	 * Iterator iter = tableDataHelperInstanceReference.iterator();<BR>
	 * while( iter.hasNext() )<BR>
	 * {<BR>
	 * 		String nextKey = (String)iter.next();<BR>
	 * 		//...<BR>
	 * }<BR>
	 * ...<BR>
	 * </CODE>
	 * @return An Iterator instance to iterate through the rows in this table.
	 */
	public Iterator iterator();

	/**
	 * Retrieves a data value from the table.
	 *
     * @param rowKey identifies the row to select data from.  Not always row
	 * 		number.
	 * @param columnName identifies the column to select data from.  Not always
	 * 		column number.
	 * @return The requested data.
	 */
	public String getDataValue( String rowKey, String columnName );
}
