// Stand-in for org.webrtc.PeerConnection (libwebrtc; its Android .so files cannot load on this JVM): no network or
// media. An offer is SDP text with one m-line per added track (msid "<stream> <track>"); a set local offer yields one
// host candidate per m-line; the remote answer to it delivers the streams it announces through onAddStream, and
// ICE then reports CONNECTED.
package org.webrtc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PeerConnection {

    public enum SignalingState {STABLE, HAVE_LOCAL_OFFER, CLOSED}

    public enum IceConnectionState {NEW, CONNECTED, DISCONNECTED, FAILED, CLOSED}

    public enum PeerConnectionState {CONNECTED, CLOSED}

    public enum IceTransportsType {ALL}

    public enum TcpCandidatePolicy {DISABLED}

    public enum BundlePolicy {MAXBUNDLE}

    public enum RtcpMuxPolicy {REQUIRE}

    public enum ContinualGatheringPolicy {GATHER_CONTINUALLY}

    public enum SdpSemantics {UNIFIED_PLAN}

    public static class IceServer {

        /**
         * The url is dropped here, while libwebrtc's builder keeps it for the server it creates.
         */
        public static Builder builder(String url) {
            return new Builder();
        }

        public static class Builder {
            public IceServer createIceServer() {
                return new IceServer();
            }
        }
    }

    /** Kept as given: with no network here, none of it changes what the connection does. */
    public static class RTCConfiguration {
        public IceTransportsType iceTransportsType;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public int iceCandidatePoolSize;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public SdpSemantics sdpSemantics;

        public RTCConfiguration(List<IceServer> iceServers) {
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);

        default void onConnectionChange(PeerConnectionState newState) {
        }
    }

    /** One m-line of an SDP text. */
    private static class MLine {
        String kind;
        String mid;
        String streamId;
        String trackId;
    }

    private final Observer observer;
    private final List<MediaStreamTrack> tracks = new ArrayList<>();
    private final List<String> trackStreamIds = new ArrayList<>();
    private final String host = UUID.randomUUID() + ".local";
    private SignalingState signalingState = SignalingState.STABLE;
    private SessionDescription remoteDescription;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public synchronized SignalingState signalingState() {
        return signalingState;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /**
     * libwebrtc returns an RtpSender here and keeps all the stream ids; this stub returns nothing
     * and keeps only the first id of the list.
     */
    public synchronized void addTrack(MediaStreamTrack track, List<String> streamIds) {
        tracks.add(track);
        trackStreamIds.add(streamIds.get(0));
    }

    /**
     * Unlike libwebrtc, which reports the created offer later on its signaling thread, this stub
     * calls the SdpObserver at once, on the caller's thread, while it holds this object's lock.
     */
    public synchronized void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState == SignalingState.CLOSED) {
            sdpObserver.onCreateFailure("no offer: the connection is closed");
            return;
        }
        List<MLine> lines = new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++) {
            MLine line = new MLine();
            line.kind = tracks.get(i).kind();
            line.mid = String.valueOf(i);
            line.streamId = trackStreamIds.get(i);
            line.trackId = tracks.get(i).id();
            lines.add(line);
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, write(lines)));
    }

    /** Only an offer, and only while no other offer is pending. */
    public synchronized void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        if (description.type != SessionDescription.Type.OFFER || signalingState != SignalingState.STABLE) {
            sdpObserver.onSetFailure("cannot take a local " + description.type.canonicalForm() + " while " + signalingState);
            return;
        }
        changeSignalingState(SignalingState.HAVE_LOCAL_OFFER);
        sdpObserver.onSetSuccess();
        // The host candidates go to the Observer synchronously, right after onSetSuccess, where
        // libwebrtc gathers them later over the network and reports them on its own thread.
        List<MLine> lines = read(description.description);
        for (int i = 0; i < lines.size(); i++) {
            observer.onIceCandidate(new IceCandidate(lines.get(i).mid, i,
                    "candidate:" + (i + 1) + " 1 udp 2122260223 " + host + " 9 typ host generation 0"));
        }
    }

    /** Only the answer to the local offer; then the call counts as connected. */
    public synchronized void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        if (description.type != SessionDescription.Type.ANSWER || signalingState != SignalingState.HAVE_LOCAL_OFFER) {
            sdpObserver.onSetFailure("cannot take a remote " + description.type.canonicalForm() + " while " + signalingState);
            return;
        }
        remoteDescription = description;
        changeSignalingState(SignalingState.STABLE);
        Map<String, MediaStream> streams = new LinkedHashMap<>();
        for (MLine line : read(description.description)) {
            if (line.streamId == null) continue;
            MediaStream stream = streams.get(line.streamId);
            if (stream == null) {
                stream = new MediaStream(line.streamId);
                streams.put(line.streamId, stream);
            }
            if (line.kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND)) stream.audioTracks.add(new AudioTrack(line.trackId));
            else stream.videoTracks.add(new VideoTrack(line.trackId));
        }
        for (MediaStream stream : streams.values()) {
            observer.onAddStream(stream);
        }
        sdpObserver.onSetSuccess();
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
    }

    /** Accepts a remote candidate once a remote description is set (there is no network to check it on). */
    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        return remoteDescription != null && signalingState != SignalingState.CLOSED;
    }

    public synchronized void close() {
        if (signalingState == SignalingState.CLOSED) return;
        observer.onIceConnectionChange(IceConnectionState.CLOSED);
        observer.onConnectionChange(PeerConnectionState.CLOSED);
        changeSignalingState(SignalingState.CLOSED);
    }

    private void changeSignalingState(SignalingState next) {
        signalingState = next;
        observer.onSignalingChange(next);
    }

    private static String write(List<MLine> lines) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + Math.abs(UUID.randomUUID().getMostSignificantBits())
                + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        for (MLine line : lines) {
            sdp.append("m=").append(line.kind).append(" 9 UDP/TLS/RTP/SAVPF ")
                    .append(line.kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND) ? "111" : "96").append("\r\n");
            sdp.append("c=IN IP4 0.0.0.0\r\n");
            sdp.append("a=mid:").append(line.mid).append("\r\n");
            sdp.append("a=sendrecv\r\n");
            sdp.append("a=msid:").append(line.streamId).append(' ').append(line.trackId).append("\r\n");
        }
        return sdp.toString();
    }

    /** The m-lines of an SDP text; a line with an msid is one the other side sends a track on. */
    private static List<MLine> read(String sdp) {
        List<MLine> lines = new ArrayList<>();
        MLine line = null;
        for (String text : sdp.split("\r?\n")) {
            if (text.startsWith("m=")) {
                line = new MLine();
                line.kind = text.substring(2, text.indexOf(' '));
                lines.add(line);
            } else if (line != null && text.startsWith("a=mid:")) {
                line.mid = text.substring(6);
            } else if (line != null && text.startsWith("a=msid:")) {
                String[] ids = text.substring(7).split(" ");
                line.streamId = ids[0];
                line.trackId = ids.length > 1 ? ids[1] : ids[0];
            }
        }
        return lines;
    }
}
