// Stand-in for org.webrtc.EglBase (libwebrtc; its Android .so files cannot load on this JVM): no GL here, so the context is only a token the renderers and codec factories take.
package org.webrtc;

public class EglBase {

    public interface Context {
    }

    private final Context eglBaseContext = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return eglBaseContext;
    }
}
