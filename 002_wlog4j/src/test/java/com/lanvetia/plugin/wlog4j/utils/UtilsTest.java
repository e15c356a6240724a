/*
 * Tests AlarmLoggerUtil's alarm text, whose labelled sections the first two tests check for
 * content and order, and that AgentLoggerUtil.push and AlarmLogMailUtil.sendEmail return normally
 * when nothing listens.
 */
package com.lanvetia.plugin.wlog4j.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void alarmTextHoldsAppMachineTimeCallSiteAndException() {
        String text = AlarmLoggerUtil.wrapperExceptionContent("order-service", " host-a ", "(line:7)a.B.c",
                new IllegalArgumentException("bad id"));

        assertTrue(text, text.startsWith("应用标识:\n\torder-service\n机器名称:\n\t"));
        // The host goes in with surrounding spaces and must come back trimmed inside parentheses.
        assertTrue(text, text.contains("(host-a)\n"));
        assertTrue(text, text.matches("(?s).*机器时间:\n\t\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\n.*"));
        assertTrue(text, text.contains("方法调用和请求参数信息:\n\t(line:7)a.B.c\n"));
        assertTrue(text, text.contains("异常名称:\n\tIllegalArgumentException\n异常内容:\n\tbad id\n"));
        assertTrue(text, text.contains("堆栈信息:\n\tjava.lang.IllegalArgumentException: bad id"));
    }

    @Test
    public void alarmTextWithoutAppOrException() {
        // A null app id drops the first section and a null exception leaves the call site last.
        String text = AlarmLoggerUtil.wrapperExceptionContent(null, "host-a", "info", null);

        assertTrue(text, text.startsWith("机器名称:"));
        assertTrue(text, text.endsWith("方法调用和请求参数信息:\n\tinfo\n"));
    }

    @Test
    public void unreachableAgentAndMailServerAreNotThrown() throws Exception {
        int port;
        // The socket is closed at once, so the port is free and both calls meet a refused
        // connection.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AgentLoggerUtil.push("127.0.0.1:" + port, "topic", "data");
        AlarmLogMailUtil.sendEmail("127.0.0.1", port, 500, "title", "a@localhost", "pwd",
                new String[] {"b@localhost"}, "content");
    }
}
