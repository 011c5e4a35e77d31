/*
 * Runs the proxy with a generated announcer config and checks, from what it prints, that the
 * lobby's announcements reach only players on lobby and that a disabled announcer prints none of
 * them. config(enabled) builds the YAML both tests share: one lobby entry with interval 1 and two
 * lines.
 */
package me.lanvorix.ultimateserver.bungee;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AnnouncerIT {

    private static String config(boolean enabled) {
        // The lines are written with '&' codes, and the tests expect players to get them with '§'
        // in their place, so '&6First news' arrives as "§6First news".
        return "modules:\n  announcer:\n    enabled: " + enabled + "\n    servers:\n      lobby:\n        interval: 1\n"
                + "        announcements:\n        - '&6First news'\n        - '&7Second news'\n";
    }

    @Test
    void announcementsReachThePlayersOfTheirServer() throws Exception {
        ProxyRun proxy = new ProxyRun(config(true), "lobby", "survival");
        // bob joins survival so that the last assertion can show lobby's announcements are not
        // sent to another server's players.
        proxy.type("join alice lobby", "join bob survival");
        // The first run may come before alice has joined, so wait for one that reaches her.
        proxy.await("Broadcasted message 6First news to server lobby with 1 player\n");
        // Both lines must be awaited before stop, because stop closes the console input, which
        // ends the proxy, and a line not yet broadcast would then be missing from out.
        proxy.await("Broadcasted message 7Second news to server lobby with 1 player\n");
        String out = proxy.stop();

        assertTrue(out.contains("[alice] §6First news\n"), out);
        assertTrue(out.contains("[alice] §7Second news\n"), out);
        assertFalse(out.contains("[bob]"), out);
    }

    @Test
    void disabledAnnouncerSendsNothing() throws Exception {
        ProxyRun proxy = new ProxyRun(config(false), "lobby");
        proxy.type("join alice lobby");
        // Nothing is printed to await here, so a fixed two-second sleep gives an announcer with
        // interval 1 the time it would need to print before the proxy stops.
        Thread.sleep(2000);
        String out = proxy.stop();

        // Both lines contain "news", so this one check catches either of them appearing in any
        // form.
        assertFalse(out.contains("news"), out);
    }
}
