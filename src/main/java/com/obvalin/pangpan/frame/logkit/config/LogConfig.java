/*
 * Chainable logger setup: each setter returns a LogConfig, covering parsers, tags, level, borders
 * and whether logging runs.
 */
package com.obvalin.pangpan.frame.logkit.config;

import com.obvalin.pangpan.frame.logkit.parser.Parser;

public interface LogConfig {
    LogConfig addParserClass(Class<? extends Parser>... classes);

    LogConfig configTagPrefix(String tagPrefix);

    LogConfig configFormatTag(String formatTag);

    LogConfig configLevel(int level);

    LogConfig configShowBorders(boolean isShow);

    LogConfig configAllowLog(boolean allowLog);
}
