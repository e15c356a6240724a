/*
 * Contract for sending one log text to an agent URL under a topic.
 */
package com.lanvetia.plugin.wlog4j.facet;

public interface AbstractAgent {

  public void agent(String agentURL, String topic, String logData);

}
