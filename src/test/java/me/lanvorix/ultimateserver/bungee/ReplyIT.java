package me.lanvorix.ultimateserver.bungee;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ReplyIT {

    @Test
    void replyAndRReachTheLastPartner() throws Exception {
        String out = ProxyRun.run(ProxyRun.LANGUAGE, "join alice lobby", "join bob survival",
                "alice /msg bob hi", "bob /reply hello back", "alice /r and again");

        assertTrue(out.contains("[alice] §7reply from bob: hello back\n[bob] §7to alice: hello back\n"), out);
        assertTrue(out.contains("[bob] §7reply from alice: and again\n[alice] §7to bob: and again\n"), out);
    }

    @Test
    void replyErrors() throws Exception {
        String out = ProxyRun.run(ProxyRun.LANGUAGE, "join alice lobby", "join bob lobby",
                "alice /r hi", "alice /msg bob hi", "bob /r", "quit alice", "bob /r hi");

        assertTrue(out.contains("[alice] §cYou do not have anyone to reply to.\n"), out);
        assertTrue(out.contains("[bob] §cToo few arguments.\n[bob] §c/r <message>\n"), out);
        assertTrue(out.contains("[bob] §cThat player is not online.\n"), out);
    }
}
