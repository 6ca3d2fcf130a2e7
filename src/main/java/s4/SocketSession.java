package s4;

import android.os.Handler;
import android.os.Looper;

import com.pririra.launcher.data.LauncherServiceConfigData;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Vector;

import app.launcher.util.Logger;
import app.tvplayer.DisplayStyle;
import app.tvplayer.TVDataBuilder;
import u4.WVDataBuilder;

/**
 * The socket thread of a MultiSocketConnection (missing from the first commit; written from MultiSocketConnection,
 * which hands it to its executor in start): connects, opens the session (SESSION_START / TV_START), then reads the
 * server's packets into processWvData / processTvData until the session finishes or is released. A read that times out
 * sends a keep-alive ACK; after the configured number of unanswered ones, or when the stream breaks, it reconnects and
 * rejoins the session (SESSION_ACK / TV_ACK).
 */
public final class SocketSession implements Runnable {
    private final MultiSocketConnection connection;

    public SocketSession(MultiSocketConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        MultiSocketConnection c = connection;
        boolean wv = "WV".equalsIgnoreCase(c.serviceType);
        LauncherServiceConfigData config = LauncherServiceConfigData.getInstance();
        config.init(c.context);
        c.maxRetries = Math.max(1, config.getVVConnectRetryCount());
        c.retryDelay = config.getVVNetworkConnectInterval();
        c.readTimeout = 5000;
        int keepalive = Math.max(1, config.getVVKeepaliveCount());
        c.sentIds = new Vector<>();
        c.wvPackets = new Vector<>();
        c.tvPackets = new Vector<>();
        c.styleConfig = new DisplayStyle();
        c.wvBuilder = wv ? new WVDataBuilder(c.wvPayload) : null;
        c.tvBuilder = wv ? null : new TVDataBuilder(c.tvPayload);
        c.state = ConnectionState.CONNECTING;
        if (!c.connect(false)) {
            c.lastError = "connect failed: " + c.host + ":" + c.port;
            c.notifyDisconnect(c.lastError);
            return;
        }
        c.sendMessage(wv ? ConnectionType.SESSION_START : ConnectionType.TV_START, true);
        byte[] buffer = new byte[1024];
        while (!c.released && c.state != ConnectionState.FINISHED && c.state != ConnectionState.DISCONNECTED
                && c.state != ConnectionState.FAILED) {
            try {
                int read = c.inputStream.read(buffer);
                if (read < 0) {
                    throw new IOException("closed by the server");
                }
                byte[] bytes = Arrays.copyOf(buffer, read);
                if (wv) {
                    c.processWvData(bytes);
                } else {
                    c.processTvData(bytes);
                }
            } catch (SocketTimeoutException e) {
                if (++c.ackCount > keepalive) {
                    rejoin(c, wv);
                } else {
                    c.sendMessage(wv ? ConnectionType.ACK : ConnectionType.TV_ACK, true);
                }
            } catch (Exception e) {
                if (c.released) {
                    break;
                }
                c.lastError = String.valueOf(e);
                rejoin(c, wv);
            }
        }
        try {
            if (c.socket != null) {
                c.socket.close();
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
        if (c.state == ConnectionState.DISCONNECTED && !c.released && c.listener != null) {
            new Handler(Looper.getMainLooper()).post(c.listener::socketDisconnect);
        }
    }

    private static void rejoin(MultiSocketConnection c, boolean wv) {
        c.reconnect();
        if (c.state == ConnectionState.RECONNECTED) {
            c.sendMessage(wv ? ConnectionType.SESSION_ACK : ConnectionType.TV_ACK, true);
        }
    }
}
