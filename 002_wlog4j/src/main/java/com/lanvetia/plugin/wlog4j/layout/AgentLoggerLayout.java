/*
 * Log4j2 string layout that renders each event as one plain text line; configuration can select it
 * by the plugin name AgentLayout, and the agents build it directly through createLayout.
 */
package com.lanvetia.plugin.wlog4j.layout;

import java.nio.charset.Charset;

import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.layout.AbstractStringLayout;

@Plugin(name = "AgentLayout", category = "Core", elementType = "layout", printObject = true)
public class AgentLoggerLayout extends AbstractStringLayout {

  /**
   * FastDateFormat is thread-safe, so one static formatter serves concurrent log calls; precision
   * is whole seconds, milliseconds are dropped.
   */
  private static final FastDateFormat FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

  protected AgentLoggerLayout(Charset charset) {
    super(charset);
  }

  protected AgentLoggerLayout(Charset charset, byte[] header, byte[] footer) {
    super(charset, header, footer);
  }

  /**
   * Log4j2 calls this when a configuration declares the layout; a missing charset attribute falls
   * back to UTF-8.
   */
  @PluginFactory
  public static AgentLoggerLayout createLayout(
      @PluginAttribute(value = "charset", defaultString = "UTF-8") Charset charset) {
    return new AgentLoggerLayout(charset);
  }

  /**
   * One line: time, [level], logger name, " - ", formatted message.
   */
  @Override
  public String toSerializable(LogEvent logEvent) {
    // Example: an INFO event from logger app.Svc with message "user {} in" and argument 7 yields
    // "<time> [INFO] app.Svc - user 7 in"; a thrown exception attached to the event is not
    // written.
    return FORMAT.format(logEvent.getTimeMillis()) + " [" + logEvent.getLevel() + "] "
        + logEvent.getLoggerName() + " - " + logEvent.getMessage().getFormattedMessage();
  }

}
