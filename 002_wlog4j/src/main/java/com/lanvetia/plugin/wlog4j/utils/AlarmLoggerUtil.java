/*
 * Builds a multi-line alarm text saying where and when something happened, adding exception
 * details when one is given, and supplies the host name, first IPv4 address and current time it
 * uses. Each section is a label line followed by a tab-indented value. The helpers can also be
 * called on their own and return null rather than throwing when lookup fails.
 */
package com.lanvetia.plugin.wlog4j.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.time.FastDateFormat;

/**
 * 报警工具类
 */
public class AlarmLoggerUtil {

  /**
   * Static and shared across threads, which FastDateFormat allows.
   */
  private static final FastDateFormat format = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

  public static String wrapperExceptionContent(String app, String host, String info,
      Throwable ex) {
    StringBuilder contentSb = new StringBuilder();
    // With a single argument isNoneBlank acts like isNotBlank, so a null, empty or whitespace app
    // leaves out the whole section.
    if (StringUtils.isNoneBlank(app)) {
      contentSb.append("应用标识:\n\t").append(app).append("\n");
    }
    //机器名,hostname
    String machineName = StringUtils.isNotBlank(getHostName()) ? getHostName() : "localhost";
    // A non-blank host argument overrides detection and is trimmed; otherwise getMachineIP may
    // give null, which StringBuilder appends as the text null.
    String machineIp = StringUtils.isNoneBlank(host) ? StringUtils.trim(host) : getMachineIP();
    contentSb.append("机器名称:\n\t").append(machineName).append("(").append(machineIp).append(")")
        .append("\n");
    //机器时间
    contentSb.append("机器时间:\n\t").append(getMachineTime()).append("\n");
    // The info section is written in both branches; only an exception adds its simple class name,
    // message and full stack trace.
    if (null == ex) {
      contentSb.append("方法调用和请求参数信息:\n\t").append(info).append("\n");
    } else {
      //异常信息
      String stackTrace = ExceptionUtils.getStackTrace(ex);
      String exName = ex.getClass().getSimpleName();
      contentSb.append("方法调用和请求参数信息:\n\t").append(info).append("\n");
      contentSb.append("异常名称:\n\t").append(exName).append("\n");
      contentSb.append("异常内容:\n\t").append(ex.getMessage()).append("\n");
      contentSb.append("堆栈信息:\n\t").append(stackTrace).append("\n");
    }
    return contentSb.toString();
  }

  public static String getMachineTime() {
    return format.format(new Date());
  }

  /**
   * Walks interfaces in enumeration order and returns the first non-loopback address whose text
   * has no colon, that is an IPv4 address; returns null when listing fails or none qualifies.
   */
  public static String getMachineIP() {
    Enumeration<NetworkInterface> allNetInterfaces = null;
    try {
      allNetInterfaces = NetworkInterface.getNetworkInterfaces();
    } catch (SocketException e) {

    }
    if (null == allNetInterfaces) {
      return null;
    }
    while (allNetInterfaces.hasMoreElements()) {
      NetworkInterface netInterface = allNetInterfaces.nextElement();
      Enumeration<InetAddress> addresses = netInterface.getInetAddresses();
      while (addresses.hasMoreElements()) {
        InetAddress addr = addresses.nextElement();
        if (addr.isLoopbackAddress()) {
          continue;
        }
        if (addr.getHostAddress().indexOf(":") == -1) {
          return addr.getHostAddress();
        }
      }
    }
    return null;
  }

  /**
   * Returns null when the local host cannot be resolved; wrapperExceptionContent then uses
   * localhost.
   */
  public static String getHostName() {
    String name = null;
    try {
      name = InetAddress.getLocalHost().getHostName();
    } catch (UnknownHostException e) {

    }
    return name;
  }

}
