// STAND-IN for the BungeeCord proxy, which no package registry serves; see the class comment below.
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/**
 * STAND-IN for the BungeeCord proxy, the host program that loads the plugin. No package registry
 * serves it, so this class only lets the plugin run: it loads every jar in ./plugins with the API's
 * own PluginManager, then reads console lines from standard input until their end:
 *
 *   join <player> <server>        the player connects to that server
 *   quit <player>                 the player leaves
 *   <player> /<command> [args]    the player runs the command
 *   anything else                 the console runs it (a leading / is dropped)
 *
 * The servers are the names given on the command line (lobby when none). The console holds every
 * permission, players none. A message to a player prints as "[player] text", one to the console as
 * the text alone. There is no networking, no chat formatting and no config file. Members that the
 * plugin never calls throw UnsupportedOperationException.
 */
public class BungeeCord extends ProxyServer {

    private final Logger logger = Logger.getLogger("BungeeCord");
    private final Map<String, ServerInfo> servers = new LinkedHashMap<>();
    /** Online player name to the name of the server the player is on. */
    private final Map<String, String> online = new ConcurrentHashMap<>();
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    private final CommandSender console = sender(CommandSender.class, "CONSOLE", "", true);
    private PluginManager pluginManager;

    public static BungeeCord getInstance() {
        return (BungeeCord) ProxyServer.getInstance();
    }

    public static void main(String[] args) throws Exception {
        BungeeCord proxy = new BungeeCord();
        ProxyServer.setInstance(proxy);

        for(String name : args.length == 0 ? new String[]{"lobby"} : args) {
            proxy.servers.put(name, proxy.server(name));
        }

        proxy.pluginManager = new PluginManager(proxy);
        proxy.getPluginsFolder().mkdirs();
        proxy.pluginManager.detectPlugins(proxy.getPluginsFolder());
        proxy.pluginManager.loadPlugins();
        proxy.pluginManager.enablePlugins();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = in.readLine()) != null;) {
            proxy.run(line.trim());
        }

        for(Plugin plugin : proxy.pluginManager.getPlugins()) {
            plugin.onDisable();
        }
        proxy.executor.shutdownNow();
        System.exit(0);
    }

    private BungeeCord() {
        SimpleFormatter formatter = new SimpleFormatter();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] " + formatter.formatMessage(record));
                if(record.getThrown() != null) record.getThrown().printStackTrace(System.out);
            }

            @Override
            public void flush() { }

            @Override
            public void close() { }
        });
    }

    private void run(String line) {
        String[] words = line.split(" +");

        if(words.length == 3 && words[0].equals("join")) {
            // Joining only records the name and server in this stub, whereas the real proxy goes
            // through login and fires events such as PostLoginEvent.
            online.keySet().removeIf(name -> name.equalsIgnoreCase(words[1]));
            online.put(words[1], words[2]);
        } else if(words.length == 2 && words[0].equals("quit")) {
            online.keySet().removeIf(name -> name.equalsIgnoreCase(words[1]));
        } else if(words.length > 1 && words[1].startsWith("/")) {
            ProxiedPlayer player = getPlayer(words[0]);
            if(player == null) {
                System.out.println(words[0] + " is not online.");
            } else if(!pluginManager.dispatchCommand(player, line.substring(line.indexOf('/') + 1))) {
                // A player's command that no plugin handles gets "Unknown command." here, whereas
                // the real proxy passes it on to the backend server.
                player.sendMessage("Unknown command.");
            }
        } else if(!line.isEmpty() && !pluginManager.dispatchCommand(console, line.startsWith("/") ? line.substring(1) : line)) {
            console.sendMessage("Unknown command.");
        }
    }

    private static UnsupportedOperationException unsupported(Object member) {
        return new UnsupportedOperationException("Not in the stand-in proxy: " + member);
    }

    /**
     * A java.lang.reflect.Proxy of type that answers the Object members itself and hands every
     * other member to members.
     */
    private static <T> T stub(Class<T> type, String name, InvocationHandler members) {
        return type.cast(Proxy.newProxyInstance(BungeeCord.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch(method.getName()) {
                case "toString": return name;
                case "hashCode": return name.hashCode();
                case "equals": return proxy == args[0];
                default: return members.invoke(proxy, method, args);
            }
        }));
    }

    private static <T extends CommandSender> T sender(Class<T> type, String name, String prefix, boolean allPermissions) {
        return stub(type, name, (proxy, method, args) -> {
            if(method.getName().equals("getName")) return name;
            if(method.getName().equals("hasPermission")) return allPermissions;
            if(method.getName().equals("sendMessage") && args[0] instanceof String) {
                System.out.println(prefix + args[0]);
                return null;
            }
            throw unsupported(method);
        });
    }

    private ServerInfo server(String name) {
        return stub(ServerInfo.class, name, (proxy, method, args) -> {
            if(method.getName().equals("getName")) return name;
            if(method.getName().equals("getPlayers")) {
                List<ProxiedPlayer> players = new ArrayList<>();
                online.forEach((player, server) -> {
                    if(server.equals(name)) players.add(getPlayer(player));
                });
                return players;
            }
            throw unsupported(method);
        });
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        for(String player : online.keySet()) {
            // Each lookup builds a new player object, and equals on these objects compares
            // identity, so two lookups of one player are not equal; the real proxy returns the
            // same connection object each time.
            if(player.equalsIgnoreCase(name)) return sender(ProxiedPlayer.class, player, "[" + player + "] ", false);
        }
        return null;
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        return servers;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public File getPluginsFolder() {
        return new File("plugins");
    }

    @Override
    public TaskScheduler getScheduler() {
        return stub(TaskScheduler.class, "scheduler", (proxy, method, args) -> {
            if(method.getName().equals("schedule") && args.length == 5) {
                // Only the five-argument schedule with delay and period is handled, and it returns
                // null where the real scheduler returns a ScheduledTask that can be cancelled.
                executor.scheduleAtFixedRate((Runnable) args[1], (Long) args[2], (Long) args[3], (TimeUnit) args[4]);
                return null;
            }
            throw unsupported(method);
        });
    }

    @Override
    public Collection<String> getDisabledCommands() {
        // Nothing is ever disabled in this stub; the real proxy returns the disabled_commands list
        // from its config.yml.
        return Collections.emptyList();
    }

    @Override
    public ProxyConfig getConfig() {
        return stub(ProxyConfig.class, "config", (proxy, method, args) -> {
            // Fixed false here; the real proxy reads this from log_commands in its config.yml.
            if(method.getName().equals("isLogCommands")) return false;
            throw unsupported(method);
        });
    }

    @Override public String getName() { throw unsupported("getName"); }
    @Override public String getVersion() { throw unsupported("getVersion"); }
    @Override public String getTranslation(String name, Object... args) { throw unsupported("getTranslation"); }
    @Override public Collection<ProxiedPlayer> getPlayers() { throw unsupported("getPlayers"); }
    @Override public ProxiedPlayer getPlayer(UUID uuid) { throw unsupported("getPlayer"); }
    @Override public ServerInfo getServerInfo(String name) { throw unsupported("getServerInfo"); }
    @Override public ConfigurationAdapter getConfigurationAdapter() { throw unsupported("getConfigurationAdapter"); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw unsupported("setConfigurationAdapter"); }
    @Override public ReconnectHandler getReconnectHandler() { throw unsupported("getReconnectHandler"); }
    @Override public void setReconnectHandler(ReconnectHandler handler) { throw unsupported("setReconnectHandler"); }
    @Override public void stop() { throw unsupported("stop"); }
    @Override public void stop(String reason) { throw unsupported("stop"); }
    @Override public void registerChannel(String channel) { throw unsupported("registerChannel"); }
    @Override public void unregisterChannel(String channel) { throw unsupported("unregisterChannel"); }
    @Override public Collection<String> getChannels() { throw unsupported("getChannels"); }
    @Override public String getGameVersion() { throw unsupported("getGameVersion"); }
    @Override public int getProtocolVersion() { throw unsupported("getProtocolVersion"); }
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw unsupported("constructServerInfo"); }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw unsupported("constructServerInfo"); }
    @Override public int getOnlineCount() { throw unsupported("getOnlineCount"); }
    @Override public void broadcast(String message) { throw unsupported("broadcast"); }
    @Override public void broadcast(BaseComponent... message) { throw unsupported("broadcast"); }
    @Override public void broadcast(BaseComponent message) { throw unsupported("broadcast"); }
    @Override public Collection<ProxiedPlayer> matchPlayer(String match) { throw unsupported("matchPlayer"); }
    @Override public Title createTitle() { throw unsupported("createTitle"); }
    @Override public CommandSender getConsole() { throw unsupported("getConsole"); }
    @Override public Unsafe unsafe() { throw unsupported("unsafe"); }
}
