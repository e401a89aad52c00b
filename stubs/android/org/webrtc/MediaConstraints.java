// Stand-in for org.webrtc.MediaConstraints (libwebrtc; its Android .so files cannot load on this JVM): the key/value constraints the call code gives; nothing here reads them.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {

    public static class KeyValuePair {

        public KeyValuePair(String key, String value) {
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
}
