package com.fensalin.app.intercom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import com.fensalin.app.auth.UserAccount;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiP2pManager;

import unnamed.BikerHelpersKt;

/**
 * The intercom tests' surroundings: the account with the intercom feature, the permissions, the
 * microphone and speaker (Robolectric's AudioRecord/AudioTrack shadows), the Wi-Fi Direct calls
 * Robolectric leaves to a framework service that is not here, and the other rider's phone at the
 * far end of the TCP link on loopback.
 */
final class IntercomRig {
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
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (played) {
                played.write(data, 0, data.length);
            }
        });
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
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static boolean playedVoice() {
        synchronized (played) {
            byte[] bytes = played.toByteArray();
            for (byte b : bytes) {
                if (b == 9) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The Wi-Fi Direct broadcast that the group has formed (connected) or broken up. */
    static Intent connectionChange(boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, 13, 0, true, connected);
        return new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, info);
    }

    static WifiP2pDevice device(String name, boolean groupOwner) {
        WifiP2pDevice device = new WifiP2pDevice();
        device.deviceName = name;
        device.deviceAddress = "02:00:00:00:00:0" + (groupOwner ? 1 : 2);
        device.groupCapability = groupOwner ? 1 : 0;
        return device;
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
                    socket.connect(new InetSocketAddress("127.0.0.1", PORT), 1000);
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

        /** The passenger's answer to the pilot's HELLO; returns the pilot's name. */
        String answerHello(String id, String name) throws IOException {
            if (in.readInt() != MAGIC || !"HELLO".equals(in.readUTF())) {
                throw new AssertionError("no HELLO");
            }
            in.readUTF();
            String pilotName = in.readUTF();
            out.writeInt(MAGIC);
            out.writeUTF("HELLO_REPLY");
            out.writeUTF(id);
            out.writeUTF(name);
            out.flush();
            return pilotName;
        }

        /** The pilot's HELLO; returns this phone's HELLO_REPLY id. */
        String sayHello(String id, String name) throws IOException {
            out.writeInt(MAGIC);
            out.writeUTF("HELLO");
            out.writeUTF(id);
            out.writeUTF(name);
            out.flush();
            if (in.readInt() != MAGIC || !"HELLO_REPLY".equals(in.readUTF())) {
                throw new AssertionError("no HELLO_REPLY");
            }
            String peerId = in.readUTF();
            in.readUTF();
            return peerId;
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

        /** Reads until the disconnect marker (or the end of the stream); true when the marker came. */
        boolean hearsHangUp() throws IOException {
            byte[] marker = "__BIKER_DISC__\n".getBytes();
            ByteArrayOutputStream seen = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                seen.write(b);
                if (seen.toString("ISO-8859-1").endsWith(new String(marker, "ISO-8859-1"))) {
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
