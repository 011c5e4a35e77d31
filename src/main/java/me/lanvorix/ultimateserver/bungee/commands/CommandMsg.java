/*
 * Private messaging between online players. The sender's first argument is resolved to an online
 * player, and the remaining arguments are joined into the message text. Each side then gets its
 * own formatted line, built from "language." templates, with & color codes turned into §. Both
 * names are recorded in the shared PLAYER_MSG map so that CommandReply can find each player's last
 * partner.
 */
package me.lanvorix.ultimateserver.bungee.commands;

import java.util.concurrent.ConcurrentHashMap;

import me.lanvorix.ultimateserver.bungee.core.LanguageManager;
import me.lanvorix.ultimateserver.bungee.core.UltimateServerBungee;
import me.lanvorix.ultimateserver.bungee.core.Utils;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CommandMsg extends Command {

    /**
     * Static and concurrent, so it is shared with CommandReply across command calls. It maps each
     * player name to the name of the last player they messaged or were messaged by, and its
     * entries are never removed.
     */
    public static ConcurrentHashMap<String, String> PLAYER_MSG = new ConcurrentHashMap<>();

    public CommandMsg() {
        super("msg");
    }

    @Override
    public void execute(CommandSender cs, String[] args) {

        if(!Utils.checkCommandSenderForPlayerCommand(cs)) {
            
            cs.sendMessage(ChatColor.RED + "[UltimateServer] Only players can do this.");
            return;
        
        }

        if(!UltimateServerBungee.configuration.getBoolean("modules.messaging.enabled", true)) {
            
            cs.sendMessage(ChatColor.RED + "[UltimateServer] This module (/msg) is disabled!");
            cs.sendMessage(ChatColor.RED + "[UltimateServer] Contact the owner if you believe this is being shown in error.");
            return;
        }

        ProxiedPlayer p = ProxyServer.getInstance().getPlayer(cs.getName());
        
        // At least two arguments are needed, the target name plus one word of text. With zero or
        // one argument the usage line is sent instead.
        if(!(args.length == 0 || args.length == 1)) {

            if(ProxyServer.getInstance().getPlayer(args[0]) != null) {

                String msg = "";

                // Words start at index 1 and each is followed by a space, so "/msg Bob hi there"
                // builds "hi there " with a trailing space that is never trimmed.
                for (int i = 1; i < args.length; i++) {
                    msg += args[i] + " ";
                }

                // The receiver's template gets {0} as the sender's name and {1} as the text. The
                // sender's template below gets the name as typed in args[0].
                ProxyServer.getInstance().getPlayer(args[0]).sendMessage(Utils.replaceVariables(LanguageManager.getLanguageByKey("msg-receiver-format"), new Object[]{cs.getName(), msg}).replaceAll("&", "§"));
                p.sendMessage(Utils.replaceVariables(LanguageManager.getLanguageByKey("msg-sender-format"), new Object[]{args[0], msg }).replaceAll("&", "§"));
                
                // Overwrites any earlier partner of either player. The resolved player's name is
                // stored, not args[0] as typed.
                PLAYER_MSG.put(p.getName(), ProxyServer.getInstance().getPlayer(args[0]).getName());
                PLAYER_MSG.put(ProxyServer.getInstance().getPlayer(args[0]).getName(), p.getName());

            } else {
                p.sendMessage(Utils.replaceVariables(LanguageManager.getLanguageByKey("msg-player-not-found"), new Object[] { args[0] } ).replaceAll("&", "§"));
            }
        
        } else {
            p.sendMessage(ChatColor.GREEN + "[UltimateServer] " + ChatColor.GRAY + "Proper usage is " + ChatColor.GREEN + "/msg <player> <message>");        
        }
    }
}
