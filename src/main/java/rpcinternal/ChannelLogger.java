/*
 * Appends each entry as the level, a space and the MessageFormat text, under the instance lock.
 */
package rpcinternal;

import java.util.*;

public final class ChannelLogger {
    public final List<String> entries = new ArrayList<>();

    public synchronized void log(int level, String format, Object... args) {
        entries.add(level + " " + java.text.MessageFormat.format(format, args));
    }
}
