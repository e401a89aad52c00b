// Stand-in for org.webrtc.SessionDescription (libwebrtc; its Android .so files cannot load on this JVM): an SDP offer or answer.
package org.webrtc;

import java.util.Locale;

public class SessionDescription {

    /**
     * Has no PRANSWER, unlike libwebrtc.
     */
    public enum Type {
        OFFER, ANSWER;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
