/*
 * Hands out one shared instance of each agent class through static getters, built lazily by a
 * nested holder class.
 */
package com.lanvetia.plugin.wlog4j.facet.factory;

import com.lanvetia.plugin.wlog4j.facet.impl.FlumeLoggerAgent;
import com.lanvetia.plugin.wlog4j.facet.impl.WdataLoggerAgent;

public class AgentLoggerFactory {

  /**
   * The JVM initializes this holder only on the first getter call, and class initialization is
   * thread-safe, so both agents are created once, together.
   */
  private static class AgentHold {
    public static FlumeLoggerAgent flumeLoggerAgent = new FlumeLoggerAgent();
    public static WdataLoggerAgent wdataLoggerAgent = new WdataLoggerAgent();
  }

  public static FlumeLoggerAgent getFlumeLoggerAgent() {
    return AgentHold.flumeLoggerAgent;
  }

  public static WdataLoggerAgent getWdataLoggerAgent() {
    return AgentHold.wdataLoggerAgent;
  }

}
