/*
 * Drives one WebRTC call at a time through a process-wide singleton. initialize sets up the WebRTC
 * library, queues the peer connection factory build on a single-thread executor and wires the
 * SignalingSocket listener. After that, call or accept creates a peer connection, produces a local
 * session description and sends it through the socket. Remote answers and ICE candidates arrive
 * through the signaling listener and are applied to the same connection, with candidates queued
 * until signaling is stable. Connection, failure and remote media events go to one shared
 * Listener, which each call, accept or register replaces, while handleMessage turns incoming
 * message data into CallInvite objects.
 */
package com.zalnorex.webrtc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.VideoTrack;

/**
 * Holds all call state in one instance, so only one peer connection and one listener exist at a
 * time, and starting a new call overwrites the previous references.
 */
public class CallControlManager {

    /**
     * Created eagerly when the class loads, which also creates the EglBase held in mRootEglBase.
     */
    private static final CallControlManager instance = new CallControlManager();

    private static final String TAG = "VideoSDK";

    private PeerConnection mPeerConnection;

    private PeerConnectionFactory peerConnectionFactory;
    private Listener mListener;
    private SignalingSocket mSignalingSocket;
    /**
     * Remote candidates that arrived before they could be applied; null until the first peer
     * connection is created, and replaced by a fresh empty list for each new connection.
     */
    private List<IceCandidate> mQueuedRemoteCandidates;
    /**
     * Set once by initialize and never cleared, so later initialize calls do nothing; performCall
     * and performAccept check it before building a peer connection.
     */
    private boolean mIsInitialize = false;
    /**
     * Shared GL context passed to the video encoder and decoder factories and also handed out
     * through getEglBaseContext.
     */
    private final EglBase mRootEglBase = EglBase.create();
    /**
     * Null until getPeerConnectionFactory has built the factory, since both are set in the same
     * step, so generateOffer depends on that build having run first.
     */
    private MediaConstraints sdpConstraints;
    /**
     * One worker thread runs tasks one at a time in submission order, so the factory build queued
     * by initialize runs before any later call or accept task.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Invites from messages of type call, keyed by call sid, so a later cancel with the same sid
     * updates and removes that same object; the synchronized wrapper guards each single map
     * operation.
     */
    static Map<String, CallInvite> pendingCallInvites = Collections.synchronizedMap(new HashMap<String, CallInvite>());

    private CallControlManager() {
        this.mPeerConnection = null;
    }

    /**
     * Only the first call does any work. The factory build is queued rather than run here, and
     * device and app details are collected and handed to the signaling socket as one JSON string.
     */
    public static void initialize(Context context) {

        CallControlManager callControlManager = getInstance();
        if (!callControlManager.mIsInitialize) {

            PeerConnectionFactory.InitializationOptions initializationOptions = PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions();
            PeerConnectionFactory.initialize(initializationOptions);
            // Runs getPeerConnectionFactory on the executor only for its side effect of creating
            // the factory and the SDP constraints; the returned factory is discarded.
            getInstance().getExecutor().execute(getInstance()::getPeerConnectionFactory);

            SignalingSocket signalingSocket = callControlManager.mSignalingSocket = SignalingSocket.getInstance();
            // The flag is set before the listener is installed and before app info is gathered, so
            // a JSON failure below still leaves the manager marked initialized.
            callControlManager.mIsInitialize = true;
            signalingSocket.setSignalingListener(callControlManager.getSignalingListener());

            try {

                JSONObject appInfo = new JSONObject();
                // Joins the zone ID and its short standard-time name with a space.
                appInfo.put("timezone", TimeZone.getDefault().getID() + " " + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
                appInfo.put("deviceType", "Android");
                appInfo.put("model", Build.MODEL);
                appInfo.put("modelName", Build.BRAND);
                appInfo.put("systemVersion", Build.VERSION.SDK_INT);

                try {

                    // If the package lookup fails, appName and appVersion are left out and the
                    // rest of the info is still sent.
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    appInfo.put("appName", packageInfo.packageName);
                    appInfo.put("appVersion", packageInfo.versionName);

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                callControlManager.mSignalingSocket.setAppInfo(appInfo.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected static CallControlManager getInstance() {
        return instance;
    }

    /**
     * Replaces any previous listener before starting; the actual work is queued on the executor.
     */
    public static void call(String callSid, Listener listener) {
        getInstance().mListener = listener;
        getInstance().performCall(callSid);
    }

    /**
     * Reached from CallInvite.accept, which calls it only while the invite is still PENDING.
     */
    protected static void accept(String callSid, Listener listener) {
        getInstance().mListener = listener;
        getInstance().performAccept(callSid);
    }

    /**
     * Sends the rejection straight through the socket, with no executor step and no listener
     * change; mSignalingSocket is set only by initialize.
     */
    protected static void reject(String callSid) {
        getInstance().mSignalingSocket.reject(callSid);
    }

    /**
     * Installs the listener and asks the socket to register the sid, without creating a peer
     * connection.
     */
    protected static void register(String callSid, Listener listener) {
        getInstance().mListener = listener;
        getInstance().mSignalingSocket.register(callSid);
    }

    public static void disconnect() {
        getInstance().performDisconnect();
    }

    /**
     * Runs on the executor and reports onConnecting before checking initialization, so without
     * initialize a listener sees onConnecting followed by onDisconnected.
     */
    private void performCall(String callSid) {
        this.getExecutor().execute(() -> {
            if (mListener != null) {
                mListener.onConnecting();
            }
            if (this.mIsInitialize) {
                // Builds the connection synchronously on this worker; generateOffer then queues
                // the offer as a separate task that runs after this one finishes.
                createPeerConnection();
                this.generateOffer(true, callSid);
            } else {
                // When not initialized, only the caller path tells the signaling server that the
                // call failed; the accept path only notifies the listener. The socket field is set
                // by initialize, so the singleton is asked directly.
                SignalingSocket.getInstance().callFailed(callSid);
                if (mListener != null) {
                    mListener.onDisconnected("Something went wrong. Please retry and if it still doesn't connect contact support.");
                }
            }
        });
    }

    /**
     * Same flow as performCall, except the description is sent as an answer offer and no failure
     * is reported to the signaling server.
     */
    private void performAccept(String callSid) {
        this.getExecutor().execute(() -> {
            if (mListener != null) {
                mListener.onConnecting();
            }
            if (this.mIsInitialize) {
                createPeerConnection();
                this.generateOffer(false, callSid);
            } else {
                if (mListener != null) {
                    mListener.onDisconnected("Something went wrong. Please retry and if it still doesn't connect contact support.");
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, not the executor. The listener hears onDisconnected(null) first
     * and is then cleared, so events raised while closing reach no listener.
     */
    private void performDisconnect() {
        if (mListener != null) {
            mListener.onDisconnected(null);
        }
        mListener = null;
        if (mSignalingSocket != null) {
            mSignalingSocket.disconnect();
        }
        cleanPeerConnection();
    }

    /**
     * Unlike performDisconnect, keeps the signaling socket connected and does not notify the
     * listener; every caller in this class sends its own notification first.
     */
    private void release() {
        mListener = null;
        cleanPeerConnection();
    }

    /**
     * Starts a new candidate queue, creates the connection with an observer that forwards events
     * to the socket and listener, and hands over a LocalMediaStream only if a connection came
     * back.
     */
    private void createPeerConnection() {

        mQueuedRemoteCandidates = new ArrayList<>();

        mPeerConnection = createPeerConnection(new CustomPeerConnectionObserver("localPeerCreation") {
            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                super.onIceCandidate(iceCandidate);
                // Each locally gathered candidate is sent to the remote side at once; with
                // continual gathering this can go on after the call connects.
                mSignalingSocket.sendLocalIceCandidate(iceCandidate);
            }

            @Override
            public void onAddStream(MediaStream mediaStream) {
                super.onAddStream(mediaStream);

                // The stream's first audio track is enabled at full volume; video is optional and
                // passed on only when present.
                AudioTrack audioTrack = mediaStream.audioTracks.get(0);

                audioTrack.setEnabled(true);
                audioTrack.setVolume(1.0);

                VideoTrack videoTrack;
                if (mediaStream.videoTracks.size() > 0) {
                    videoTrack = mediaStream.videoTracks.get(0);
                    videoTrack.setEnabled(true);
                    if (mListener != null) {
                        // Only the first remote video track is delivered.
                        mListener.onGotRemoteStream(videoTrack);
                    }
                }

                mSignalingSocket.log("MediaStream", "onAddStream");

            }

            @Override
            public void onSignalingChange(PeerConnection.SignalingState signalingState) {
                super.onSignalingChange(signalingState);

                // Apply queued remote ICE candidates once signaling is stable. The queue is drained
                // on the executor, the one thread that fills it, and then emptied.
                if (signalingState == PeerConnection.SignalingState.STABLE && mQueuedRemoteCandidates != null && mPeerConnection != null) {
                    // Posted rather than done inside this callback, so the drain runs after any
                    // candidate task already waiting on the executor.
                    getExecutor().execute(() -> {
                        for (IceCandidate iceCandidate : mQueuedRemoteCandidates) {
                            mPeerConnection.addIceCandidate(iceCandidate);
                        }
                        mQueuedRemoteCandidates.clear();
                    });
                }

                mSignalingSocket.log("SignalingState", signalingState.name());

            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                super.onIceConnectionChange(iceConnectionState);

                if (mListener != null) {
                    // Other states, such as NEW, CHECKING and COMPLETED, produce no listener call.
                    switch (iceConnectionState) {
                        case CLOSED:
                        case DISCONNECTED:
                            mListener.onDisconnected(null);
                            break;
                        case CONNECTED:
                            mListener.onConnected();
                            break;
                        case FAILED:
                            mListener.onDisconnected("Connection failed");
                            // Only FAILED releases the connection; DISCONNECTED and CLOSED just
                            // notify. release clears the listener, so it must come after the
                            // notification.
                            release();
                            break;

                    }
                }

                // Every ICE state is logged whether or not a listener is set.
                mSignalingSocket.log("IceConnectionState", iceConnectionState.name());

            }

            @Override
            public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
                super.onConnectionChange(newState);
                mSignalingSocket.log("PeerConnectionState", newState.name());
            }
        });

        if (mListener != null && mPeerConnection != null) {
            mListener.onLocalPeerConnectionCreated(new LocalMediaStream());
        }
    }

    /**
     * Caller and callee both create an offer here; isCaller only picks whether the socket sends it
     * with sendOffer or sendAnswerOffer. The SDP constraints built with the factory ask to receive
     * both audio and video.
     */
    private void generateOffer(final boolean isCaller, final String callSid) {
        getExecutor().execute(() -> mPeerConnection.createOffer(new CustomSdpObserver("localCreateOffer") {
            @Override
            public void onCreateSuccess(final SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                mPeerConnection.setLocalDescription(new CustomSdpObserver("localSetLocal") {
                    @Override
                    public void onSetSuccess() {
                        super.onSetSuccess();

                        // The description is sent only after it is set locally, so the remote side
                        // never receives one this device failed to apply.
                        if (isCaller) {
                            mSignalingSocket.sendOffer(sessionDescription, callSid);
                        } else {
                            mSignalingSocket.sendAnswerOffer(sessionDescription, callSid);
                        }
                    }

                    @Override
                    public void onSetFailure(String text) {
                        super.onSetFailure(text);
                        // disconnect notifies the listener and closes the socket and the
                        // connection; release then clears the listener and closes again, and the
                        // SDP text is logged last.
                        CallControlManager.disconnect();
                        CallControlManager.this.release();
                        mSignalingSocket.log("setLocalDescription", text + "\n" + sessionDescription.description);
                    }
                }, sessionDescription);
            }

            @Override
            public void onCreateFailure(String s) {
                super.onCreateFailure(s);
                // The library's failure text goes to the listener as the disconnect reason, and
                // the release happens inside the same null check.
                if (mListener != null) {
                    mListener.onDisconnected(s);
                    CallControlManager.this.release();
                }
            }

            @Override
            public void onSetFailure(String text) {
                super.onSetFailure(text);
            }
        }, getSdpConstraints()));
    }

    /**
     * Maps socket events onto this manager: answers and candidates go to the peer connection,
     * failure and end notify the listener and then release, and rejection only notifies, keeping
     * the connection.
     */
    private SignalingSocket.SignalingListener getSignalingListener() {
        return new SignalingSocket.SignalingListener() {
            @Override
            public void onSdpAnswer(SessionDescription sessionDescription) {
                processAnswer(sessionDescription);
            }

            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                processIceCandidate(iceCandidate);
            }

            @Override
            public void onCallFailed(String reason) {
                if(mListener != null) {
                    mListener.onDisconnected(reason);
                }
                release();
            }

            @Override
            public void onCallEnded() {
                if (mListener != null) {
                    mListener.onDisconnected(null);
                }
                release();
            }

            @Override
            public void onCallRejected() {
                if(mListener != null) {
                    mListener.onRejected();
                }
            }
        };
    }

    /**
     * Ignored when no connection exists, and called directly from the signaling listener rather
     * than posted to the executor. On failure the listener gets a fixed message, the connection is
     * released and the refused SDP is logged.
     */
    private void processAnswer(SessionDescription sessionDescription) {

        if (mPeerConnection != null) {
            mPeerConnection.setRemoteDescription(new CustomSdpObserver("") {
                @Override
                public void onSetSuccess() {
                    super.onSetSuccess();
                    mSignalingSocket.log("setRemoteDescription", "Successful");
                }

                @Override
                public void onSetFailure(String text) {
                    super.onSetFailure(text);
                    if (mListener != null) {
                        mListener.onDisconnected("Failed to set remote answer sdp");
                    }
                    CallControlManager.this.release();

                    mSignalingSocket.log("setRemoteDescription", text + "\n" + sessionDescription.description);
                }
            }, sessionDescription);
        }
    }

    /**
     * A candidate is added immediately only in STABLE state with a remote description (a fresh
     * connection is STABLE without one). Otherwise it is queued, and it is dropped when no
     * connection has been created yet, because the queue is then null.
     */
    private void processIceCandidate(IceCandidate iceCandidate) {
        // Checked on the executor, so this test and the queue update run on the same thread as the
        // drain in onSignalingChange.
        getExecutor().execute(() -> {
            if (mPeerConnection != null && mPeerConnection.getRemoteDescription() != null && mPeerConnection.signalingState() == PeerConnection.SignalingState.STABLE) {
                mPeerConnection.addIceCandidate(iceCandidate);
            } else if (mQueuedRemoteCandidates != null) {
                mQueuedRemoteCandidates.add(iceCandidate);
            }
        });
    }


    /**
     * Goes through getPeerConnectionFactory, which builds the factory itself if the queued build
     * has not yet run.
     */
    private PeerConnection createPeerConnection(PeerConnection.Observer observer) {
        return getPeerConnectionFactory().createPeerConnection(getRtcConfiguration(), observer);
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    /**
     * Built fresh for each connection, with thirteen public STUN servers and no TURN server, so no
     * relay candidates are gathered.
     */
    private PeerConnection.RTCConfiguration getRtcConfiguration() {

        List<PeerConnection.IceServer> ICEServers = new ArrayList<>();

        ICEServers.add(PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer());
        ICEServers.add(PeerConnection.IceServer.builder("stun:stun1.l.google.com:19302").createIceServer());
        ICEServers.add(PeerConnection.IceServer.builder("stun:stun2.l.google.com:19302").createIceServer());
        ICEServers.add(PeerConnection.IceServer.builder("stun:stun3.l.google.com:19302").createIceServer());
        ICEServers.add(PeerConnection.IceServer.builder("stun:stun4.l.google.com:19302").createIceServer());
        ICEServers.add(PeerConnection.IceServer.builder("stun:stun.ekiga.net").createIceServer());
        ICEServers.add(PeerConnection.IceServer.builder("stun:stun.ideasip.com").createIceServer());
        ICEServers.add(PeerConnection.IceServer.builder("stun:stun.schlund.de").createIceServer());
        ICEServers.add(PeerConnection.IceServer.builder("stun:stun.stunprotocol.org:3478").createIceServer());
        ICEServers.add(PeerConnection.IceServer.builder("stun:stun.voiparound.com").createIceServer());
        ICEServers.add(PeerConnection.IceServer.builder("stun:stun.voipbuster.com").createIceServer());
        ICEServers.add(PeerConnection.IceServer.builder("stun:stun.voipstunt.com").createIceServer());
        ICEServers.add(PeerConnection.IceServer.builder("stun:stun.voxgratia.org").createIceServer());

        PeerConnection.RTCConfiguration rtcConfiguration = new PeerConnection.RTCConfiguration(ICEServers);
        // All candidate types are allowed except TCP, media and RTCP share one transport, nothing
        // is pre-gathered, and gathering continues after it first completes.
        rtcConfiguration.iceTransportsType = PeerConnection.IceTransportsType.ALL;
        rtcConfiguration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfiguration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfiguration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfiguration.iceCandidatePoolSize = 0;
        rtcConfiguration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfiguration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        return rtcConfiguration;
    }

    /**
     * Closes the connection but keeps the reference, so getPeerConnection and processIceCandidate
     * still see a non-null, closed connection until a new call replaces it.
     */
    private void cleanPeerConnection() {
        if (mPeerConnection != null) {
            mPeerConnection.close();
        }
    }

    /**
     * Builds the factory once. In this class it is reached only from executor tasks, so the null
     * check and the assignment happen on one thread.
     */
    protected PeerConnectionFactory getPeerConnectionFactory() {

        if (null == peerConnectionFactory) {

            PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
            options.disableNetworkMonitor = true;

            boolean enableVideo = true;

            DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(
                    mRootEglBase.getEglBaseContext(),
                    true,
                    enableVideo
            );
            DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(mRootEglBase.getEglBaseContext());

            peerConnectionFactory = PeerConnectionFactory
                    .builder()
                    .setOptions(options)
                    .setVideoEncoderFactory(defaultVideoEncoderFactory)
                    .setVideoDecoderFactory(defaultVideoDecoderFactory)
                    .createPeerConnectionFactory();

            // The constraints are built alongside the factory, so they exist only once the factory
            // does.
            sdpConstraints = new MediaConstraints();
            sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
            sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));

        }

        return peerConnectionFactory;
    }

    /**
     * Gives callers the same GL context the codec factories use.
     */
    public static EglBase.Context getEglBaseContext() {
        return getInstance().mRootEglBase.getEglBaseContext();
    }

    private MediaConstraints getSdpConstraints() {
        return this.sdpConstraints;
    }

    protected PeerConnection getPeerConnection() {
        return mPeerConnection;
    }

    /**
     * Validates the arguments on the calling thread, copies the map so later changes by the caller
     * have no effect, and does the parsing in a task posted to the handler from Utils.
     */
    public static synchronized void handleMessage(Map<String, String> data, final MessageListener listener) {
        if (data == null) {
            throw new IllegalArgumentException("data cannot be null");
        }

        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        } else {
            final Map<String, String> fdata = new HashMap<>(data);
            Utils.createHandler().post(() -> {
                if (CallInvite.isValid(fdata)) {
                    CallInvite callInvite = CallInvite.create(fdata);
                    // Invites whose resulting state is ACCEPTED or REJECTED, such as a cancel for
                    // an invite already answered, are dropped without any listener call.
                    if (callInvite.getState() == CallInvite.State.PENDING || callInvite.getState() == CallInvite.State.CANCELED) {
                        listener.onCallInvite(callInvite);
                    }
                } else {
                    listener.onError("InvalidDataException");
                }
            });
        }
    }

    /**
     * Callbacks come from different threads depending on the event: the executor, WebRTC observer
     * threads, or whichever thread calls disconnect.
     */
    public interface Listener {

        void onConnecting();

        void onConnected();

        void onRinging();

        void onDisconnected(String message);

        void onRejected();

        void onGotRemoteStream(VideoTrack videoTrack);

        void onLocalPeerConnectionCreated(LocalMediaStream localMediaStream);

    }
}
