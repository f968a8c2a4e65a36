package ru.velrira.mapi.database.mysql.handlers;

import java.sql.SQLException;

/**
 * Base of the query callbacks; both hooks have defaults, so a handler needs only its own execute.
 */
public interface AbstractHandler {
    /**
     * Receives each statement run, with its parameters; does nothing unless overridden.
     */
    default void debug(String statement) {
    }

    default void handleException(SQLException e) {
        e.printStackTrace();
    }
}
