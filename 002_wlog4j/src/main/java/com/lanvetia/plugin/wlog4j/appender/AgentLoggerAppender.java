/*
 * Forwards each formatted log event to agent endpoints listed in a JSON map that pairs an agent
 * type with an address. log4j builds the appender through createAgentLoggerAppender, which copies
 * Property elements into fields. append then formats the event with the layout and adds an
 * exception report when the event has a throwable or is at ERROR level. It hands the resulting
 * text to the flume agent, the wdata agent, or both, obtained from AgentLoggerFactory. parserAgent
 * re-reads the configured agent string on every call and falls back to built-in addresses when
 * that string is blank.
 */
package com.lanvetia.plugin.wlog4j.appender;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanvetia.plugin.wlog4j.facet.dict.AgentType;
import com.lanvetia.plugin.wlog4j.facet.factory.AgentLoggerFactory;
import com.lanvetia.plugin.wlog4j.layout.AgentLoggerLayout;
import com.lanvetia.plugin.wlog4j.utils.AlarmLoggerUtil;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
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
 * 日志输出插件,将日志转发给配置的Agent(Flume / wdata)
 * 
 * 输出策略：
 * 1.Agent功能开关：isAgent=true(默认开启)
 * 2.默认Agent：{"flume": "127.0.0.1:4523","wdata": "127.0.0.1:1389"}
 * 
 * ------调用结构图------
 * +--------------------------------+
 * |Appender Configuration File     |
 * |                                |
 * |log4j2.xml                      |
 * +--------------------------------+
 *               |
 *               v
 * +--------------------------------+
 * |Appender Plugin                 |
 * |                                |
 * |AgentLoggerAppender.java        |
 * +--------------------------------+
 *               |
 *               v
 * +--------------------------------+
 * |Agent Factory Registry		 |
 * |                                |
 * |AgentLoggerFactory.java         |
 * +--------------------------------+
 *               |
 *               v
 * +--------------------------------+
 * |Agent Dispatcher Point          |
 * |                                |
 * |FlumeLoggerAgent.java           |
 * +--------------------------------+
 */
@Plugin(name="AgentLogger", category="Core", elementType="appender",printObject=true)
public class AgentLoggerAppender extends AbstractAppender{

	/**
	 * 默认开启
	 */
	private boolean isAgent=true;
	/**
	 * Host identifier put into exception reports; the factory fills it from
	 * AlarmLoggerUtil.getHostName() when no hostAddress property is given.
	 */
	private String hostAddress;
	private String appKey;
	/**
	 * Raw JSON text mapping agent type to address, parsed again on each append; blank selects the
	 * built-in defaults.
	 */
	private String agent;
	private final static Logger LOG = LoggerFactory.getLogger(AgentLoggerAppender.class);
	private final static ObjectMapper MAPPER = new ObjectMapper();
	
	/**
	 * The protected constructors leave hostAddress, appKey and agent null and forwarding on; a
	 * null agent then resolves to the defaults because isBlank treats null as blank.
	 */
	protected AgentLoggerAppender(String name, Filter filter,Layout<? extends Serializable> layout){
		super(name, filter, layout);
	}
	
	protected AgentLoggerAppender(String name, Filter filter,Layout<? extends Serializable> layout, boolean ignoreExceptions){
		super(name, filter, layout,ignoreExceptions);
	}
	
	/**
	 * Stores the settings exactly as passed, with no checks; the factory uses the variant below
	 * that also takes ignoreExceptions.
	 */
	public AgentLoggerAppender(String name, Filter filter,Layout<? extends Serializable> layout,boolean isAgent,String hostAddress,String appKey,String agent){
		super(name, filter, layout);
		this.isAgent = isAgent;
		this.hostAddress = hostAddress;
		this.appKey = appKey;
		this.agent = agent;
	}
	
	public AgentLoggerAppender(String name, Filter filter,Layout<? extends Serializable> layout, boolean ignoreExceptions,boolean isAgent,String hostAddress,String appKey,String agent){
		super(name, filter, layout,ignoreExceptions);
		this.isAgent = isAgent;
		this.hostAddress = hostAddress;
		this.appKey = appKey;
		this.agent = agent;
	}
	
	@Override
	public void append(LogEvent logEvent) {
		// The layout's bytes are decoded with the platform default charset, the default layout's.
		String message = new String(getLayout().toByteArray(logEvent));
		// An event carrying a throwable gets a report whatever its level; the ERROR branch below
		// only runs for events without one.
		if(null != logEvent.getThrown()){
			// The source location can be null, so the report is built without a location in that
			// case.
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
		}else if(Level.ERROR == logEvent.getLevel()){
			// With no throwable, the formatted text itself is passed where the location would go,
			// and the throwable argument is null.
			message+="\n"+AlarmLoggerUtil.wrapperExceptionContent(appKey, hostAddress, message, null);
		}
		// When forwarding is off the report built above is discarded and nothing leaves this
		// appender.
		if(!isAgent){
			return;
		}
		//agent格式{"flume": "127.0.0.1:4523","wdata": "127.0.0.1:1389"}
		Map<String,String> agentMap = parserAgent(agent);
		// The JSON literal null parses to a null map and ends here; unparseable text instead
		// yields an empty map, which skips both agents below.
		if(null == agentMap){
			return;
		}
		//flume
		if (agentMap.containsKey(AgentType.FLUME.name().toLowerCase())){
			AgentLoggerFactory.getFlumeLoggerAgent().agent(agentMap.get(AgentType.FLUME.name().toLowerCase()),appKey,message);
		}
		
		//wdata
		if(agentMap.containsKey(AgentType.WDATA.name().toLowerCase())){
			AgentLoggerFactory.getWdataLoggerAgent().agent(agentMap.get(AgentType.WDATA.name().toLowerCase()),appKey,message);
		}
	}
	
	/**
	 * agent为空时返回默认的Agent地址,否则解析agent的JSON对象(解析失败返回空Map)
	 */
	public static Map<String, String> parserAgent(String agent){
		// Created before parsing so a failed parse returns this empty map rather than null.
		Map<String, String> map = new HashMap<String, String>();
		// Null, empty and whitespace-only strings all count as blank and get both default
		// endpoints.
		if(StringUtils.isBlank(agent)){
			map.put("flume", "127.0.0.1:4523");
			map.put("wdata", "127.0.0.1:1389");
		}else{
			try {
				// Input that is valid JSON but not an object, such as an array, throws here and
				// leaves the empty map.
				map = MAPPER.readValue(agent, new TypeReference<HashMap<String, String>>(){});
			} catch (Exception e) {
				// LOGGER is the status logger inherited from log4j's lifecycle base class, so
				// parse errors go to log4j's internal status output.
				LOGGER.error("Invalid agent {}: {}", agent, e.toString());
			}
		}
		return map;
	}
	
	/**
	 * log4j calls this with the element's name, nested Property elements, layout and filter; a
	 * blank name returns null and no appender is built.
	 */
	@PluginFactory
	public static AgentLoggerAppender createAgentLoggerAppender(
		@PluginAttribute("name") String name,
		@PluginElement("properties") Property[] properties,
		@PluginElement("layout") Layout<? extends Serializable> layout,
		@PluginElement("filters") Filter filter
	){
		if(StringUtils.isBlank(name)) {
			LOGGER.error("No name provided for AgentLoggerAppender");
			return null;
		}
		//默认输出布局
		if (null == layout) {
			layout = AgentLoggerLayout.createLayout(Charset.defaultCharset());
		}
		//读取参数
		Map<String,String> propertyMap = new ConcurrentHashMap<String,String>();
		for(Property property:properties){
			propertyMap.put(property.getName(), property.getValue());
		}
		String hostAddress = propertyMap.containsKey("hostAddress")?propertyMap.get("hostAddress"):AlarmLoggerUtil.getHostName();
		String appKey = propertyMap.containsKey("appKey")?propertyMap.get("appKey"):null;
		// An empty string here makes parserAgent return the default endpoints.
		String agent = propertyMap.containsKey("agent")?propertyMap.get("agent"):"";
		boolean isAgent = true;
		// Only a value equal to "false" ignoring case turns forwarding off; "FALSE" does, while
		// "no" or "0" leave it on.
		if(propertyMap.containsKey("isAgent") && "false".equalsIgnoreCase(propertyMap.get("isAgent"))){
			isAgent=false;
		}
		// Passing true for ignoreExceptions keeps log4j's default of not rethrowing errors raised
		// during append.
		return new AgentLoggerAppender(name, filter, layout, true,isAgent,hostAddress,appKey,agent);
	}
	
	public boolean isAgent() {
		return isAgent;
	}
	/**
	 * Overloads setAgent(String): the boolean form toggles forwarding, the String form replaces
	 * the JSON endpoint map.
	 */
	public void setAgent(boolean agent) {
		this.isAgent = agent;
	}
	public String getHostAddress() {
		return hostAddress;
	}
	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}
	public String getAppKey() {
		return appKey;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public String getAgent() {
		return agent;
	}
	public void setAgent(String agent) {
		this.agent = agent;
	}
}
