package com.sg.welleza.api.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Exception messages by message id, from the resource bundle "welleza" when one is on the
 * class path; otherwise the id itself is the message.
 */
public final class SGI18n {
	private static final String BUNDLE = "org/apache/xml/security/resource/welleza";
	private static ResourceBundle bundle;
	private static boolean loaded;

	private SGI18n() {
	}

	private static synchronized ResourceBundle bundle() {
		if (!loaded) {
			loaded = true;
			try {
				bundle = ResourceBundle.getBundle(BUNDLE);
			} catch (MissingResourceException e) {
				bundle = null;
			}
		}
		return bundle;
	}

	public static String getExceptionMessage(String messageId) {
		if (messageId == null)
			return null;
		ResourceBundle b = bundle();
		if (b != null) {
			try {
				return b.getString(messageId);
			} catch (MissingResourceException e) {
				// falls through to the id
			}
		}
		return messageId;
	}

	/** The message of the id, followed by the original exception's message. */
	public static String getExceptionMessage(String messageId, Exception originalException) {
		String msg = getExceptionMessage(messageId);
		if (originalException != null && originalException.getMessage() != null)
			msg = msg + ": " + originalException.getMessage();
		return msg;
	}
}
