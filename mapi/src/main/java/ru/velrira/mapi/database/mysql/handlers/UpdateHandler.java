/*
 * Callback for an update; execute runs after the statement, without row count.
 */
package ru.velrira.mapi.database.mysql.handlers;

import java.sql.SQLException;

public interface UpdateHandler extends AbstractHandler {
	
	
	public void execute() throws SQLException;

}
