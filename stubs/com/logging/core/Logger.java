package com.logging.core;

/**
 * Stand-in for an outside logger, the same thing as com.logging.util.Logger.
 */
public class Logger extends com.logging.util.Logger {
}
