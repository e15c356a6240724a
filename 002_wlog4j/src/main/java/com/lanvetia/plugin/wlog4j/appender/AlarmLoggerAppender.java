/*
 * Sends an alarm email for log events carrying a throwable. Each event is formatted with the
 * layout, and an exception report built by AlarmLoggerUtil is appended to it. log4j creates the
 * appender through createAlarmLoggerAppender, which fills the SMTP server, port, timeout, subject,
 * sender credentials and recipients from Property elements or defaults. append passes all of these
 * with the message to AlarmLogMailUtil.sendEmail. No mail is sent for events without a throwable,
 * and none at all when mailNotice is off or the recipient list is blank.
 */
package com.lanvetia.plugin.wlog4j.appender;

import com.lanvetia.plugin.wlog4j.layout.AlarmLoggerLayout;
import com.lanvetia.plugin.wlog4j.utils.AlarmLogMailUtil;
import com.lanvetia.plugin.wlog4j.utils.AlarmLoggerUtil;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义日志邮件通知功能插件
 */
@Plugin(name="AlarmLogger", category="Core", elementType="appender",printObject=true)
public class AlarmLoggerAppender extends AbstractAppender{
	
	private final static Logger LOG = LoggerFactory.getLogger(AlarmLoggerAppender.class);
	private String hostAddress;
	private String appKey;
	private String mailHost;
	/**
	 * Port and timeout start at the AlarmLogMailUtil constants, the same values the factory uses
	 * when the property is absent.
	 */
	private int mailPort = AlarmLogMailUtil.MAIL_SMTP_PORT;
	private int mailTimeout = AlarmLogMailUtil.MAIL_TIME_OUT;
	private String mailTitle;
	private String mailMaster;
	private String mailMasterPwd;
	/**
	 * Recipients as one semicolon-separated string, split only at send time.
	 */
	private String mailAccepters;
	private boolean mailNotice = true;

	/**
	 * The protected constructors leave the mail settings null; a null recipient list fails
	 * isNotBlank in append, so no mail is sent.
	 */
	protected AlarmLoggerAppender(String name, Filter filter,Layout<? extends Serializable> layout){
		super(name, filter, layout);
	}
	
	protected AlarmLoggerAppender(String name, Filter filter,Layout<? extends Serializable> layout, boolean ignoreExceptions){
		super(name, filter, layout,ignoreExceptions);
	}
	
	/**
	 * Stores every setting as passed; the factory uses the variant below that also takes
	 * ignoreExceptions.
	 */
	public AlarmLoggerAppender(String name, Filter filter,Layout<? extends Serializable> layout,
			String hostAddress,String appKey,String mailHost,int mailPort,int mailTimeout,String mailTitle,String mailMaster,String mailMasterPwd,String mailAccepters,boolean mailNotice){
		super(name, filter, layout);
		this.hostAddress = hostAddress;
		this.appKey = appKey;
		this.mailHost = mailHost;
		this.mailPort = mailPort;
		this.mailTimeout = mailTimeout;
		this.mailTitle = mailTitle;
		this.mailMaster = mailMaster;
		this.mailMasterPwd = mailMasterPwd;
		this.mailAccepters = mailAccepters;
		this.mailNotice = mailNotice;
	}
	
	public AlarmLoggerAppender(String name, Filter filter,Layout<? extends Serializable> layout, boolean ignoreExceptions,
			String hostAddress,String appKey,String mailHost,int mailPort,int mailTimeout,String mailTitle,String mailMaster,String mailMasterPwd,String mailAccepters,boolean mailNotice){
		super(name, filter, layout,ignoreExceptions);
		this.hostAddress = hostAddress;
		this.appKey = appKey;
		this.mailHost = mailHost;
		this.mailPort = mailPort;
		this.mailTimeout = mailTimeout;
		this.mailTitle = mailTitle;
		this.mailMaster = mailMaster;
		this.mailMasterPwd = mailMasterPwd;
		this.mailAccepters = mailAccepters;
		this.mailNotice = mailNotice;
	}
	
	@Override
	public void append(LogEvent logEvent) {
		String message = new String(getLayout().toByteArray(logEvent));
		// Unlike the agent appender, an ERROR event without a throwable sends nothing here, and
		// switching mailNotice off skips the report as well.
		if(null != logEvent.getThrown() && mailNotice){
			StackTraceElement stackTraceElement = logEvent.getSource();
			StringBuffer stackInfo=null;
			if(null!=stackTraceElement){
				stackInfo = new StringBuffer(200)
						.append("(line:").append(stackTraceElement.getLineNumber()).append(")")
						.append(stackTraceElement.getClassName()).append(".")
						.append(stackTraceElement.getMethodName());
				message+="\n"+AlarmLoggerUtil.wrapperExceptionContent(appKey, hostAddress, stackInfo.toString(), logEvent.getThrown());
			}else{
				message+="\n"+AlarmLoggerUtil.wrapperExceptionContent(appKey, hostAddress, null, logEvent.getThrown());
			}
			//发送邮件
			if(StringUtils.isNotBlank(mailAccepters)){
				// "ops1;ops2" becomes two recipients; String.split drops trailing empty entries,
				// so "ops1;" gives one, but "ops1;;ops2" keeps an empty middle entry.
				AlarmLogMailUtil.sendEmail(mailHost, mailPort, mailTimeout, mailTitle, mailMaster, mailMasterPwd, mailAccepters.split(";"), message);
			}
		}
	}
	
	@PluginFactory
	public static AlarmLoggerAppender createAlarmLoggerAppender(
			@PluginAttribute("name")  String name,
			@PluginElement("properties") Property[] properties, 
			@PluginElement("layout") Layout<? extends Serializable> layout,
			@PluginElement("filters") Filter filter
	){
		// A blank name returns null, so no appender is created.
		if(StringUtils.isBlank(name)) {
			LOGGER.error("No name provided for AlarmLoggerAppender");
			return null;
		}
		//默认输出布局
		if (null == layout) {
			// The default layout uses the platform charset, which matches how append decodes the
			// layout's bytes.
			layout = AlarmLoggerLayout.createLayout(Charset.defaultCharset());
		}
		//读取参数
		Map<String,String> propertyMap = new ConcurrentHashMap<String,String>();
		for(Property property:properties){
			propertyMap.put(property.getName(), property.getValue());
		}
		
		// The property read here is hostName, not hostAddress, yet its value ends up in the
		// hostAddress field.
		String hostName = propertyMap.containsKey("hostName")?propertyMap.get("hostName"):AlarmLoggerUtil.getHostName();
		String appKey = propertyMap.containsKey("appKey")?propertyMap.get("appKey"):null;
		String mailHost = propertyMap.containsKey("mailHost")?propertyMap.get("mailHost"):"smtp.163.com";
		// NumberUtils.toInt returns 0 for text it cannot parse, so "25x" gives port 0; only an
		// absent key falls back to the constant.
		int mailPort = propertyMap.containsKey("mailPort")?NumberUtils.toInt(propertyMap.get("mailPort")):AlarmLogMailUtil.MAIL_SMTP_PORT;
		int mailTimeout = propertyMap.containsKey("mailTimeout")?NumberUtils.toInt(propertyMap.get("mailTimeout")):AlarmLogMailUtil.MAIL_TIME_OUT;
		String mailTitle = propertyMap.containsKey("mailTitle")?propertyMap.get("mailTitle"):"[AlarmLogger]服务异常报警通知";
		String mailMaster = propertyMap.containsKey("mailMaster")?propertyMap.get("mailMaster"):"alarm-sender@mail.example";	
		String mailMasterPwd = propertyMap.containsKey("mailMasterPwd")?propertyMap.get("mailMasterPwd"):"YOUR_MAIL_PASSWORD";
		// An empty default means no recipients, which disables mail in append.
		String mailAccepters = propertyMap.containsKey("mailAccepters")?propertyMap.get("mailAccepters"):"";			
		boolean mailNotice = true;
		// Only "false" ignoring case disables mail; any other value, such as "no", leaves it on.
		if(propertyMap.containsKey("mailNotice") && "false".equalsIgnoreCase(propertyMap.get("mailNotice"))){
			mailNotice = false;
		}

		// Passing true for ignoreExceptions keeps log4j's default of not rethrowing errors raised
		// during append.
		return new AlarmLoggerAppender(name, filter, layout, true,hostName,appKey,mailHost,mailPort,mailTimeout,mailTitle,mailMaster,mailMasterPwd,mailAccepters,mailNotice);
	}

	public String getHostAddress() {
		return hostAddress;
	}

	/**
	 * Fields are read on every append, so values changed through these setters apply from the next
	 * event on.
	 */
	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getMailHost() {
		return mailHost;
	}

	public void setMailHost(String mailHost) {
		this.mailHost = mailHost;
	}

	public int getMailPort() {
		return mailPort;
	}

	public void setMailPort(int mailPort) {
		this.mailPort = mailPort;
	}

	public int getMailTimeout() {
		return mailTimeout;
	}

	public void setMailTimeout(int mailTimeout) {
		this.mailTimeout = mailTimeout;
	}

	public String getMailTitle() {
		return mailTitle;
	}

	public void setMailTitle(String mailTitle) {
		this.mailTitle = mailTitle;
	}

	public String getMailMaster() {
		return mailMaster;
	}

	public void setMailMaster(String mailMaster) {
		this.mailMaster = mailMaster;
	}

	public String getMailMasterPwd() {
		return mailMasterPwd;
	}

	public void setMailMasterPwd(String mailMasterPwd) {
		this.mailMasterPwd = mailMasterPwd;
	}

	public String getMailAccepters() {
		return mailAccepters;
	}

	/**
	 * Expects the same semicolon-separated form that append splits before sending.
	 */
	public void setMailAccepters(String mailAccepters) {
		this.mailAccepters = mailAccepters;
	}

	public boolean isMailNotice() {
		return mailNotice;
	}

	/**
	 * Setting false stops both the report building and the mail for every later event.
	 */
	public void setMailNotice(boolean mailNotice) {
		this.mailNotice = mailNotice;
	}
}
