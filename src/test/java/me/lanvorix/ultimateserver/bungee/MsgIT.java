/*
 * Checks /msg through the proxy: a delivered message shows up for both partners, and bad usage, an
 * unknown target, a console sender and a disabled messaging module each give their own error text.
 */
package me.lanvorix.ultimateserver.bungee;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MsgIT {

    @Test
    void msgReachesTheTargetAndTheSender() throws Exception {
        // With LANGUAGE, '&7to {0}: {1}' filled with bob and the text becomes "§7to bob: hello
        // there " for alice; the trailing space is part of the expected output.
        String out = ProxyRun.run(ProxyRun.LANGUAGE, "join alice lobby", "join bob survival", "alice /msg bob hello there");

        assertTrue(out.contains("[bob] §7from alice: hello there \n"), out);
        assertTrue(out.contains("[alice] §7to bob: hello there \n"), out);
    }

    @Test
    void msgErrors() throws Exception {
        // The last line has no player name before a slash, so the console runs "msg alice hi",
        // which must be refused with the players-only text.
        String out = ProxyRun.run(ProxyRun.LANGUAGE, "join alice lobby", "alice /msg bob", "alice /msg carol hi", "msg alice hi");

        assertTrue(out.contains("[alice] §a[UltimateServer] §7Proper usage is §a/msg <player> <message>\n"), out);
        assertTrue(out.contains("[alice] §ccarol is not here\n"), out);
        assertTrue(out.contains("\n§c[UltimateServer] Only players can do this.\n"), out);

        // The disabled module is put before LANGUAGE, so both top-level keys end up in one YAML
        // document.
        out = ProxyRun.run("modules:\n  messaging:\n    enabled: false\n" + ProxyRun.LANGUAGE,
                "join alice lobby", "join bob lobby", "alice /msg bob hi");
        assertTrue(out.contains("[alice] §c[UltimateServer] This module (/msg) is disabled!\n[alice] §c[UltimateServer] Contact the owner"), out);
        assertFalse(out.contains("[bob]"), out);
    }
}
