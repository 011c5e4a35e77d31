/*
 * Plugin entry point. onEnable first loads config.yml, copying the bundled default on first run,
 * into the static configuration that every other class reads. Only after that does it optionally
 * open the database, start one Announcer per known server and register the four commands.
 * reloadConfig swaps in a freshly loaded configuration without touching the running announcers.
 * getInstance finds the plugin by its registered name for static callers.
 */
package me.lanvorix.ultimateserver.bungee.core;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;

import me.lanvorix.ultimateserver.bungee.commands.CommandMsg;
import me.lanvorix.ultimateserver.bungee.commands.CommandReply;
import me.lanvorix.ultimateserver.bungee.commands.CommandRules;
import me.lanvorix.ultimateserver.bungee.commands.CommandUltimateServer;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class UltimateServerBungee extends Plugin {

    /**
     * Null until loadConfig succeeds. Every command, LanguageManager and Announcer read it, and
     * reloadConfig replaces it with a new object.
     */
    public static Configuration configuration;

    @Override
    public void onEnable() {

        try {
            loadConfig();
        } catch (Exception ex) {
            getLogger().log(Level.SEVERE, "Could not load config.yml", ex);
            // Returning here leaves every command unregistered and no announcers running, because
            // the later steps all need the configuration.
            return;
        }

        // The instance is discarded; only its side effect of filling the static connection is
        // kept.
        if(getSQLEnabled()) new Database(this);

        if(configuration.getBoolean("modules.announcer.enabled")) {
            // Only servers known to the proxy at enable time get an announcer.
            for(ServerInfo server : BungeeCord.getInstance().getServers().values()) {
                new Announcer(server).start();
            }
        }

        addDefault("language.msg-not-enough-arguments", "§cUsage: /msg <player> <message>");

        getProxy().getPluginManager().registerCommand(this, new CommandRules());
        getProxy().getPluginManager().registerCommand(this, new CommandMsg());
        getProxy().getPluginManager().registerCommand(this, new CommandReply());

        getProxy().getPluginManager().registerCommand(this, new CommandUltimateServer());
    }

    private void loadConfig() throws IOException {
        if(!getDataFolder().exists()) getDataFolder().mkdir();

        File file = new File(getDataFolder(), "config.yml");

        // On first run the bundled config.yml is copied out byte for byte before loading. An
        // existing file is never overwritten.
        if(!file.exists()) {
            file.createNewFile();

            try (InputStream in = getResourceAsStream("config.yml");
                    OutputStream out = new FileOutputStream(file)) {
                ByteStreams.copy(in, out);
            }
        }

        configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
    }

    public boolean getSQLEnabled() {
        return configuration.getBoolean("options.mysql.enabled", false);
    }

    public String getHost() {
        return configuration.getString("options.mysql.host");
    }
    public String getUsername() {
        return configuration.getString("options.mysql.username");
    }
    public String getPassword() {
        return configuration.getString("options.mysql.password");
    }
    public String getDatabase() {
        return configuration.getString("options.mysql.database");
    }

    public static UltimateServerBungee getInstance() {
        // Static callers such as Announcer and reloadConfig depend on the plugin being registered
        // under exactly this name.
        return (UltimateServerBungee)ProxyServer.getInstance().getPluginManager().getPlugin("UltimateServer-Bungee");
    }

    public void addDefault(String key, Object val) {
        // Only absent keys are set, so a value the owner already configured is kept. The whole
        // configuration is then written back to config.yml, and save errors are ignored.
        if(configuration.get(key) == null) {
            configuration.set(key, val);
            
            try {
                ConfigurationProvider.getProvider(YamlConfiguration.class).save(configuration, new File(this.getDataFolder(), "config.yml"));
            } catch (Exception ex) { } 
        }
    }

    /**
     * Returns false on a load error, and the previous configuration stays in use.
     */
    public static boolean reloadConfig() {
        try {
            configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(UltimateServerBungee.getInstance().getDataFolder(), "config.yml"));
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static void debug(String msg, Object[] params) {
        // The parameters fill {0}, {1} and so on in the message, as the logging formatter does.
        BungeeCord.getInstance().getLogger().log(Level.INFO, "[ULTIMATE-DEBUG] " + msg, params);
    }




    
}
