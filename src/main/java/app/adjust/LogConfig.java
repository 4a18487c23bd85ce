/*
 * Holds the Adjust log level that startup applies to its SDK configuration.
 */
package app.adjust;

import com.adjust.sdk.LogLevel;

public class LogConfig {
    public static final LogLevel logLevel = LogLevel.ASSERT;
}
