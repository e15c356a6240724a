/*
 * Checks that the Flume and wdata agents from AgentLoggerFactory render one event identically:
 * local stamp, bracketed level, logger name, then the message with its placeholder filled.
 */
package com.lanvetia.plugin.wlog4j.facet;

import static org.junit.Assert.assertEquals;

import com.lanvetia.plugin.wlog4j.facet.factory.AgentLoggerFactory;

import java.text.SimpleDateFormat;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.apache.logging.log4j.message.ParameterizedMessage;
import org.junit.Test;

public class AgentParserTest {

    @Test
    public void parsersGiveTheAgentLayoutLine() {
        long time = 1700000000000L;
        LogEvent event = Log4jLogEvent.newBuilder().setLoggerName("shop").setLevel(Level.WARN).setTimeMillis(time)
                .setMessage(new ParameterizedMessage("stock of {} low", "tea")).build();
        // The stamp is formatted in the JVM's default time zone, so both parsers must use that
        // zone too.
        String expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time) + " [WARN] shop - stock of tea low";

        assertEquals(expected, AgentLoggerFactory.getFlumeLoggerAgent().parser(event));
        assertEquals(expected, AgentLoggerFactory.getWdataLoggerAgent().parser(event));
    }
}
