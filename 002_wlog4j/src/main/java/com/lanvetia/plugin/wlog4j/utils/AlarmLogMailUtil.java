/*
 * Sends one plain-text alarm mail through an SMTP server that requires login. Every accepter is
 * listed under To on a single message. Errors, including bad addresses or a refused login, are
 * reported only to StatusLogger. The two constants are ready-made values callers can pass for the
 * port and the timeout.
 */
package com.lanvetia.plugin.wlog4j.utils;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.logging.log4j.status.StatusLogger;

/**
 * 报警邮件工具类
 */
public class AlarmLogMailUtil {

  /**
   * Port 25 is the standard plain SMTP port.
   */
  public static final int MAIL_SMTP_PORT = 25;

  /**
   * Milliseconds. Passed as mailTimeout, the value applies to both the connection timeout and the
   * read timeout.
   */
  public static final int MAIL_TIME_OUT = 3000;

  /**
   * Mails content as UTF-8 plain text from mailMaster to each accepter over SMTP with login. A
   * failure goes to the StatusLogger and is not thrown.
   */
  public static void sendEmail(String mailHost, int mailPort, int mailTimeout, String mailTitle,
      String mailMaster, String mailMasterPwd, String[] mailAccepters, String content) {
    Properties props = new Properties();
    props.put("mail.smtp.host", mailHost);
    // JavaMail reads these settings through getProperty, which ignores values that are not
    // Strings. That is why the numbers are converted with String.valueOf.
    props.put("mail.smtp.port", String.valueOf(mailPort));
    props.put("mail.smtp.auth", "true");
    props.put("mail.smtp.connectiontimeout", String.valueOf(mailTimeout));
    props.put("mail.smtp.timeout", String.valueOf(mailTimeout));
    try {
      MimeMessage message = new MimeMessage(Session.getInstance(props));
      message.setFrom(new InternetAddress(mailMaster));
      // A null array or an unparsable address throws here and is caught below, so no mail is sent.
      for (String accepter : mailAccepters) {
        message.addRecipient(Message.RecipientType.TO, new InternetAddress(accepter));
      }
      message.setSubject(mailTitle, "UTF-8");
      message.setText(content, "UTF-8");
      // The user and password are used for SMTP AUTH, which mail.smtp.auth "true" turns on.
      Transport.send(message, mailMaster, mailMasterPwd);
    } catch (Exception e) {
      // Only the host and port are logged, not the credentials.
      StatusLogger.getLogger().error("Alarm mail to {}:{} not sent: {}", mailHost, mailPort, e.toString());
    }
  }

}
