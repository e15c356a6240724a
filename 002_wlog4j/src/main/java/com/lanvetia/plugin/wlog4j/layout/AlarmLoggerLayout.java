package com.lanvetia.plugin.wlog4j.layout;

import java.nio.charset.Charset;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.layout.AbstractStringLayout;

/**
 * Registered as log4j2 layout plugin "AlarmLayout"; configuration selects it by that name.
 */
@Plugin(name = "AlarmLayout", category = "Core", elementType = "layout", printObject = true)
public class AlarmLoggerLayout extends AbstractStringLayout {

  protected AlarmLoggerLayout(Charset charset) {
    super(charset);
  }

  /**
   * log4j writes header bytes before the first event and footer bytes after the last.
   */
  protected AlarmLoggerLayout(Charset charset, byte[] header, byte[] footer) {
    super(charset, header, footer);
  }

  @Override
  public String toSerializable(LogEvent logEvent) {
    return null;
  }
}
