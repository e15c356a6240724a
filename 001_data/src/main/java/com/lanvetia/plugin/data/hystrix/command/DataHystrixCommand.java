/*
 * Abstract base for Hystrix commands: subclasses put their work in command(), which run()
 * delegates to, logging and rethrowing any exception. Constructors configure Hystrix through
 * getSetter from a group's key and thread-pool core size, a command key and an execution timeout
 * in milliseconds.
 */
package com.lanvetia.plugin.data.hystrix.command;

import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;
import com.netflix.hystrix.HystrixCommandProperties;
import com.netflix.hystrix.HystrixThreadPoolProperties;
import com.lanvetia.plugin.data.hystrix.group.DataHystrixGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DataHystrixCommand<T> extends HystrixCommand<T>{

    private static final Logger LOG = LoggerFactory.getLogger(DataHystrixCommand.class);

	public DataHystrixCommand(DataHystrixGroup group, String commandKey, int executionTimeInMilliseconds) {
		super(getSetter(group, commandKey, executionTimeInMilliseconds));
	}
	
	private DataHystrixCommand(DataHystrixGroup group, String commandKey, int executionTimeInMilliseconds, boolean circuitBreakerForceOpen) {
		super(getSetter(group, commandKey, executionTimeInMilliseconds, circuitBreakerForceOpen));
	}

	/**
	 * Rethrowing after logging lets Hystrix still record the failure and take its fallback path
	 * instead of treating the call as a success.
	 */
	@Override
	protected T run() throws Exception {
		try {
			return command();
		} catch(Exception e) {
            LOG.error("Hystrix Command Error", e);

			throw e;
		}
	}

	/**
	 * The group key also names the default thread pool, so commands of one group share a pool
	 * sized by getThreadPoolCoreSize; with timeout 500, a run lasting longer than 500 ms is
	 * abandoned as a timeout.
	 */
	public static Setter getSetter(DataHystrixGroup group, String commandKey, int timeout) {
		return Setter
				.withGroupKey(HystrixCommandGroupKey.Factory.asKey(group.getGroupKey()))
				.andCommandKey(HystrixCommandKey.Factory.asKey(commandKey))
				.andCommandPropertiesDefaults(
						HystrixCommandProperties.Setter().withExecutionTimeoutInMilliseconds(timeout))
				.andThreadPoolPropertiesDefaults(
						HystrixThreadPoolProperties.Setter().withCoreSize(group.getThreadPoolCoreSize()));
	}
	

	/**
	 * With circuitBreakerForceOpen true, Hystrix rejects every execution and goes straight to the
	 * fallback; false leaves normal breaker behaviour.
	 */
	public static Setter getSetter(DataHystrixGroup group, String commandKey, int timeout, boolean circuitBreakerForceOpen) {
		return Setter
				.withGroupKey(HystrixCommandGroupKey.Factory.asKey(group.getGroupKey()))
				.andCommandKey(HystrixCommandKey.Factory.asKey(commandKey))
				.andCommandPropertiesDefaults(
						HystrixCommandProperties.Setter().withExecutionTimeoutInMilliseconds(timeout).withCircuitBreakerForceOpen(circuitBreakerForceOpen))
				.andThreadPoolPropertiesDefaults(
						HystrixThreadPoolProperties.Setter().withCoreSize(group.getThreadPoolCoreSize()));
	}
	

	protected abstract T command() throws Exception;
	
}
