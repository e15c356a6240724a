/*
 * Sends one log line to an HTTP log agent as a JSON array holding a single event, with the topic
 * in its headers. Failures are reported only to Log4j's StatusLogger, so an unreachable agent
 * never throws into the caller. Each call opens its own connection and disconnects it. The shared
 * ObjectMapper is used only to serialize.
 */
package com.lanvetia.plugin.wlog4j.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.status.StatusLogger;

/**
 * Agent工具类:以Flume HTTP Source的JSON格式投递日志
 */
public class AgentLoggerUtil {

  /**
   * Jackson's ObjectMapper is thread-safe for writing once configured, so one instance serves
   * concurrent calls.
   */
  private static final ObjectMapper MAPPER = new ObjectMapper();

  /**
   * Milliseconds, used for both connect and read. A dead agent can hold the caller about 3 s for
   * each of the two phases.
   */
  private static final int TIME_OUT = 3000;

  /**
   * POSTs one event [{"headers":{"topic":topic},"body":logData}] to http://agentURL ("host:port").
   * A failure goes to the StatusLogger and is not thrown, so logging goes on.
   */
  public static void push(String agentURL, String topic, String logData) {
    HttpURLConnection connection = null;
    try {
      // LinkedHashMap keeps "headers" before "body" in the JSON output.
      Map<String, Object> event = new LinkedHashMap<String, Object>();
      event.put("headers", Collections.singletonMap("topic", topic));
      event.put("body", logData);
      // For example, topic "order-service" and body "x" give
      // [{"headers":{"topic":"order-service"},"body":"x"}].
      byte[] data = MAPPER.writeValueAsBytes(Collections.singletonList(event));

      connection = (HttpURLConnection) new URL("http://" + agentURL).openConnection();
      connection.setConnectTimeout(TIME_OUT);
      connection.setReadTimeout(TIME_OUT);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
      connection.setDoOutput(true);
      OutputStream out = connection.getOutputStream();
      out.write(data);
      out.close();
      // Only 200 counts as delivered. Any other status is logged and the event is dropped.
      int status = connection.getResponseCode();
      if (status != HttpURLConnection.HTTP_OK) {
        StatusLogger.getLogger().error("Log agent {} answered {}", agentURL, status);
      }
    } catch (Exception e) {
      // StatusLogger is Log4j's internal logger and does not pass through appenders, so reporting
      // here cannot feed back into another push.
      StatusLogger.getLogger().error("Log agent {} not reached: {}", agentURL, e.toString());
    } finally {
      // The connection is still null if serialization or URL parsing failed before it was opened.
      if (null != connection) {
        connection.disconnect();
      }
    }
  }

}
