/*
 * Lazily created singleton that builds Mysql objects and keeps one connection per host string. The
 * first connect for a host opens a connection and records it with its Mysql; later calls for that
 * host wrap the stored connection in a new Mysql, which is not added to users.
 */
package ru.velrira.mapi.database.mysql;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class MysqlManager {
    private static MysqlManager instance;

    private HashMap<String, Connection> connections = new HashMap<>();
    private List<Mysql> users = new ArrayList<>();

    private MysqlManager() {
    }

    public static MysqlManager getInstance() {
        if (instance == null) instance = new MysqlManager();
        return instance;
    }

    public Map<String, Connection> getConnections() {
        return Collections.unmodifiableMap(connections);
    }

    public List<Mysql> getUsers() {
        return Collections.unmodifiableList(users);
    }

    public Mysql connect(JavaPlugin plugin, String host, String user, String password) {
        MysqlDataSource ds = new MysqlDataSource();
        // host is the full JDBC URL and the only map key, so credentials don't decide reuse.
        ds.setURL(host);
        ds.setUser(user);
        ds.setPassword(password);

        if (connections.containsKey(host))
            return new Mysql(plugin, ds, connections.get(host));

        Mysql mysql = new Mysql(plugin, ds);
        users.add(mysql);
        connections.put(host, mysql.getConnection());
        return mysql;
    }

}
