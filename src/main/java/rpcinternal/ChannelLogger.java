package rpcinternal;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/** The channel's trace: each entry is formatted with MessageFormat and kept with its level. */
public final class ChannelLogger {
    public final List<String> entries = new ArrayList<>();

    public synchronized void log(int level, String format, Object... args) {
        entries.add(level + " " + MessageFormat.format(format, args));
    }
}
