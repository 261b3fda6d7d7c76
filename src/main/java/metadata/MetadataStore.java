/*
 * Writes per-session files under root/sessionKey: metadata as a JSON array and state as raw text.
 * A null state deletes the state file. Write failures are logged as warnings and swallowed, so
 * callers never see an IOException.
 */
package metadata;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;

public class MetadataStore {
    private final File root;

    public MetadataStore(File root) {
        this.root = root;
    }

    public void write(String sessionKey, List<?> metadata) {
        save(sessionKey, "metadata", new JSONArray(metadata).toString());
    }

    public void writeState(String sessionKey, String state) {
        if (state == null) new File(new File(root, sessionKey), "state").delete();
        else save(sessionKey, "state", state);
    }

    private void save(String sessionKey, String name, String text) {
        File dir = new File(root, sessionKey);
        try {
            // The result of mkdirs is ignored; if the directory is missing, Files.write throws and
            // the catch logs it.
            dir.mkdirs();
            Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            android.util.Log.w("MetadataStore", "Could not write " + name + " for session " + sessionKey, e);
        }
    }
}
