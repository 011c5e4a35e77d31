/*
 * Answers the last messaging partner recorded in CommandMsg.PLAYER_MSG, under the name /reply or
 * its alias /r. The checks run in order: sender is a player, module enabled, partner recorded,
 * text given, partner online. Only after all of them is the text sent. A reply does not change the
 * map; the pairing that /msg stored in both directions is what lets either side keep replying.
 */
package me.lanvorix.ultimateserver.bungee.commands;

import me.lanvorix.ultimateserver.bungee.core.LanguageManager;
import me.lanvorix.ultimateserver.bungee.core.UltimateServerBungee;
import me.lanvorix.ultimateserver.bungee.core.Utils;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CommandReply extends Command {
    public CommandReply() {
        // The null permission lets any player run it, and "r" is an alias.
        super("reply", null, "r");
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
        
        // The entry exists only after this player has sent or received a /msg since startup.
        if(!CommandMsg.PLAYER_MSG.containsKey(p.getName())) {
            p.sendMessage(ChatColor.RED + "You do not have anyone to reply to.");
            return;
        }

        if(args.length == 0) {
            p.sendMessage(ChatColor.RED + "Too few arguments.");
            p.sendMessage(ChatColor.RED + "/r <message>");
            return;
        }

        // The stored name is looked up again each time, so a partner who left the proxy is
        // reported as offline.
        if(ProxyServer.getInstance().getPlayer(CommandMsg.PLAYER_MSG.get(p.getName())) == null) {
            p.sendMessage(ChatColor.RED + "That player is not online.");
            return;
        }

        String msg = "";

        // Unlike /msg, every argument is message text here. The trim removes the last space, so
        // "/r hi there" gives "hi there".
        for (String s : args) {
            msg += s+" ";
        }

        msg = msg.trim();

        ProxyServer.getInstance().getPlayer(CommandMsg.PLAYER_MSG.get(p.getName())).sendMessage(Utils.replaceVariables(LanguageManager.getLanguageByKey("msg-reply-format"), new Object[]{p.getName(), msg }).replaceAll("&", "§"));
        p.sendMessage(Utils.replaceVariables(LanguageManager.getLanguageByKey("msg-sender-format"), new Object[]{CommandMsg.PLAYER_MSG.get(p.getName()), msg }).replaceAll("&", "§"));

    }
    
}
