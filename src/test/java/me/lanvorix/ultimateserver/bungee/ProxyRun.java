package me.lanvorix.ultimateserver.bungee;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs stubs/target/BungeeCord.jar in a temporary folder whose plugins/ holds the packaged plugin,
 * types console lines into it and collects what it prints.
 */
class ProxyRun {

    /** The language lines that /msg and /reply format their messages with. */
    static final String LANGUAGE = "language:\n"
            + "  msg-sender-format: '&7to {0}: {1}'\n"
            + "  msg-receiver-format: '&7from {0}: {1}'\n"
            + "  msg-reply-format: '&7reply from {0}: {1}'\n"
            + "  msg-player-not-found: '&c{0} is not here'\n";

    final Path config;
    private final Process process;
    private final PrintWriter console;
    private final StringBuffer output = new StringBuffer();
    private final Thread reader;

    /** config is written to plugins/UltimateServer-Bungee/config.yml unless it is null. */
    ProxyRun(String config, String... servers) throws IOException {
        Path folder = Files.createTempDirectory("proxy");
        Files.createDirectories(folder.resolve("plugins"));
        Files.copy(Path.of("target/UltimateServer-Bungee.jar"), folder.resolve("plugins/UltimateServer-Bungee.jar"));
        this.config = folder.resolve("plugins/UltimateServer-Bungee/config.yml");
        if(config != null) {
            Files.createDirectories(this.config.getParent());
            Files.writeString(this.config, config);
        }

        List<String> command = new ArrayList<>(List.of("java", "-Dfile.encoding=UTF-8", "-jar", Path.of("stubs/target/BungeeCord.jar").toAbsolutePath().toString()));
        command.addAll(List.of(servers));
        process = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).start();
        console = new PrintWriter(process.getOutputStream(), true, StandardCharsets.UTF_8);
        reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for(String line; (line = in.readLine()) != null;) output.append(line).append('\n');
            } catch (IOException ex) { }
        });
        reader.start();
        await("Enabled plugin UltimateServer-Bungee");
    }

    /** Starts the proxy with config, types lines, ends its input and returns all it printed. */
    static String run(String config, String... lines) throws Exception {
        ProxyRun proxy = new ProxyRun(config, "lobby", "survival");
        proxy.type(lines);
        return proxy.stop();
    }

    void type(String... lines) {
        for(String line : lines) console.println(line);
    }

    /** Waits up to ten seconds for text to be printed. */
    void await(String text) {
        for(int i = 0; i < 100 && !output.toString().contains(text); i++) {
            try { Thread.sleep(100); } catch (InterruptedException ex) { break; }
        }
        if(!output.toString().contains(text)) throw new AssertionError("No \"" + text + "\" in:\n" + output);
    }

    String stop() throws Exception {
        console.close();
        if(!process.waitFor(30, TimeUnit.SECONDS)) process.destroyForcibly();
        reader.join();
        return output.toString();
    }
}
