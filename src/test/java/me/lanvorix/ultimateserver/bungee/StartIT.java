/*
 * Checks how the plugin treats its config.yml at start: with none it writes the bundled one, which
 * must hold a msg-not-enough-arguments line; a given one is used and left unchanged; one that does
 * not parse is logged as SEVERE.
 */
package me.lanvorix.ultimateserver.bungee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartIT {

    @Test
    void firstRunCopiesTheBundledConfigAndAddsTheUsageLine() throws Exception {
        // A null config makes ProxyRun write no file, so anything at proxy.config afterwards was
        // written by the plugin.
        ProxyRun proxy = new ProxyRun(null, "lobby");
        proxy.stop();

        String config = Files.readString(proxy.config);
        assertTrue(config.contains("msg-sender-format: '&7[me -> &a{0}&7] &f{1}'"), config);
        assertTrue(config.contains("msg-not-enough-arguments: '§cUsage: /msg <player> <message>'"), config);
    }

    @Test
    void existingConfigIsKept() throws Exception {
        String config = "modules:\n  rules:\n    lines:\n    - 'own rule'\nlanguage:\n  msg-not-enough-arguments: own usage\n";
        ProxyRun proxy = new ProxyRun(config, "lobby");
        proxy.type("rules");

        assertTrue(proxy.stop().contains("\nown rule\n"));
        // Exact equality shows the plugin neither rewrote the existing config nor added keys to
        // it.
        assertEquals(config, Files.readString(proxy.config));
    }

    @Test
    void brokenConfigIsReported() throws Exception {
        // The unclosed flow sequence makes the YAML unparsable, and no lines are typed, so the run
        // ends right after start.
        String out = ProxyRun.run("modules:\n  rules: [\n");

        assertTrue(out.contains("[SEVERE] [UltimateServer-Bungee] Could not load config.yml\n"), out);
    }
}
