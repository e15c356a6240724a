/*
 * Names two agent kinds, FLUME and WDATA, as enum constants.
 */
package com.lanvetia.plugin.wlog4j.facet.dict;

public enum AgentType {

  FLUME,
  WDATA

}
