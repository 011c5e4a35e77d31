/*
 * Looks up message templates under "language." in the current static configuration, returning
 * "Language not found" when the key is missing.
 */
package me.lanvorix.ultimateserver.bungee.core;

public class LanguageManager {

    public static String getLanguageByKey(String key) {
        return UltimateServerBungee.configuration.getString("language." + key, "Language not found");
    }
    
}
