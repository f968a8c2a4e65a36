/*
 * Callback for an insert; execute receives the first generated key, or -1.
 */
package ru.velrira.mapi.database.mysql.handlers;

import java.sql.SQLException;

public interface InsertHandler extends AbstractHandler{
	
	public void execute(int insertID) throws SQLException;

}
