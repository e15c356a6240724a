/*
 * Starts two LogAgentStub servers and a GreenMail SMTP server on free loopback ports and publishes
 * those ports as system properties. It then reconfigures the Log4j context so the appenders from
 * log4j2-test.xml are rebuilt with the new ports. Each test logs through one named logger and
 * checks what arrives: topic and line at the agents, alarm text on an error with an exception,
 * mails per accepter, and nothing for the quiet logger or for an error without a throwable. The
 * agent stubs are shared across tests, while the mailboxes are purged before each one.
 */
package com.lanvetia.plugin.wlog4j.appender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.lanvetia.plugin.stubs.LogAgentStub;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Both appenders as log4j2 builds them from log4j2-test.xml, against two agent stand-ins and a
 * GreenMail SMTP server on free loopback ports.
 */
public class AppenderTest {

    /**
     * Matches a yyyy-MM-dd HH:mm:ss timestamp, which starts every expected log line.
     */
    private static final String TIME = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";

    private static LogAgentStub flume;
    private static LogAgentStub wdata;
    private static GreenMail greenMail;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the operating system pick a free port, which getPort then reports.
        flume = new LogAgentStub(0);
        wdata = new LogAgentStub(0);
        int smtpPort;
        // Binds port 0 only to learn a free port number, then closes the socket so GreenMail can
        // bind that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            smtpPort = socket.getLocalPort();
        }
        greenMail = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        // The login GreenMail accepts. Transport.send must authenticate as this user for any mail
        // to be stored.
        greenMail.setUser("alarm@localhost", "alarm@localhost", "secret");
        greenMail.start();
        // These must be set before the reconfigure below, so the rebuilt appenders read these
        // ports.
        System.setProperty("flumePort", String.valueOf(flume.getPort()));
        System.setProperty("wdataPort", String.valueOf(wdata.getPort()));
        System.setProperty("smtpPort", String.valueOf(smtpPort));
        ((LoggerContext) LogManager.getContext(false)).reconfigure();
    }

    @AfterClass
    public static void stop() {
        flume.stop();
        wdata.stop();
        greenMail.stop();
    }

    @Before
    public void clearMail() throws Exception {
        // GreenMail keeps mail across tests. Purging makes each test's mail count start from zero.
        greenMail.purgeEmailFromAllMailboxes();
    }

    @Test
    public void infoEventReachesBothAgentsWithAppKeyAsTopic() throws Exception {
        LogManager.getLogger("agent").info("order 42 paid");

        // take waits up to the given milliseconds and returns the topic and the body, or null if
        // nothing arrives in time.
        String[] event = flume.take(2000);
        assertEquals("order-service", event[0]);
        assertTrue(event[1], event[1].matches(TIME + " \\[INFO\\] agent - order 42 paid"));
        // Both agents are expected to receive an identical event.
        assertArrayEquals(event, wdata.take(2000));
    }

    @Test
    public void errorWithExceptionCarriesAlarmText() throws Exception {
        LogManager.getLogger("agent").error("payment failed", new IllegalStateException("card declined"));

        String[] event = flume.take(2000);
        // Drains wdata's copy, so a later take on wdata does not pick up this stale event.
        wdata.take(2000);
        assertEquals("order-service", event[0]);
        // (?s) lets . match newlines, so the stack trace and alarm text can follow the first line.
        assertTrue(event[1], event[1].matches("(?s)" + TIME + " \\[ERROR\\] agent - payment failed\n.*"));
        assertTrue(event[1], event[1].contains("应用标识:\n\torder-service"));
        assertTrue(event[1], event[1].contains("机器名称:"));
        assertTrue(event[1], event[1].contains("java.lang.IllegalStateException: card declined"));
    }

    @Test
    public void withoutLayoutTheEventLineIsSentAndMailed() throws Exception {
        LogManager.getLogger("plain").error("refund failed", new IllegalStateException("bank down"));

        String[] event = flume.take(2000);
        assertTrue(event[1], event[1].matches("(?s)" + TIME + " \\[ERROR\\] plain - refund failed\n.*"));
        // This logger has no layout, so the mail body begins with the plain event line.
        String body = (String) greenMail.getReceivedMessages()[0].getContent();
        // \r?\n allows for the CRLF line endings that mail transport may introduce.
        assertTrue(body, body.matches("(?s)" + TIME + " \\[ERROR\\] plain - refund failed\r?\n.*"));
    }

    @Test
    public void nothingForwardedOrMailedWhenSwitchedOff() throws Exception {
        LogManager.getLogger("quiet").error("quiet", new IllegalStateException("boom"));

        // A short 200 ms wait, where null means nothing was forwarded.
        assertNull(flume.take(200));
        assertEquals(0, greenMail.getReceivedMessages().length);
    }

    @Test
    public void parserAgentGivesDefaultsOrConfiguredAddresses() {
        Map<String, String> defaults = new HashMap<String, String>();
        defaults.put("flume", "127.0.0.1:4523");
        defaults.put("wdata", "127.0.0.1:1389");
        // Blank input gives the default address for each of flume and wdata.
        assertEquals(defaults, AgentLoggerAppender.parserAgent(" "));

        assertEquals("localhost:9000", AgentLoggerAppender.parserAgent("{\"flume\": \"localhost:9000\"}").get("flume"));
        // Input that is not JSON gives an empty map, not the defaults.
        assertTrue(AgentLoggerAppender.parserAgent("not json").isEmpty());
    }

    @Test
    public void errorWithExceptionMailsEachAccepter() throws Exception {
        LogManager.getLogger("alarm").error("stock sync failed", new IllegalStateException("warehouse down"));

        MimeMessage[] mails = greenMail.getReceivedMessages();
        // One message has two To recipients, and GreenMail stores a copy for each recipient, so
        // two copies arrive.
        assertEquals(2, mails.length);
        assertEquals("order-service alarm", mails[0].getSubject());
        assertEquals("alarm@localhost", mails[0].getFrom()[0].toString());
        assertEquals(2, mails[0].getRecipients(Message.RecipientType.TO).length);
        String body = (String) mails[0].getContent();
        assertTrue(body, body.matches("(?s)" + TIME + " \\[ERROR\\] alarm - stock sync failed\r?\n.*"));
        assertTrue(body, body.contains("warehouse down"));
    }

    @Test
    public void errorWithoutThrowableMailsNothing() throws Exception {
        LogManager.getLogger("alarm").error("stock sync slow");

        // An error without a throwable is expected to send no mail through this logger.
        assertEquals(0, greenMail.getReceivedMessages().length);
    }
}
