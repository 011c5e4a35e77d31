/*
 * Checks /ultimateserver through the proxy: its help line for reload is coloured by whether the
 * sender holds the permission, and reload rereads config.yml for the console but is refused to a
 * player.
 */
package me.lanvorix.ultimateserver.bungee;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class UltimateServerIT {

    @Test
    void helpShowsReloadByPermission() throws Exception {
        String out = ProxyRun.run("", "join alice lobby", "ultimateserver", "alice /ultimateserver");

        // The console holds every permission and sees §a before reload; alice holds none and sees
        // §c.
        assertTrue(out.contains("\n§7> /ultimateserver §areload §7- §aReload the plugin\n"), out);
        assertTrue(out.contains("[alice] §7> /ultimateserver §creload §7- §aReload the plugin\n"), out);
    }

    @Test
    void reloadRereadsTheConfigForTheConsoleOnly() throws Exception {
        ProxyRun proxy = new ProxyRun("modules:\n  rules:\n    lines:\n    - 'old rule'\n", "lobby");
        proxy.type("rules");
        // The wait makes sure the first rules has printed before the file changes, so "old rule"
        // at this point cannot come from a later read.
        proxy.await("old rule");
        Files.writeString(proxy.config, "modules:\n  rules:\n    lines:\n    - 'new rule'\n");
        // alice's refused reload must leave the old rule in force for her /rules, and only the
        // console's reload may bring in the new one.
        proxy.type("join alice lobby", "alice /ultimateserver reload", "alice /rules", "ultimateserver reload", "rules");
        String out = proxy.stop();

        assertTrue(out.contains("[alice] §c[UltimateServer] You do not have permission.\n[alice] old rule\n"), out);
        assertTrue(out.contains("\n§a[UltimateServer] Reloaded configuration!\nnew rule\n"), out);
    }
}
