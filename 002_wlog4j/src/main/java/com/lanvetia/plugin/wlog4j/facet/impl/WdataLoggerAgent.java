/*
 * Agent with the same two steps as the Flume one: parser formats an event with a shared layout,
 * and agent passes URL, topic and text to AgentLoggerUtil.push.
 */
package com.lanvetia.plugin.wlog4j.facet.impl;

import com.lanvetia.plugin.wlog4j.facet.AbstractAgent;
import com.lanvetia.plugin.wlog4j.layout.AgentLoggerLayout;
import com.lanvetia.plugin.wlog4j.utils.AgentLoggerUtil;

import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.core.LogEvent;

public class WdataLoggerAgent implements AbstractAgent {

  /**
   * Created once per class through the factory method with UTF-8, not from log4j configuration.
   */
  private static final AgentLoggerLayout LAYOUT = AgentLoggerLayout.createLayout(StandardCharsets.UTF_8);

  @Override
  public void agent(String agentURL, String topic, String logData) {
    AgentLoggerUtil.push(agentURL, topic, logData);
  }

  public String parser(LogEvent logEvent) {
    return LAYOUT.toSerializable(logEvent);
  }

}
