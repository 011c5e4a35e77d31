/*
 * Opens one MySQL connection through JDBC from the host, database, username and password getters
 * of the plugin. It keeps the connection in a static field, so every instance's getConnection
 * returns the most recently opened one, or null after a failure.
 */
package me.lanvorix.ultimateserver.bungee.core;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class Database {
    private static Connection conn;

    public Database(UltimateServerBungee plugin) {
        try {
            Class.forName("com.mysql.jdbc.Driver");
            conn = DriverManager.getConnection("jdbc:mysql://" + plugin.getHost() + "/" + plugin.getDatabase() + "?user=" + plugin.getUsername() + "&password=" + plugin.getPassword());
        
        } catch (SQLException | ClassNotFoundException ex) {
            ex.printStackTrace();
            // On a missing driver or a failed connect, the error is printed and the shared
            // connection is cleared to null.
            conn = null;
        }
    }

    public Connection getConnection() {
        return conn;
    }
}
