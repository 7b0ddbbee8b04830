/*
 * Reads and writes a single Java-serialized object at a file path, printing and swallowing errors
 * instead of throwing.
 */
package com.ixdenex.android.app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectFileUtils {
    public static Object readObjectFromFile(String path) {
        // Stays null on any caught failure (missing file, I/O error, unknown class,
        // IllegalArgumentException), so callers cannot tell a failure from a stored null.
        Object result = null;

        try {
            File file = new File(path);
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
                result = objectInputStream.readObject();
                objectInputStream.close();
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public static void writeObjectToFile(String path, Object object) {
        try {
            File file = new File(path);
            // Opening the stream creates or truncates the file, so any earlier contents are
            // replaced.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                // The object graph must be Serializable; otherwise writeObject throws
                // NotSerializableException, an IOException, which is only printed.
                objectOutputStream.writeObject(object);
                objectOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
