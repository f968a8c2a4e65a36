/*
 * Callback for a select; execute receives the open query result set.
 */
package ru.velrira.mapi.database.mysql.handlers;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface SelectHandler extends AbstractHandler{

	
	public void execute(ResultSet rs) throws SQLException;
}
