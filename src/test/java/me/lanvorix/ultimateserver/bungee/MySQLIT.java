/*
 * Checks the plugin's MySQL option against a live database: with the right password the plugin
 * must hold a connection once enabled, and with a wrong one it must print the driver's refusal yet
 * still serve /rules from the same config.
 */
package me.lanvorix.ultimateserver.bungee;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/**
 * Needs the MariaDB or MySQL server that .ci/run starts, with the database and user of the README.
 */
class MySQLIT {

    private static String config(String password) {
        // Only the password varies; the rules line gives the second test printed text that shows
        // the plugin kept working after the failure.
        return "options:\n  mysql:\n    enabled: true\n    host: localhost:3306\n    database: ultimateserver\n"
                + "    username: ultimateserver\n    password: " + password + "\n"
                + "modules:\n  rules:\n    lines:\n    - 'still here'\n";
    }

    @Test
    void theConnectionIsOpenedOnEnable() throws Exception {
        ProxyRun proxy = new ProxyRun(config("password"), "lobby");
        int others;
        // The constructor has already waited for the enable message, so a connection opened on
        // enable exists by the time the test opens its own with the same account.
        try (Connection conn = DriverManager.getConnection("jdbc:mysql://localhost:3306/ultimateserver", "ultimateserver", "password");
                ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM information_schema.PROCESSLIST"
                        + " WHERE USER = 'ultimateserver' AND DB = 'ultimateserver' AND ID <> CONNECTION_ID()")) {
            rs.next();
            others = rs.getInt(1);
        }
        String out = proxy.stop();

        assertTrue(others >= 1, "connections of the plugin: " + others);
        // Even with a connection counted, any SQLException printed by the proxy fails the test.
        assertFalse(out.contains("SQLException"), out);
    }

    @Test
    void aFailedConnectionIsPrintedAndThePluginGoesOn() throws Exception {
        // The console runs rules after the failed connection attempt; ProxyRun.run starts lobby
        // and survival.
        String out = ProxyRun.run(config("wrong"), "rules");

        assertTrue(out.contains("Access denied for user 'ultimateserver'"), out);
        // The newlines around "still here" require it as a whole console line rather than part of
        // an error text.
        assertTrue(out.contains("\nstill here\n"), out);
    }
}
