/*
 * Checks /reply and its alias /r: each goes to the last partner of a /msg exchange, using the
 * reply format for the receiver and the sender format for the sender. It also checks the errors
 * for no partner, no text and a partner who has left.
 */
package me.lanvorix.ultimateserver.bungee;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ReplyIT {

    @Test
    void replyAndRReachTheLastPartner() throws Exception {
        // carol's /msg BOB comes after bob has talked with alice, so the last assertion needs
        // bob's partner to change to carol, and a target written in capitals must still find bob.
        String out = ProxyRun.run(ProxyRun.LANGUAGE, "join alice lobby", "join bob survival",
                "alice /msg bob hi", "bob /reply hello back", "alice /r and again", "bob /r alice",
                "join carol lobby", "carol /msg BOB hey", "bob /r hi carol");

        // Each pair is matched as adjacent lines, with the receiver's copy printed before the
        // sender's.
        assertTrue(out.contains("[alice] §7reply from bob: hello back\n[bob] §7to alice: hello back\n"), out);
        assertTrue(out.contains("[bob] §7reply from alice: and again\n[alice] §7to bob: and again\n"), out);
        // Text equal to a name fills its own placeholder, and the partner is kept by real name.
        assertTrue(out.contains("[alice] §7reply from bob: alice\n[bob] §7to alice: alice\n"), out);
        assertTrue(out.contains("[carol] §7reply from bob: hi carol\n"), out);
    }

    @Test
    void replyErrors() throws Exception {
        String out = ProxyRun.run(ProxyRun.LANGUAGE, "join alice lobby", "join bob lobby",
                "alice /r hi", "alice /msg bob hi", "bob /r", "quit alice", "bob /r hi");

        // alice tries /r before any /msg, so she has no partner yet.
        assertTrue(out.contains("[alice] §cYou do not have anyone to reply to.\n"), out);
        // A bare /r gives two lines: the complaint and then the usage.
        assertTrue(out.contains("[bob] §cToo few arguments.\n[bob] §c/r <message>\n"), out);
        // bob's partner alice quit before his second /r, so the partner is known but offline.
        assertTrue(out.contains("[bob] §cThat player is not online.\n"), out);
    }
}
