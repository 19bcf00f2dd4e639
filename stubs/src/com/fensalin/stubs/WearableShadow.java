package com.fensalin.stubs;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeClient;
import com.google.android.gms.wearable.Wearable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands for Play services' wearable data layer, which doesn't run under Robolectric (registered
 * in robolectric.properties, which also has Robolectric instrument com.google.android.gms.wearable.Wearable):
 * Wearable's node client lists the watches a run connects ({@link #connect}), and its message
 * client records what the phone sends them ({@link #SENT}) instead of delivering it. A watch's
 * message reaches the app as a {@link Message} handed to the listener service's onMessageReceived,
 * as the library hands it over.
 */
@Implements(Wearable.class)
public final class WearableShadow {

    /** The watches connected now. */
    private static final List<Node> NODES = Collections.synchronizedList(new ArrayList<>());
    /** Every message sent, in order. */
    public static final List<Message> SENT = Collections.synchronizedList(new ArrayList<>());

    /** Connects a watch with this node id, or with none disconnects them all. */
    public static void connect(String... nodeIds) {
        NODES.clear();
        SENT.clear();
        for (String id : nodeIds) {
            NODES.add(new WatchNode(id));
        }
    }

    @Implementation
    protected static NodeClient getNodeClient(Context context) {
        return new Nodes(context);
    }

    @Implementation
    protected static MessageClient getMessageClient(Context context) {
        return new Messages(context);
    }

    /** A message between the phone and a watch node. */
    public static final class Message implements MessageEvent {
        public final String nodeId;
        public final String path;
        public final byte[] data;

        public Message(String nodeId, String path, byte[] data) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
        }

        public Message(String nodeId, String path, String text) {
            this(nodeId, path, text.getBytes(StandardCharsets.UTF_8));
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }

        @Override public byte[] getData() { return data; }
        @Override public String getPath() { return path; }
        @Override public int getRequestId() { return 0; }
        @Override public String getSourceNodeId() { return nodeId; }
    }

    private static final class WatchNode implements Node {
        private final String id;

        WatchNode(String id) {
            this.id = id;
        }

        @Override public String getDisplayName() { return id; }
        @Override public String getId() { return id; }
        @Override public boolean isNearby() { return true; }
    }

    private static final class Nodes extends NodeClient {
        Nodes(Context context) {
            super(context, GoogleApi.Settings.DEFAULT_SETTINGS);
        }

        @Override public Task<List<Node>> getConnectedNodes() { return Tasks.forResult(new ArrayList<>(NODES)); }
        @Override public Task<String> getCompanionPackageForNode(String nodeId) { return Tasks.forResult(null); }
        @Override public Task<Node> getLocalNode() { return Tasks.forResult(new WatchNode("phone")); }
        @Override public Task<String> getNodeId(String address) { return Tasks.forResult(address); }
    }

    private static final class Messages extends MessageClient {
        Messages(Context context) {
            super(context, GoogleApi.Settings.DEFAULT_SETTINGS);
        }

        @Override
        public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
            SENT.add(new Message(nodeId, path, data));
            return Tasks.forResult(SENT.size());
        }

        @Override public Task<byte[]> sendRequest(String nodeId, String path, byte[] data) { return Tasks.forResult(new byte[0]); }
        @Override public Task<Void> addListener(OnMessageReceivedListener listener) { return Tasks.forResult(null); }
        @Override public Task<Void> addListener(OnMessageReceivedListener listener, Uri uri, int filter) { return Tasks.forResult(null); }
        @Override public Task<Void> addRpcService(RpcService service, String pathPrefix) { return Tasks.forResult(null); }
        @Override public Task<Void> addRpcService(RpcService service, String pathPrefix, String nodeId) { return Tasks.forResult(null); }
        @Override public Task<Boolean> removeListener(OnMessageReceivedListener listener) { return Tasks.forResult(true); }
        @Override public Task<Boolean> removeRpcService(RpcService service) { return Tasks.forResult(true); }
    }
}
