// Stand-in for org.webrtc.PeerConnection (libwebrtc; its Android .so files cannot load on this JVM): no network or
// media. Offers and answers are SDP text with one m-line per added track (msid "<stream> <track>"), plus recvonly
// m-lines for what the constraints ask to receive; setting descriptions moves the signaling state as in WebRTC.
// A set local description yields one host candidate per m-line; a set remote description delivers its announced
// streams through onAddStream; once both are set and signaling is STABLE, ICE reports CHECKING then CONNECTED.
package org.webrtc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PeerConnection {

    public enum SignalingState {STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED}

    public enum IceConnectionState {NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED}

    public enum PeerConnectionState {NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED}

    public enum IceTransportsType {NONE, RELAY, NOHOST, ALL}

    public enum TcpCandidatePolicy {ENABLED, DISABLED}

    public enum BundlePolicy {BALANCED, MAXBUNDLE, MAXCOMPAT}

    public enum RtcpMuxPolicy {NEGOTIATE, REQUIRE}

    public enum ContinualGatheringPolicy {GATHER_ONCE, GATHER_CONTINUALLY}

    public enum SdpSemantics {PLAN_B, UNIFIED_PLAN}

    public static class IceServer {
        public final String url;

        private IceServer(String url) {
            this.url = url;
        }

        public static Builder builder(String url) {
            return new Builder(url);
        }

        public static class Builder {
            private final String url;

            private Builder(String url) {
                this.url = url;
            }

            public IceServer createIceServer() {
                return new IceServer(url);
            }
        }
    }

    /** Kept as given: with no network here, none of it changes what the connection does. */
    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public int iceCandidatePoolSize;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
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
        String direction = "sendrecv";
        String streamId;
        String trackId;
    }

    private final Observer observer;
    private final List<MediaStreamTrack> tracks = new ArrayList<>();
    private final List<String> trackStreamIds = new ArrayList<>();
    private final String host = UUID.randomUUID() + ".local";
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public synchronized SignalingState signalingState() {
        return signalingState;
    }

    public synchronized void addTrack(MediaStreamTrack track, List<String> streamIds) {
        tracks.add(track);
        trackStreamIds.add(streamIds.isEmpty() ? "-" : streamIds.get(0));
    }

    public synchronized void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState == SignalingState.CLOSED) {
            sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
            return;
        }
        List<MLine> lines = new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++) {
            lines.add(mLine(tracks.get(i).kind(), lines.size(), "sendrecv", trackStreamIds.get(i), tracks.get(i).id()));
        }
        for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
            String kind = pair.getKey().equals("OfferToReceiveAudio") ? MediaStreamTrack.AUDIO_TRACK_KIND
                    : pair.getKey().equals("OfferToReceiveVideo") ? MediaStreamTrack.VIDEO_TRACK_KIND : null;
            if (kind != null && pair.getValue().equals("true") && !hasLine(lines, kind)) {
                lines.add(mLine(kind, lines.size(), "recvonly", null, null));
            }
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, write(lines)));
    }

    /** Answers the remote offer m-line by m-line, sending a not yet used local track of the same kind. */
    public synchronized void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
            sdpObserver.onCreateFailure("CreateAnswer called in wrong state: " + signalingState);
            return;
        }
        List<MLine> lines = new ArrayList<>();
        List<MediaStreamTrack> unused = new ArrayList<>(tracks);
        for (MLine offered : read(remoteDescription.description)) {
            MediaStreamTrack track = null;
            for (MediaStreamTrack candidate : unused) {
                if (candidate.kind().equals(offered.kind)) {
                    track = candidate;
                    break;
                }
            }
            unused.remove(track);
            boolean remoteSends = offered.direction.equals("sendrecv") || offered.direction.equals("sendonly");
            String direction = track != null ? (remoteSends ? "sendrecv" : "sendonly") : (remoteSends ? "recvonly" : "inactive");
            MLine line = mLine(offered.kind, lines.size(), direction,
                    track == null ? null : trackStreamIds.get(tracks.indexOf(track)), track == null ? null : track.id());
            line.mid = offered.mid;
            lines.add(line);
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, write(lines)));
    }

    public synchronized void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        SignalingState next = nextState(description.type, SignalingState.HAVE_LOCAL_OFFER);
        if (next == null) {
            sdpObserver.onSetFailure("Failed to set local " + description.type.canonicalForm() + " sdp: Called in wrong state: " + signalingState);
            return;
        }
        localDescription = description;
        changeSignalingState(next);
        sdpObserver.onSetSuccess();
        List<MLine> lines = read(description.description);
        for (int i = 0; i < lines.size(); i++) {
            observer.onIceCandidate(new IceCandidate(lines.get(i).mid, i,
                    "candidate:" + (i + 1) + " 1 udp 2122260223 " + host + " 9 typ host generation 0"));
        }
        connectIfReady();
    }

    public synchronized void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        SignalingState next = nextState(description.type, SignalingState.HAVE_REMOTE_OFFER);
        if (next == null) {
            sdpObserver.onSetFailure("Failed to set remote " + description.type.canonicalForm() + " sdp: Called in wrong state: " + signalingState);
            return;
        }
        remoteDescription = description;
        changeSignalingState(next);
        Map<String, MediaStream> streams = new LinkedHashMap<>();
        for (MLine line : read(description.description)) {
            if (line.streamId == null || !(line.direction.equals("sendrecv") || line.direction.equals("sendonly"))) continue;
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
        connectIfReady();
    }

    /** Accepts a remote candidate once a remote description is set (there is no network to check it on). */
    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        return remoteDescription != null && signalingState != SignalingState.CLOSED;
    }

    public synchronized void close() {
        if (signalingState == SignalingState.CLOSED) return;
        iceConnectionState = IceConnectionState.CLOSED;
        observer.onIceConnectionChange(IceConnectionState.CLOSED);
        observer.onConnectionChange(PeerConnectionState.CLOSED);
        changeSignalingState(SignalingState.CLOSED);
    }

    /** An offer may only be set from STABLE (giving offerState), an answer only on a pending offer (giving STABLE). */
    private SignalingState nextState(SessionDescription.Type type, SignalingState offerState) {
        if (type == SessionDescription.Type.OFFER) {
            return signalingState == SignalingState.STABLE ? offerState : null;
        }
        SignalingState pending = offerState == SignalingState.HAVE_LOCAL_OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER;
        return signalingState == pending ? SignalingState.STABLE : null;
    }

    private void changeSignalingState(SignalingState next) {
        if (next == signalingState) return;
        signalingState = next;
        observer.onSignalingChange(next);
    }

    private void connectIfReady() {
        if (localDescription == null || remoteDescription == null || signalingState != SignalingState.STABLE
                || iceConnectionState != IceConnectionState.NEW) return;
        iceConnectionState = IceConnectionState.CHECKING;
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onConnectionChange(PeerConnectionState.CONNECTING);
        iceConnectionState = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
    }

    private static MLine mLine(String kind, int index, String direction, String streamId, String trackId) {
        MLine line = new MLine();
        line.kind = kind;
        line.mid = String.valueOf(index);
        line.direction = direction;
        line.streamId = streamId;
        line.trackId = trackId;
        return line;
    }

    private static boolean hasLine(List<MLine> lines, String kind) {
        for (MLine line : lines) {
            if (line.kind.equals(kind)) return true;
        }
        return false;
    }

    private static String write(List<MLine> lines) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + Math.abs(UUID.randomUUID().getMostSignificantBits())
                + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        for (MLine line : lines) {
            sdp.append("m=").append(line.kind).append(" 9 UDP/TLS/RTP/SAVPF ")
                    .append(line.kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND) ? "111" : "96").append("\r\n");
            sdp.append("c=IN IP4 0.0.0.0\r\n");
            sdp.append("a=mid:").append(line.mid).append("\r\n");
            sdp.append("a=").append(line.direction).append("\r\n");
            if (line.streamId != null) sdp.append("a=msid:").append(line.streamId).append(' ').append(line.trackId).append("\r\n");
        }
        return sdp.toString();
    }

    private static List<MLine> read(String sdp) {
        List<MLine> lines = new ArrayList<>();
        MLine line = null;
        for (String text : sdp.split("\r?\n")) {
            if (text.startsWith("m=")) {
                line = new MLine();
                line.kind = text.substring(2, text.indexOf(' '));
                lines.add(line);
            } else if (line == null) {
                continue;
            } else if (text.startsWith("a=mid:")) {
                line.mid = text.substring(6);
            } else if (text.startsWith("a=msid:")) {
                String[] ids = text.substring(7).split(" ");
                line.streamId = ids[0];
                line.trackId = ids.length > 1 ? ids[1] : ids[0];
            } else if (text.equals("a=sendrecv") || text.equals("a=sendonly") || text.equals("a=recvonly") || text.equals("a=inactive")) {
                line.direction = text.substring(2);
            }
        }
        return lines;
    }
}
