/*
 * Small static helpers shared by the commands and the Announcer. They cover the player-sender
 * test, permission and key-presence checks, joining words with spaces, and filling {i}
 * placeholders in the language templates.
 */
package me.lanvorix.ultimateserver.bungee.core;

import java.util.Arrays;
import java.util.Iterator;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.config.Configuration;

public class Utils {

    public static boolean checkCommandSenderForPlayerCommand(CommandSender cs) {
        return cs instanceof ProxiedPlayer;
    }

    /**
     * Words are joined with single spaces and no trailing space, so {"a","b"} gives "a b" and an
     * empty array gives "".
     */
    public static String join(final String[] words) {
		final StringBuilder builder = new StringBuilder();
		
		for(final Iterator<?> iterator = Arrays.asList(words).iterator(); iterator.hasNext();) {
			builder.append(iterator.next().toString());
			
			if(iterator.hasNext()) {
                builder.append(" ");
            }
        }
        return builder.toString();
    }

    public static boolean can(CommandSender cs, String perm) {
        return cs.hasPermission(perm);
    }

    public static boolean configIsSet(String key, Configuration conf) {
        return conf.get(key) != null;
    }

    /**
     * Replaces {i} with params[i].toString(), so "{0} to {1}" with {"A","b"} gives "A to b".
     * A null element throws NullPointerException.
     */
    public static String replaceVariables(String str, Object[] params) {
        // Replacement runs in index order over the already-changed string. With params
        // {"{1}","x"}, the template "{0}" first becomes "{1}" and then "x".
        for(int i = 0; i < params.length; i++) {
            str = str.replace("{" + i + "}", params[i].toString());
        }

        return str;
    }
    
}
