/*
 * Checks /rules: when enabled, it sends each configured line to the player in order with '&'
 * turned into '§'; when disabled, the console gets the module-disabled text and none of the lines.
 */
package me.lanvorix.ultimateserver.bungee;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RulesIT {

    @Test
    void rulesSendsTheConfiguredLines() throws Exception {
        String out = ProxyRun.run("modules:\n  rules:\n    enabled: true\n    lines:\n    - '&6Rule one'\n    - '&7Rule two'\n",
                "join alice lobby", "alice /rules");

        // Putting both lines in one string requires them to be consecutive and in config order.
        assertTrue(out.contains("[alice] §6Rule one\n[alice] §7Rule two\n"), out);
    }

    @Test
    void disabledRulesSaySo() throws Exception {
        // Run from the console, so the messages carry no [player] prefix.
        String out = ProxyRun.run("modules:\n  rules:\n    enabled: false\n    lines:\n    - 'Rule one'\n", "rules");

        assertTrue(out.contains("§c[UltimateServer] This module (/rules) is disabled!\n§c[UltimateServer] Contact the owner"), out);
        assertFalse(out.contains("Rule one"), out);
    }
}
