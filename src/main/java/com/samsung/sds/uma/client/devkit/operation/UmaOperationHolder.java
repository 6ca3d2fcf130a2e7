package com.samsung.sds.uma.client.devkit.operation;

import com.samsung.sds.uma.client.devkit.UmaDevKit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holder class for UmaOperationListener, UmaBiometricsAuthenticationListener and
 * MessageConverter.
 * 
 */
public class UmaOperationHolder {

	private static Map<String, UmaDevKit.UmaOperationListener> operationListeners = new HashMap<String, UmaDevKit.UmaOperationListener>();

	private static Map<String, MessageConverter> messageConverters = new HashMap<String, MessageConverter>();

	private static Map<String, UmaDevKit.UmaBiometricsAuthenticationListener> biometricsListeners = new HashMap<String, UmaDevKit.UmaBiometricsAuthenticationListener>();
	
	private static boolean operating = false;
	
	/**
	 * Get registered listener from specific key.
	 * 
	 * @param listenerKey
	 *            key that representing a listener
	 * @return registered UmaOperationListener
	 */
	public static UmaDevKit.UmaOperationListener takeOperationListener(String listenerKey) {
		UmaDevKit.UmaOperationListener listener = operationListeners.get(listenerKey);
		operationListeners.remove(listenerKey);
		return listener;
	}

	/**
	 * Add biometrics listener.
	 * 
	 * @param listener
	 *            custom listener
	 * @return key of listener
	 */
	public static String addBiometricsAuthenticationListener(
			UmaDevKit.UmaBiometricsAuthenticationListener listener) {
		String key = UUID.randomUUID().toString();
		biometricsListeners.put(key, listener);
		return key;
	}

	/**
	 * Add message converter.
	 * 
	 * @param messageConverter
	 *            custom converter
	 * @return key of converter
	 */
	public static String addMessageConverter(MessageConverter messageConverter) {
		String key = UUID.randomUUID().toString();
		messageConverters.put(key, messageConverter);
		return key;
	}

	/**
	 * Add operation listener.
	 * 
	 * @param listener
	 *            custom listener
	 * @return key of listener
	 */
	public static String addOperationListener(UmaDevKit.UmaOperationListener listener) {
		String key = UUID.randomUUID().toString();
		operationListeners.put(key, listener);
		return key;
	}

	/**
	 * Get registered converter from specific key.
	 * 
	 * @param messageConverterKey
	 *            key of converter
	 * @return registered converter
	 */
	public static MessageConverter takeMessageConverter(
			String messageConverterKey) {
		MessageConverter converter = messageConverters.get(messageConverterKey);
		messageConverters.remove(messageConverterKey);
		return converter;
	}

	/**
	 * Get registered listener for biometrics authentication.
	 * 
	 * @param listenerKey
	 *            listener key
	 * @return listener
	 */
	public static UmaDevKit.UmaBiometricsAuthenticationListener takeBiometricsListener(
			String listenerKey) {
		UmaDevKit.UmaBiometricsAuthenticationListener listener = biometricsListeners
				.get(listenerKey);
		biometricsListeners.remove(listenerKey);
		return listener;
	}

	public static boolean isOperating() {
		return operating;
	}
	
	public static void setIsOperating(boolean mode) {
		operating = mode;
	}
	
}
