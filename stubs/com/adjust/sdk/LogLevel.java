/*
 * Stand-in for the Adjust SDK's log levels: the one level the app sets.
 */
package com.adjust.sdk;

public enum LogLevel {
    ASSERT
}
