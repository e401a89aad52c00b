// Stand-in for org.webrtc.DefaultVideoDecoderFactory (libwebrtc; its Android .so files cannot load on this JVM): no codecs here; only the constructor the call code uses.
package org.webrtc;

public class DefaultVideoDecoderFactory {

    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
