package com.fensalin.app.intercom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;
import android.service.quicksettings.IQSService;
import android.service.quicksettings.TileService;

import com.fensalin.app.auth.UserAccount;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiP2pManager;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BikerHelpersKt;
import unnamed.ConnectedInfo;
import unnamed.PairingPending;

/**
 * The intercom tests' surroundings: the account with the intercom feature, the permissions, the
 * microphone and speaker (Robolectric's AudioRecord/AudioTrack shadows), the Wi-Fi Direct calls
 * Robolectric leaves to a framework service that is not here, and the other rider's phone at the
 * far end of the TCP link on loopback.
 */
final class IntercomRig {
    static final String OWNER = "com.fensalin.app.intercom.ACTION_START_OWNER";
    static final String CLIENT = "com.fensalin.app.intercom.ACTION_START_CLIENT";
    static final String STOP = "com.fensalin.app.intercom.ACTION_STOP";
    static final int PORT = 9877;
    static final int MAGIC = 1112099653;
    /** What the microphone hears: every sample byte is 7. */
    static final byte MIC = 7;
    /** Bytes the speaker played. */
    static final ByteArrayOutputStream played = new ByteArrayOutputStream();

    static void setUp(boolean feature, boolean permissions) {
        Application app = RuntimeEnvironment.getApplication();
        if (feature) {
            BikerHelpersKt.saveUserAccount(app, new UserAccount("u1", "rider@example.com", "Rider", "", "t",
                    List.of("intercom"), System.currentTimeMillis()));
        }
        if (permissions) {
            shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.NEARBY_WIFI_DEVICES",
                    "android.permission.POST_NOTIFICATIONS", "android.permission.BLUETOOTH_CONNECT");
        }
        Peers.list.clear();
        played.reset();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, MIC);
                LockSupport.parkNanos(20_000_000);
                return size;
            }
        });
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (played) {
                played.write(data, 0, data.length);
            }
        });
    }

    /** Stops a session a test left running, so its listening port is free for the next. */
    static void endSession() {
        IntercomForegroundService service = IntercomForegroundService.instance;
        if (service != null) {
            service.onStartCommand(new Intent(STOP), 0, 99);
        }
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            LockSupport.parkNanos(10_000_000);
        }
    }

    /** Whether the speaker played the other rider's voice (bytes 9). */
    static boolean playedVoice() {
        synchronized (played) {
            return played.toString(StandardCharsets.ISO_8859_1).indexOf(9) >= 0;
        }
    }

    /** The framework's broadcast that this phone's Wi-Fi Direct group has formed. */
    static void groupFormed(IntercomForegroundService service) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 13, 0, true, true);
        service.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, info));
        await("group formed", () -> service.stateFlow.getValue().sessionState instanceof ConnectedInfo);
    }

    static ShadowWifiP2pManager wifiP2p(IntercomForegroundService service) {
        return Shadow.extract(service.wifiDirectManager.wifiP2pManager);
    }

    /** The passenger's phone joins the pilot's group. */
    static void passengerJoins(IntercomForegroundService service) {
        WifiP2pGroup group = new WifiP2pGroup();
        group.addClient(device("Passenger phone", false));
        wifiP2p(service).setGroupInfo(service.wifiDirectManager.channel, group);
        groupFormed(service);
    }

    /** The passenger joins the pilot's group, whose owner address is this machine; the pilot's phone answers there. */
    static Rider pilotAnswers(IntercomForegroundService service, ServerSocket pilot) throws IOException {
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.groupOwnerAddress = InetAddress.getLoopbackAddress();
        wifiP2p(service).setConnectionInfo(service.wifiDirectManager.channel, info);
        groupFormed(service);
        return new Rider(pilot.accept());
    }

    /** The pilot's phone listening on the audio port. */
    static ServerSocket pilotPort() throws IOException {
        ServerSocket pilot = new ServerSocket();
        pilot.setReuseAddress(true);
        pilot.bind(new InetSocketAddress(PORT));
        pilot.setSoTimeout(10_000);
        return pilot;
    }

    static WifiP2pDevice device(String name, boolean groupOwner) {
        WifiP2pDevice device = new WifiP2pDevice();
        device.deviceName = name;
        device.deviceAddress = "02:00:00:00:00:0" + (groupOwner ? 1 : 2);
        device.groupCapability = groupOwner ? 1 : 0;
        return device;
    }

    static Intent lastStartedService() {
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        return started.get(started.size() - 1);
    }

    static Notification notification() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(9877);
    }

    /** The notification's title and text. */
    static String shown(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + "|" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** What the system does with a notification action's PendingIntent for this service. */
    static void deliver(IntercomForegroundService service, PendingIntent action) {
        service.onStartCommand(shadowOf(action).getSavedIntent(), 0, 3);
    }

    /** The system UI's side of a tile: it records the activities a tap opens. */
    static List<PendingIntent> hostTile(TileService tile) {
        List<PendingIntent> opened = new ArrayList<>();
        ReflectionHelpers.setField(tile, "mService", Proxy.newProxyInstance(IQSService.class.getClassLoader(),
                new Class<?>[] {IQSService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("startActivity")) {
                        opened.add((PendingIntent) args[1]);
                    }
                    return null;
                }));
        return opened;
    }

    /**
     * The Wi-Fi Direct calls that Robolectric's ShadowWifiP2pManager leaves to the framework (which
     * has no Wi-Fi service here): discovery finds the phones in {@link #list}, stop and cancel do
     * nothing.
     */
    @Implements(WifiP2pManager.class)
    public static class Peers extends ShadowWifiP2pManager {
        static final List<WifiP2pDevice> list = new ArrayList<>();

        @Implementation
        protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        }

        @Implementation
        protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
            listener.onPeersAvailable(new WifiP2pDeviceList(new ArrayList<>(list)));
        }

        @Implementation
        protected void stopPeerDiscovery(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        }

        @Implementation
        protected void cancelConnect(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        }
    }

    /** The other rider's phone: its end of the audio link and its side of the handshake. */
    static final class Rider implements AutoCloseable {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;

        Rider(Socket socket) throws IOException {
            this.socket = socket;
            socket.setSoTimeout(10_000);
            this.in = new DataInputStream(socket.getInputStream());
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        /** Connects to this phone's listening pilot. */
        static Rider dial() throws IOException {
            long end = System.currentTimeMillis() + 10_000;
            while (true) {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 1000);
                    return new Rider(socket);
                } catch (IOException e) {
                    socket.close();
                    if (System.currentTimeMillis() > end) {
                        throw e;
                    }
                    await("listening", () -> true);
                }
            }
        }

        /** The passenger's answer to the pilot's HELLO. */
        void answerHello(String id, String name) throws IOException {
            hears("HELLO");
            greet("HELLO_REPLY", id, name);
        }

        /** The passenger's side up to the pilot's PIN, which it returns once the pilot's phone shows it. */
        String pinFrom(IntercomForegroundService pilot, String id, String name) throws IOException {
            answerHello(id, name);
            assertEquals("PAIR_REQ", in.readUTF());
            String pin = in.readUTF();
            await("pairing", () -> pilot.stateFlow.getValue().audioState instanceof PairingPending);
            return pin;
        }

        /** The pilot's HELLO and the passenger's answer. */
        void sayHello(String id, String name) throws IOException {
            greet("HELLO", id, name);
            hears("HELLO_REPLY");
        }

        private void greet(String word, String id, String name) throws IOException {
            out.writeInt(MAGIC);
            say(word);
            say(id);
            say(name);
        }

        private void hears(String word) throws IOException {
            assertEquals(MAGIC, in.readInt());
            assertEquals(word, in.readUTF());
            in.readUTF();
            in.readUTF();
        }

        void say(String word) throws IOException {
            out.writeUTF(word);
            out.flush();
        }

        /** Sends a voice frame (every byte 9) and reads one frame that this phone sent. */
        byte[] talk() throws IOException {
            byte[] voice = new byte[640];
            Arrays.fill(voice, (byte) 9);
            out.write(voice);
            out.flush();
            byte[] heard = new byte[640];
            in.readFully(heard);
            return heard;
        }

        /** Reads until the disconnect marker (true) or the end of the stream (false). */
        boolean hearsHangUp() throws IOException {
            StringBuilder seen = new StringBuilder();
            int b;
            while ((b = in.read()) >= 0) {
                seen.append((char) b);
                if (seen.length() > 15) {
                    seen.deleteCharAt(0);
                }
                if (seen.toString().endsWith("__BIKER_DISC__\n")) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    private IntercomRig() {
    }
}
