/*
 * Admin command. With no argument, or any argument other than "reload", it prints a short help
 * block. With "reload" it re-reads config.yml through UltimateServerBungee.reloadConfig, if the
 * sender holds ultimateserver.reload. There is no player check, so the console can run it too.
 */
package me.lanvorix.ultimateserver.bungee.commands;

import me.lanvorix.ultimateserver.bungee.core.UltimateServerBungee;
import me.lanvorix.ultimateserver.bungee.core.Utils;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class CommandUltimateServer extends Command {

    public CommandUltimateServer() {
        super("ultimateserver");
    }

    @Override
    public void execute(CommandSender cs, String[] args) {
        if (args.length == 0) {
            cs.sendMessage(ChatColor.DARK_GRAY.toString() + ChatColor.STRIKETHROUGH + "=============" + ChatColor.RESET.toString() + ChatColor.GREEN + "> UltimateServer <" + ChatColor.DARK_GRAY.toString() + ChatColor.STRIKETHROUGH + "=============");
            // The "reload" entry is colored green when the sender holds ultimateserver.reload and
            // red otherwise. This shows at a glance whether the subcommand will work for them.
            cs.sendMessage(ChatColor.GRAY + "> /ultimateserver " + (Utils.can(cs, "ultimateserver.reload") ? ChatColor.GREEN : ChatColor.RED) + "reload " + ChatColor.GRAY + "- " + ChatColor.GREEN + "Reload the plugin");

            return;
        }

        // The match ignores case, so "/ultimateserver RELOAD" also reloads. Extra arguments after
        // it are ignored.
        if(args[0].equalsIgnoreCase("reload")) {

            if(Utils.can(cs, "ultimateserver.reload")) {
                // A failed load keeps the old configuration object, so the commands and templates
                // keep working on the previous values.
                if(UltimateServerBungee.reloadConfig()) {
                    cs.sendMessage(ChatColor.GREEN + "[UltimateServer] Reloaded configuration!");
                } else {
                    cs.sendMessage(ChatColor.RED + "[UltimateServer] Could not read config.yml, the old configuration stays in use.");
                }

            } else {
                cs.sendMessage(ChatColor.RED + "[UltimateServer] You do not have permission.");
            }

        } else {
            cs.sendMessage(ChatColor.DARK_GRAY.toString() + ChatColor.STRIKETHROUGH + "=============" + ChatColor.RESET.toString() + ChatColor.GREEN + "> UltimateServer < " + ChatColor.DARK_GRAY.toString() + ChatColor.STRIKETHROUGH + "=============");
            cs.sendMessage(ChatColor.GRAY + "> /ultimateserver " + (Utils.can(cs, "ultimateserver.reload") ? ChatColor.GREEN : ChatColor.RED) + "reload " + ChatColor.GRAY + "- " + ChatColor.GREEN + "Reload the plugin");
        }

    }

}
