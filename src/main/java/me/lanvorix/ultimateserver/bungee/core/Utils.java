package me.lanvorix.ultimateserver.bungee.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.config.Configuration;

public class Utils {

    public static boolean checkCommandSenderForPlayerCommand(CommandSender cs) {
        return cs instanceof ProxiedPlayer;
    }

    /**
     * Joins with single spaces and no trailing space. {"a","b"} gives "a b", and an empty array
     * gives "".
     */
    public static String join(final String[] obj) {
		final StringBuilder builder = new StringBuilder();
		
		for(final Iterator<?> iterator = Arrays.asList(obj).iterator(); iterator.hasNext();) {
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
     * indexOf finds the first equal element, so with {"x","x"} both passes use {0} and {1} stays
     * as is. A null element throws NullPointerException.
     */
    public static String replaceVariables(String str, Object[] params) {
        List<Object> objects = Arrays.asList(params);

        for(final Object obj : params) {
            str = str.replace("{" + objects.indexOf(obj) + "}", obj.toString());
        }

        return str;
    }
    
}
