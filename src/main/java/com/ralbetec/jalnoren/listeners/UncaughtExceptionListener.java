package com.ralbetec.jalnoren.listeners;

/**
 * Handed in by the game to hear of a crash before the platform handles it.
 */
public interface UncaughtExceptionListener {
	/**
	 * Receives the crash as two strings: its message and its stack trace.
	 */
	void uncaughtException(String message, String stackTrace);
}
