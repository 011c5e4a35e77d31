/*
 * Sends a fixed list of announcement lines to the players of one backend server on a repeating
 * timer. The constructor reads the interval and the lines from "modules.announcer.servers.<name>",
 * with defaults when absent. start() schedules the repeating task on the proxy scheduler. The
 * values are read once at construction, so a later config reload does not change a running
 * announcer's interval.
 */
package me.lanvorix.ultimateserver.bungee.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class Announcer {
    
    /**
     * Sent with & turned into §. Every line in the list goes out on each run, in list order, not
     * one line per run.
     */
    public List<String> announcements;
    public ServerInfo server;

    /**
     * Period in seconds between runs. It defaults to 120 when the key is absent.
     */
    public int interval;

    public Announcer(final ServerInfo server) {

        this.server = server;

        // Try setting interval from config, if not, make it 120
        if(Utils.configIsSet("modules.announcer.servers." + server.getName() + ".interval", UltimateServerBungee.configuration)) {
            this.interval = UltimateServerBungee.configuration.getInt("modules.announcer.servers." + server.getName() + ".interval");
        
        } else {
            this.interval = 120;
        }

        // Try to set broadcast messages from config, use default if not
        if(UltimateServerBungee.configuration.getStringList("modules.announcer.servers." + server.getName() + ".announcements") != null) {
            this.announcements = UltimateServerBungee.configuration.getStringList("modules.announcer.servers." + server.getName() + ".announcements");
        } else {
            this.announcements = new ArrayList<String>(){{
                add("&8[&4+&8] &cThis is an announcement");
                add("&8[&6+&8] &cAnd this is another");
            }};
        }
    }

    /**
     * The first run happens right away because of the zero delay, then once every interval
     * seconds. Each call schedules another task, so calling it twice doubles the announcements.
     */
    public void start() {

        UltimateServerBungee.getInstance().getProxy().getScheduler().schedule(UltimateServerBungee.getInstance(), new Runnable() {                
                @Override
                public void run() {

                    for(String msg : announcements) {
                        for(ProxiedPlayer pl : server.getPlayers()) {
                            
                            pl.sendMessage(msg.replaceAll("&", "§"));
                        }

                        // The debug line strips & codes and adds "s" unless the count is exactly
                        // 1. For example, 3 players gives "3 players" and 1 gives "1 player".
                        UltimateServerBungee.debug("Broadcasted message {0} to server {1} with {2} player{3}",
                        new Object[]{msg.replace("&", ""),
                            server.getName(),
                            server.getPlayers().size(),
                            server.getPlayers().size() != 1 ? "s" : ""});
                
                    }   
                }
            },

                0, 
                interval, 
                TimeUnit.SECONDS);
    }
}
