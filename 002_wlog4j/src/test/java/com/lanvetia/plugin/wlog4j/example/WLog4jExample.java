package com.lanvetia.plugin.wlog4j.example;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.lanvetia.plugin.stubs.LogAgentStub;

import java.net.ServerSocket;
import java.util.Arrays;

import javax.mail.internet.MimeMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Example: log4j2-test.xml's AgentLogger and AlarmLogger appenders against the log agent
 * stand-in and a GreenMail SMTP server on free loopback ports.
 */
public class WLog4jExample {

    public static void main(String[] args) throws Exception {
        LogAgentStub agent = new LogAgentStub(0);
        int smtpPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            smtpPort = socket.getLocalPort();
        }
        GreenMail greenMail = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.setUser("alarm@localhost", "alarm@localhost", "secret");
        greenMail.start();
        // both agents of the config point at the one stand-in
        System.setProperty("flumePort", String.valueOf(agent.getPort()));
        System.setProperty("wdataPort", String.valueOf(agent.getPort()));
        System.setProperty("smtpPort", String.valueOf(smtpPort));

        System.out.println("-- the log agent stand-in received:");
        LogManager.getLogger("agent").info("order 42 paid");
        LogManager.getLogger("agent").error("payment failed", new IllegalStateException("card declined"));
        Logger alarm = LogManager.getLogger("alarm");
        alarm.error("stock sync failed", new IllegalStateException("warehouse down"));

        // one delivery for each accepter of the one alarm mail
        MimeMessage[] mails = greenMail.getReceivedMessages();
        System.out.println("-- " + mails.length + " mail deliveries to " + Arrays.toString(mails[0].getAllRecipients())
                + ", subject: " + mails[0].getSubject());
        System.out.println(mails[0].getContent());
        agent.stop();
        greenMail.stop();
    }
}
