// Stand-in for org.webrtc.DefaultVideoEncoderFactory (libwebrtc; its Android .so files cannot load on this JVM): no codecs here; only the constructor the call code uses.
package org.webrtc;

public class DefaultVideoEncoderFactory {

    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
