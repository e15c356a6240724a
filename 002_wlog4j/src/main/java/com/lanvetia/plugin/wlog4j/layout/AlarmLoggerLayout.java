package com.lanvetia.plugin.wlog4j.layout;

import java.nio.charset.Charset;

import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;

/**
 * Registered as log4j2 layout plugin "AlarmLayout"; configuration selects it by that name. Renders
 * the same line as AgentLayout.
 */
@Plugin(name = "AlarmLayout", category = "Core", elementType = "layout", printObject = true)
public class AlarmLoggerLayout extends AgentLoggerLayout {

  protected AlarmLoggerLayout(Charset charset) {
    super(charset);
  }

  /**
   * log4j writes header bytes before the first event and footer bytes after the last.
   */
  protected AlarmLoggerLayout(Charset charset, byte[] header, byte[] footer) {
    super(charset, header, footer);
  }

  @PluginFactory
  public static AlarmLoggerLayout createLayout(
      @PluginAttribute(value = "charset", defaultString = "UTF-8") Charset charset) {
    return new AlarmLoggerLayout(charset);
  }
}
