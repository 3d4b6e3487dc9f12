/* Stand-in for the host platform: hands out logs backed by slf4j. */
package kd.bos.logging;

import org.slf4j.LoggerFactory;

public class LogFactory {
    public static Log getLog(Class<?> cls) {
        return new Log(LoggerFactory.getLogger(cls));
    }
}
