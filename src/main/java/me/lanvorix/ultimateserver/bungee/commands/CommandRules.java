/*
 * Prints the configured rules lines to whoever runs /rules, console included, unless the rules
 * module is switched off.
 */
package me.lanvorix.ultimateserver.bungee.commands;

import java.util.ArrayList;

import me.lanvorix.ultimateserver.bungee.core.UltimateServerBungee;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class CommandRules extends Command {

    public CommandRules() {
        super("rules");
    }

    @Override
    public void execute(CommandSender cs, String[] args) {
        if(!UltimateServerBungee.configuration.getBoolean("modules.rules.enabled", true)) {
            cs.sendMessage(ChatColor.RED + "[UltimateServer] This module (/rules) is disabled!");
            cs.sendMessage(ChatColor.RED + "[UltimateServer] Contact the owner if you believe this is being shown in error.");
            
            return;
        }

        // A missing list falls back to an empty one, so nothing is printed. The list is read from
        // the configuration on every call, which means a reload takes effect at once.
        for (String str : UltimateServerBungee.configuration.getStringList("modules.rules.lines") != null ? UltimateServerBungee.configuration.getStringList("modules.rules.lines") : new ArrayList<String>()) {
            
            // Each & becomes §, so "&aBe nice" is shown in green.
            cs.sendMessage(str.replaceAll("&", "§"));
        }
    }
}
