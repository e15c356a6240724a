package com.lanvetia.plugin.wlog4j.layout;

import java.nio.charset.Charset;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.layout.AbstractStringLayout;

/**
 * Registered as log4j2 layout plugin "AgentLayout"; configuration selects it by that name.
 */
@Plugin(name = "AgentLayout", category = "Core", elementType = "layout", printObject = true)
public class AgentLoggerLayout extends AbstractStringLayout {

  protected AgentLoggerLayout(Charset charset) {
    super(charset);
  }

  /**
   * log4j writes header bytes before the first event and footer bytes after the last.
   */
  protected AgentLoggerLayout(Charset charset, byte[] header, byte[] footer) {
    super(charset, header, footer);
  }

  @Override
  public String toSerializable(LogEvent logEvent) {
    return null;
  }

}
