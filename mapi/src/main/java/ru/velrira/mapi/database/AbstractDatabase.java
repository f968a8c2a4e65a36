/*
 * Contract for a database handle: connect, run updates returning an int, run queries through a
 * handler, and disconnect.
 */
package ru.velrira.mapi.database;

import java.sql.ResultSet;

public interface AbstractDatabase {
    void connect();

    int execute(String sql, Object... params);

    <V> V executeQuery(String sql, ResponseHandler<ResultSet, V> handler, Object... params);

    void disconnect();
}
