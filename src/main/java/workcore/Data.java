package workcore;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** Work input, output or progress: named values, stored as serialized bytes. */
public final class Data {
    public final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Reads the stored form: an object stream holding the count, then each key (UTF) and value.
     * Bytes that cannot be read give empty data.
     */
    public static Data fromByteArray(byte[] bytes) {
        Data data = new Data();
        if (bytes == null || bytes.length == 0) {
            return data;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            for (int i = in.readInt(); i > 0; i--) {
                data.values.put(in.readUTF(), in.readObject());
            }
        } catch (IOException | ClassNotFoundException e) {
            Log.e("Data", "Error in Data#fromByteArray: ", e);
            data.values.clear();
        }
        return data;
    }
}
