/*
 * Callback for a delete query, whose execute receives no result.
 */
package ru.velrira.mapi.database.mysql.handlers;

import java.sql.SQLException;

public interface DeleteHandler extends AbstractHandler{

	
	public void execute() throws SQLException;
}
