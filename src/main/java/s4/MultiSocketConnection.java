/*
 * Maintains one TLS client connection that carries either a WV or a TV message stream, chosen in
 * start from the service type and payload it is given. start copies host, port, keys and tokens
 * out of the payload and hands this object to a SocketSession on the shared executor, while
 * connect opens the socket through createSocket and the SSLContext cached by createSocketFactory.
 * Incoming byte chunks go to processWvData or processTvData, which rebuild length-prefixed packets
 * across chunk boundaries, parse complete ones, update state and styleConfig, answer requests
 * through sendMessage, and post results to the SocketListener on the main looper. sendMessage
 * records the id of each fresh request in sentIds so removeSentMessage can match its RES reply,
 * and a failed write falls back to reconnect.
 */
package s4;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Base64;


import com.pririra.launcher.LauncherPririRa;
import com.pririra.launcher.LauncherServiceListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.SocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import app.launcher.AppContextHolder;
import app.launcher.StateHolder;
import app.launcher.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import app.tvplayer.DisplayStyle;
import app.tvplayer.ParseResult;
import app.tvplayer.ResponseParser;
import app.tvplayer.TVDataBuilder;
import app.tvplayer.TVPayloadData;

import u4.BackupServiceMap;
import u4.MessageHolder;
import u4.WVDataBuilder;
import u4.WVPayloadData;
import u4.WVResponseBuffer;

import app.launcher.util.ExecutorHolder;
import app.launcher.util.Logger;
import app.launcher.util.StringUtils;

import debug.DebugLog;
import crypto.CryptoUtils;
import app.feedback.CallProcessor;

/**
 * All connection state lives in public mutable fields that this class's methods read and write,
 * and the whole instance is handed to the SocketSession that start submits.
 */
public final class MultiSocketConnection {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set by connect from the current socket and cleared when connect(true) tears the socket down;
     * sendMessage writes each whole packet to it and flushes.
     */
    public OutputStream outputStream;
    /**
     * Becomes CONNECTED only after an accepted START or ACK reply. It becomes FINISHED on a FINISH
     * request or a fatal send error, and DISCONNECTED on a close, a rejected session or a failed
     * reconnect. Connection attempts set FAILED or RECONNECTED. reconnect does nothing once the
     * state is FINISHED or DISCONNECTED, and data, progress and update requests are handled only
     * while it is CONNECTED.
     */
    public ConnectionState state;
    /**
     * Parsed from the payload's port text in start, falling back to 33100 when parsing throws.
     */
    public int port;
    /**
     * Upper bound for retryCount: connect refuses to run once retryCount reaches it, and reconnect
     * makes at most this many connect(true) calls.
     */
    public int maxRetries;
    public InputStream inputStream;
    /**
     * Milliseconds that connect(true) sleeps after closing the old socket and before opening a new
     * one.
     */
    public int retryDelay;
    public int pendingCount;
    /**
     * True while processWvData or processTvData is running; both methods clear it on their early
     * return for an empty queue and at their normal end.
     */
    public boolean processing;
    public String sessionKey;
    /**
     * Socket read timeout in milliseconds applied by connect, replacing the 5000 ms that
     * createSocket uses for the connect and handshake.
     */
    public int readTimeout;
    public int sendCount;
    public String host;
    /**
     * Copied from the payload in start.
     */
    public String account;
    public SocketListener listener;
    /**
     * Set only by sendMessage when an unexpected exception ends a session that was still
     * connected.
     */
    public boolean errorOccurred;
    public boolean released = false;
    /**
     * Passed to notifyDisconnect when reconnect gives up; an empty value makes notifyDisconnect
     * post nothing.
     */
    public String lastError = null;
    public Context context = null;
    /**
     * Counts failed connection attempts against maxRetries; reconnect resets it before its loop,
     * and an accepted session reply resets it as well.
     */
    public int retryCount = 0;
    /**
     * Zeroed when connect(true) resets the connection and when a TV reset reply or WV ACK reply is
     * accepted.
     */
    public int ackCount = 0;
    /**
     * Rebuild queue for the WV stream: complete packets sit at the front, and at most one partial
     * packet sits at the end, missing header bytes or owed body bytes, until the next chunk
     * finishes it.
     */
    public Vector<WVResponseBuffer> wvPackets = null;
    /**
     * Same rebuild queue as wvPackets, for the TV stream.
     */
    public Vector<WVResponseBuffer> tvPackets = null;
    /**
     * Timestamp ids of fresh outgoing messages that are waiting for a RES reply; sendMessage
     * appends to it and removeSentMessage removes one match per reply.
     */
    public Vector<String> sentIds = null;
    public Socket socket = null;
    /**
     * Built once by createSocketFactory and reused for every later socket; it is reset to null
     * when building fails so the next call tries again.
     */
    public SSLContext sslContext = null;
    /**
     * Holds the id and token that sendMessage uses for the next WV packet; the process methods
     * load the incoming request's id and token here before replying to it.
     */
    public WVDataBuilder wvBuilder = null;
    /**
     * TV counterpart of wvBuilder; it builds the whole TV packet text in sendMessage.
     */
    public TVDataBuilder tvBuilder = null;
    /**
     * Display settings filled from a TV_START reply and attached to every TV_DATA result posted to
     * the listener.
     */
    public DisplayStyle styleConfig = null;
    /**
     * Copied from the payload in start only when non-empty, then placed in the builder when a
     * fresh session-start request is sent.
     */
    public String accessToken = null;
    public String secondaryId = null;
    /**
     * Kept so that CallProcessor reports for the TV service carry the original payload.
     */
    public TVPayloadData tvPayload = null;
    public WVPayloadData wvPayload = null;
    /**
     * Set by start to the given text when it matches WV or TV. Later branches compare it with WV,
     * so any value other than WV takes the TV paths.
     */
    public String serviceType = null;
    /**
     * Passed to ResponseParser for every TV message body that is parsed.
     */
    public String appKey = null;
    /**
     * Last status code handed to socketSendMsg. The TV service uses 1 for data and 2 for finish or
     * disconnect. The WV service uses 2 for data, 3 for finish or disconnect, 4 for update and 5
     * for progress. It stays -1 until the first post.
     */
    public int statusCode = -1;

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    /**
     * Maps a message's type field to a ConnectionType by comparing it, ignoring case, with each
     * decoded token in turn; the first match wins and unmatched text yields UNKNOWN. The token
     * must not be null, because a method is called on it directly.
     */
    public static ConnectionType parseMessageType(String token) {
        if (token.equalsIgnoreCase(StringDecoder.decode("SESSION_START"))) {
            return ConnectionType.SESSION_START;
        }
        if (token.equalsIgnoreCase(StringDecoder.decode("DATA"))) {
            return ConnectionType.DATA;
        }
        if (token.equalsIgnoreCase(StringDecoder.decode("CLOSE"))) {
            return ConnectionType.CLOSE;
        }
        if (token.equalsIgnoreCase(StringDecoder.decode("ACK"))) {
            return ConnectionType.ACK;
        }
        if (token.equalsIgnoreCase(StringDecoder.decode("SESSION_ACK"))) {
            return ConnectionType.SESSION_ACK;
        }
        if (token.equalsIgnoreCase(StringDecoder.decode("FINISH"))) {
            return ConnectionType.FINISH;
        }
        if (token.equalsIgnoreCase(StringDecoder.decode("PROGRESS"))) {
            return ConnectionType.PROGRESS;
        }
        if (token.equalsIgnoreCase(StringDecoder.decode("UPDATE"))) {
            return ConnectionType.UPDATE;
        }
        if (token.equalsIgnoreCase(StringDecoder.decode("TV_START"))) {
            return ConnectionType.TV_START;
        }
        if (token.equalsIgnoreCase(StringDecoder.decode("TV_DATA"))) {
            return ConnectionType.TV_DATA;
        }
        if (token.equalsIgnoreCase(StringDecoder.decode("TV_CLOSE"))) {
            return ConnectionType.TV_CLOSE;
        }
        if (token.equalsIgnoreCase(StringDecoder.decode("TV_RESET"))) {
            return ConnectionType.TV_RESET;
        }
        if (token.equalsIgnoreCase(StringDecoder.decode("TV_ACK"))) {
            return ConnectionType.TV_ACK;
        }
        if (token.equalsIgnoreCase(StringDecoder.decode("TV_FINISH"))) {
            return ConnectionType.TV_FINISH;
        }
        if (token.equalsIgnoreCase(StringDecoder.decode("PING"))) {
            return ConnectionType.PING;
        }
        if (token.equalsIgnoreCase(StringDecoder.decode("ERROR"))) {
            return ConnectionType.ERROR;
        }
        return ConnectionType.UNKNOWN;
    }

    /**
     * Runs only while the session is neither FINISHED nor DISCONNECTED. It restarts the retry
     * count and calls connect(true) until one call succeeds or retryCount reaches maxRetries.
     * Success only marks the state RECONNECTED, and the session becomes CONNECTED again only after
     * a later START or ACK reply. Running out of attempts marks it DISCONNECTED and reports
     * lastError through notifyDisconnect.
     */
    public final void reconnect() {
        Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + this.state.name());
        ConnectionState currentState = this.state;
        if (currentState != ConnectionState.FINISHED && currentState != ConnectionState.DISCONNECTED) {
            this.retryCount = 0;
            // Each pass includes the retryDelay sleep inside connect(true), so giving up takes at
            // least maxRetries times that delay when no attempt returns early.
            while (this.retryCount < this.maxRetries) {
                if (connect(true)) {
                    this.state = ConnectionState.RECONNECTED;
                    Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    return;
                }
                this.retryCount++;
            }
            this.state = ConnectionState.DISCONNECTED;
            Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            notifyDisconnect(this.lastError);
        }
    }

    /**
     * Posts a terminal status and the error text to the listener on the main looper: 3 for WV and
     * 2 for any other service, the same codes the FINISH handlers post. An empty message posts
     * nothing.
     */
    public final void notifyDisconnect(String str) {
        if (StringUtils.isEmpty(str)) {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        if (this.serviceType.equals(StringDecoder.decode("WV"))) {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            this.statusCode = 3;
        } else {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            this.statusCode = 2;
        }
        if (this.serviceType != null) {
            // Posting through a main-looper Handler makes socketSendMsg run on the UI thread
            // instead of on the socket thread that called this method.
            new Handler(Looper.getMainLooper()).post(() -> listener.socketSendMsg(statusCode, str, null));
        }
    }

    /**
     * Returns a connected TLS socket whose handshake is done, or null on any failure, which
     * connect treats as FAILED. The socket is created unconnected so the TCP connect can be
     * bounded to 5000 ms, and the 5000 ms read timeout covers the handshake until connect replaces
     * it with readTimeout.
     */
    public final Socket createSocket(int port, String host) {
        try {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            SocketFactory socketFactory = createSocketFactory();
            if (socketFactory == null) {
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                return null;
            }
            SSLSocket sslSocket = (SSLSocket) socketFactory.createSocket();
            sslSocket.connect(new InetSocketAddress(host, port), 5000);
            sslSocket.setSoTimeout(5000);
            // Starting the handshake here makes certificate or protocol errors surface inside
            // these catch blocks rather than on the first read or write.
            sslSocket.startHandshake();
            return sslSocket;
        } catch (UnknownHostException ex) {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logException(ex);
            return null;
        } catch (IOException ex) {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logException(ex);
            return null;
        } catch (Exception ex) {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logException(ex);
            return null;
        }
    }

    /**
     * Returns the socket factory of the cached SSLContext and builds that context on first use
     * from a PKCS12 key store in the app's raw resources. The store's password is kept encrypted
     * in another raw resource and is decrypted here. The one store then supplies both the client
     * key managers and the trust managers. Any failure leaves sslContext null and returns null.
     */
    public final SSLSocketFactory createSocketFactory() {
        try {
            SSLContext currentContext = this.sslContext;
            if (currentContext != null) {
                return currentContext.getSocketFactory();
            }
            String password;
            try {
                // The key store password is stored encrypted in a raw resource.
                int resourceId = StringUtils.getResourceId(this.context, StringDecoder.decode("visualars_key"), StringDecoder.decode("raw"));
                InputStream stream = this.context.getResources().openRawResource(resourceId);
                // A single read of at most 32 bytes of Base64 text; if it returns 0 or -1 there is
                // no password, so no factory is built.
                byte[] encoded = new byte[32];
                if (stream.read(encoded) <= 0) {
                    return null;
                }
                Cipher cipher = Cipher.getInstance(StringDecoder.decode("AES/CBC/PKCS5Padding"));
                // Flag 0 is Base64.DEFAULT.
                byte[] encrypted = Base64.decode(encoded, 0);
                // The 16-byte key is the UTF-8 bytes of the decoded key source, cut to 16 bytes
                // when longer and followed by zero bytes when shorter; for example, a 17-byte
                // source keeps its first 16 bytes.
                byte[] keyBytes = new byte[16];
                String keySource = StringDecoder.decode("pririra-visualars");
                Charset charset = StandardCharsets.UTF_8;
                byte[] bytes = keySource.getBytes(charset);
                int length = bytes.length;
                System.arraycopy(bytes, 0, keyBytes, 0, length <= 16 ? length : 16);
                // Mode 2 is Cipher.DECRYPT_MODE, and the same 16 bytes serve as both the AES key
                // and the IV.
                cipher.init(2, new SecretKeySpec(keyBytes, StringDecoder.decode("AES")), new IvParameterSpec(keyBytes));
                password = new String(cipher.doFinal(encrypted), charset);
            } catch (Exception ex) {
                Logger.logException(ex);
                return null;
            }
            // An empty decrypted password ends the build before the key store is opened.
            if (StringUtils.isEmpty(password)) {
                return null;
            }
            KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode("PKCS12"));
            int keyStoreId = StringUtils.getResourceId(this.context, StringDecoder.decode("visualars_keystore"), StringDecoder.decode("raw"));
            keyStore.load(this.context.getResources().openRawResource(keyStoreId), password.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The key managers present this store's private key as the client certificate during
            // the handshake.
            keyManagerFactory.init(keyStore, password.toCharArray());
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Building trust from the same store means the server's certificate must chain to an
            // entry in this store for the handshake to succeed.
            trustManagerFactory.init(keyStore);
            this.sslContext = SSLContext.getInstance(StringDecoder.decode("TLS"));
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            this.sslContext.init(keyManagerFactory.getKeyManagers(), trustManagers, null);
            return this.sslContext.getSocketFactory();
        } catch (Exception ex) {
            // Clearing the half-built context makes the next call rebuild it instead of returning
            // a factory from a context that was never initialised.
            this.sslContext = null;
            Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logException(ex);
            return null;
        }
    }

    /**
     * Removes the first sentIds entry equal to the reply's id and reports whether one was found. A
     * reply whose id was never sent, or was already matched, returns false, and the process
     * methods then ignore that reply. An empty id or an empty list returns false at once.
     */
    public final boolean removeSentMessage(String str) {
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        int size = this.sentIds.size();
        if (size == 0) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (str.equals(this.sentIds.get(i))) {
                this.sentIds.remove(i);
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the socket and both streams for the current host and port, and returns true only when
     * both streams are available. With reset true it first drops the active service's buffered
     * packets, closes the old streams and socket, and sleeps retryDelay, so a reconnect starts
     * with empty rebuild state. Once retryCount has reached maxRetries it marks the state FAILED
     * and returns without trying.
     */
    public final boolean connect(boolean reset) {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + reset + StringDecoder.decode("") + this.retryCount);
        if (this.retryCount >= this.maxRetries) {
            this.state = ConnectionState.FAILED;
            return false;
        }
        String tag = StringDecoder.decode("");
        StringBuilder stringBuilder = new StringBuilder().insert(0, StringDecoder.decode(""));
        DebugLog.append(stringBuilder, this.host, "");
        Logger.debug(tag, stringBuilder.append(this.port).toString());
        try {
            // Partial packets from the old stream have to go, because bytes from a new stream
            // cannot continue them.
            if (reset) {
                this.ackCount = 0;
                // Only the queue of the active service is cleared.
                if (this.serviceType.equals(StringDecoder.decode("WV"))) {
                    if (this.wvPackets != null) {
                        this.wvPackets.clear();
                    }
                } else if (this.tvPackets != null) {
                    this.tvPackets.clear();
                }
                if (this.inputStream != null) {
                    this.inputStream.close();
                    this.inputStream = null;
                }
                if (this.outputStream != null) {
                    this.outputStream.close();
                    this.outputStream = null;
                }
                if (this.socket != null) {
                    this.socket.close();
                    this.socket = null;
                }
                // An interrupted sleep is reported for the active service and ends this attempt
                // before any socket is opened.
                try {
                    Thread.sleep(this.retryDelay);
                } catch (Exception ex) {
                    Logger.logException(ex);
                    if (StringDecoder.decode("WV").equalsIgnoreCase(this.serviceType)) {
                        CallProcessor.report(this.context, StringDecoder.decode("WV_ERROR"), StringDecoder.decode("reconnect: ") + ex.getMessage(), this.wvPayload);
                    } else {
                        CallProcessor.report(this.context, StringDecoder.decode("TV_ERROR"), StringDecoder.decode("reconnect: ") + ex.getMessage(), this.tvPayload);
                    }
                    return false;
                }
            }
            this.socket = createSocket(this.port, this.host);
            // createSocket returns null for every failure, including an unknown host or a failed
            // handshake.
            if (this.socket == null) {
                this.state = ConnectionState.FAILED;
                return false;
            }
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + this.socket.isConnected());
            // A socket that reports itself unconnected counts as a failed attempt and increments
            // retryCount.
            if (!this.socket.isConnected()) {
                this.inputStream = null;
                this.outputStream = null;
                this.retryCount++;
                this.state = ConnectionState.FAILED;
                return false;
            }
            // readTimeout replaces the 5000 ms handshake timeout, and TCP_NODELAY sends each small
            // packet without Nagle batching.
            this.socket.setSoTimeout(this.readTimeout);
            this.socket.setTcpNoDelay(true);
            this.inputStream = this.socket.getInputStream();
            this.outputStream = this.socket.getOutputStream();
            if (this.inputStream != null && this.outputStream != null) {
                return true;
            }
            // If either stream is missing, the socket is closed and dropped so later calls never
            // see a half-open connection.
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
            return false;
        } catch (IOException ex) {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logException(ex);
            this.retryCount++;
            this.state = ConnectionState.FAILED;
            return false;
        } catch (Exception ex) {
            Logger.logException(ex);
            return false;
        }
    }

    /**
     * Binds this connection to a listener and a context, copies the connection details out of the
     * parcelable for a WV or TV service, and then submits a SocketSession for this object to the
     * shared executor. The parcelable must be the payload class that matches serviceType. Any
     * other service type leaves the connection fields and serviceType unchanged. A null context
     * posts socketDisconnect on the main looper and starts nothing.
     */
    public final void start(SocketListener socketListener, final Context context, Parcelable parcelable, String serviceType) {
        if (context == null) {
            new Handler(Looper.getMainLooper()).post(socketListener::socketDisconnect);
            return;
        }
        this.context = context;
        this.listener = socketListener;
        if (StringDecoder.decode("WV").equalsIgnoreCase(serviceType)) {
            this.wvPayload = (WVPayloadData) parcelable;
            try {
                // A missing or non-numeric port falls back to 33100.
                this.port = Integer.parseInt(this.wvPayload.port);
            } catch (Exception ex) {
                this.port = 33100;
            }
            this.host = this.wvPayload.host;
            this.account = this.wvPayload.account;
            this.sessionKey = this.wvPayload.sessionKey;
            this.appKey = this.wvPayload.appKey;
            this.serviceType = serviceType;
            // The token and secondary id are overwritten only by non-empty values, so a value kept
            // from an earlier start survives an empty one.
            if (!StringUtils.isEmpty(this.wvPayload.accessToken)) {
                this.accessToken = this.wvPayload.accessToken;
            }
            if (!StringUtils.isEmpty(this.wvPayload.secondaryId)) {
                this.secondaryId = this.wvPayload.secondaryId;
            }
        } else if (StringDecoder.decode("TV").equalsIgnoreCase(serviceType)) {
            this.tvPayload = (TVPayloadData) parcelable;
            try {
                // Same fallback to 33100 as the WV branch.
                this.port = Integer.parseInt(this.tvPayload.port);
            } catch (Exception ex) {
                this.port = 33100;
            }
            this.host = this.tvPayload.host;
            this.account = this.tvPayload.account;
            this.sessionKey = this.tvPayload.sessionKey;
            this.appKey = this.tvPayload.appKey;
            this.serviceType = serviceType;
            if (!StringUtils.isEmpty(this.tvPayload.accessToken)) {
                this.accessToken = this.tvPayload.accessToken;
            }
            if (!StringUtils.isEmpty(this.tvPayload.secondaryId)) {
                this.secondaryId = this.tvPayload.secondaryId;
            }
        }
        try {
            ExecutorHolder holder = StateHolder.getHolder();
            // A terminated executor is recreated before use so a restarted connection can still be
            // scheduled; when there is no holder at all, nothing is submitted.
            if (holder != null && holder.executor.isTerminated()) {
                holder.ensureExecutor();
            }
            if (holder != null) {
                holder.executor.execute(new SocketSession(this));
                return;
            }
        } catch (Exception ex) {
            // A failure while scheduling is reported for the active service, and the shared
            // executor is then shut down.
            if (StringDecoder.decode("WV").equalsIgnoreCase(this.serviceType)) {
                CallProcessor.report(this.context, StringDecoder.decode("WV_ERROR"),
                        new StringBuilder().insert(0, StringDecoder.decode("start: ")).append(ex).toString(),
                        this.wvPayload);
            } else {
                CallProcessor.report(this.context, StringDecoder.decode("TV_ERROR"),
                        new StringBuilder().insert(0, StringDecoder.decode("start: ")).append(ex).toString(),
                        this.tvPayload);
            }
            Logger.warn(StringDecoder.decode(""), ex.getMessage());
            StateHolder.getHolder().shutdownExecutor();
        }
    }

    /**
     * Handles one chunk read from the TV stream in three steps. First it appends the chunk to
     * tvPackets, finishing the partial packet the last chunk left at the end. Then it removes
     * complete packets from the front and parses them, and finally it dispatches each parsed
     * message by type. Every packet is a 9-byte header followed by a body whose length
     * getBodyLength derives from that header. Incomplete packets stay queued for the next call, so
     * chunks must arrive in stream order.
     */
    public final void processTvData(byte[] bytes) {
        this.processing = true;
        int length = bytes.length;
        int lastIndex = this.tvPackets.size() - 1;
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + new String(bytes));
        int offset;
        if (!this.tvPackets.isEmpty()) {
            WVResponseBuffer packet = this.tvPackets.get(lastIndex);
            // A last packet with pendingOffset below 9 still lacks header bytes; otherwise its
            // header is whole and remaining tells how many body bytes it is still owed.
            if (packet.pendingOffset < 9) {
                // The previous packet ended inside its 9-byte length header.
                byte[] header = packet.header;
                int missing = 9 - header.length;
                // When the chunk holds the rest of the header, the header is completed and the
                // declared body is taken, capped so that at most min(1024, chunk length) chunk
                // bytes are used in all. For example, 4 header bytes held means 5 are missing, and
                // a 600-byte chunk then allows at most 595 body bytes.
                if (length >= missing) {
                    byte[] fullHeader = new byte[9];
                    System.arraycopy(header, 0, fullHeader, 0, header.length);
                    System.arraycopy(bytes, 0, fullHeader, header.length, missing);
                    WVResponseBuffer merged = new WVResponseBuffer();
                    merged.header = fullHeader;
                    merged.pendingOffset = 9;
                    int bodyLength = merged.getBodyLength();
                    // A negative derived length is treated as an empty body.
                    if (bodyLength < 0) {
                        bodyLength = 0;
                    }
                    int limit = Math.min(1024, length) - missing;
                    if (bodyLength > limit) {
                        bodyLength = limit;
                    }
                    byte[] body = new byte[bodyLength];
                    System.arraycopy(bytes, missing, body, 0, bodyLength);
                    merged.setBody(body);
                    offset = missing + bodyLength;
                    this.tvPackets.remove(lastIndex);
                    this.tvPackets.addElement(merged);
                } else {
                    // A chunk too short to finish the header is added to the partial header and
                    // used up whole; for example, 4 held bytes plus a 3-byte chunk leave a 7-byte
                    // header still waiting.
                    int headerLength = header.length + length;
                    byte[] partialHeader = new byte[headerLength];
                    System.arraycopy(header, 0, partialHeader, 0, header.length);
                    System.arraycopy(bytes, 0, partialHeader, header.length, length);
                    WVResponseBuffer merged = new WVResponseBuffer();
                    merged.header = partialHeader;
                    merged.pendingOffset = headerLength;
                    this.tvPackets.remove(lastIndex);
                    this.tvPackets.addElement(merged);
                    offset = length;
                }
            } else {
                // The previous packet is still waiting for body bytes.
                offset = packet.remaining;
                // The owed body bytes are capped at 1024 and at the chunk length. For example,
                // 1500 owed bytes and an 800-byte chunk send all 800 bytes to the body. A
                // 3000-byte chunk sends its first 1024 bytes there, and the rest is parsed as new
                // packets starting at offset 1024.
                if (offset > 0) {
                    byte[] data = packet.body;
                    if (offset > 1024) {
                        offset = 1024;
                    }
                    if (offset > length) {
                        offset = length;
                    }
                    byte[] body = new byte[data.length + offset];
                    System.arraycopy(data, 0, body, 0, data.length);
                    System.arraycopy(bytes, 0, body, data.length, offset);
                    WVResponseBuffer merged = new WVResponseBuffer();
                    merged.pendingOffset = (merged.header = packet.header).length;
                    merged.setBody(body);
                    this.tvPackets.remove(lastIndex);
                    this.tvPackets.addElement(merged);
                } else {
                    // With nothing owed, the previous packet is complete, so the whole chunk
                    // starts new packets.
                    offset = 0;
                }
            }
        } else {
            offset = 0;
        }
        // Cuts the rest of the chunk into packets: each full header is followed by its body, and a
        // body that runs past the chunk end is stored short and finished by the next chunk. For
        // example, a 20-byte chunk whose header gives getBodyLength 30 yields bodyStart 9, offset
        // 39 and an 11-byte body.
        while (offset < length) {
            int left = length - offset;
            WVResponseBuffer packet = new WVResponseBuffer();
            if (left >= 9) {
                byte[] header = new byte[9];
                System.arraycopy(bytes, offset, header, 0, 9);
                int bodyStart = offset + 9;
                packet.header = header;
                packet.pendingOffset = 9;
                int bodyLength = packet.getBodyLength();
                if (bodyLength < 0) {
                    bodyLength = 0;
                }
                offset = bodyStart + bodyLength;
                if (offset > length) {
                    bodyLength = length - bodyStart;
                }
                byte[] body = new byte[bodyLength];
                System.arraycopy(bytes, bodyStart, body, 0, bodyLength);
                packet.setBody(body);
                this.tvPackets.addElement(packet);
                continue;
            }
            // Fewer than 9 bytes left are saved as a partial header with pendingOffset equal to
            // their count, and cutting stops.
            byte[] partialHeader = new byte[left];
            System.arraycopy(bytes, offset, partialHeader, 0, left);
            packet.header = partialHeader;
            packet.pendingOffset = left;
            this.tvPackets.addElement(packet);
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            break;
        }
        // The queue can only be empty here when the chunk was empty and nothing was already
        // queued.
        if (this.tvPackets.isEmpty()) {
            this.processing = false;
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        int size = this.tvPackets.size();
        Vector<ResponseParser> messages = new Vector<>();
        int dataIndex = -1;
        // Takes packets from the front up to the first incomplete one, which stays queued. A
        // packet whose body fails to decode or parse is lost, because it is removed before
        // parsing.
        for (int i = 0; i < size; i++) {
            WVResponseBuffer packet = this.tvPackets.get(0);
            // A packet is complete only when its header has all 9 bytes and no body bytes are
            // owed.
            if (packet.pendingOffset < 9 || packet.remaining > 0) {
                break;
            }
            this.tvPackets.remove(0);
            try {
                ResponseParser responseParser = new ResponseParser(this.context, new String(packet.body, StringDecoder.decode("UTF-8")), this.appKey);
                // Only the latest data message of a batch is kept.
                if (parseMessageType(responseParser.getString(StringDecoder.decode("type"))) == ConnectionType.TV_DATA) {
                    // The first TV_DATA takes a slot in messages and each later one overwrites
                    // that slot, so only the newest data of this batch is dispatched, in the first
                    // one's place.
                    if (dataIndex < 0) {
                        messages.add(responseParser);
                        dataIndex = i;
                    } else {
                        messages.set(dataIndex, responseParser);
                    }
                } else {
                    messages.add(responseParser);
                }
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
        // Messages are dispatched in arrival order. Each one must carry a seq from 0 to 5, a
        // non-empty command and a TV or VV category, or it is skipped.
        int index = 0;
        while (index < messages.size()) {
            ResponseParser responseParser = messages.get(index);
            index++;
            ConnectionType connectionType = parseMessageType(responseParser.getString(StringDecoder.decode("type")));
            String category = responseParser.getString(StringDecoder.decode("category"));
            int sequence = StringUtils.toInt(responseParser.getString(StringDecoder.decode("seq")));
            if (sequence <= -1) {
                continue;
            }
            String command = responseParser.getString(StringDecoder.decode("command"));
            if (StringUtils.isEmpty(category) || StringUtils.isEmpty(command)
                    || !category.equalsIgnoreCase(StringDecoder.decode("TV")) && !category.equalsIgnoreCase(StringDecoder.decode("VV"))
                    || sequence > 5) {
                continue;
            }
            // The description is the reply outcome that START, ACK, CLOSE and RESET replies must
            // report as OK.
            String description = responseParser.getDescription();
            switch (connectionType) {
                // START and ACK replies confirm a session. A description other than OK
                // disconnects. Otherwise the reply must be a RES that matches a sent id, and the
                // named app must be installed, before the state becomes CONNECTED. Only TV_START
                // then goes on to notify the service listener, report the start and load the
                // display style.
                case TV_START:
                case TV_ACK: {
                    if (!StringDecoder.decode("OK").equalsIgnoreCase(description)) {
                        Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                        this.state = ConnectionState.DISCONNECTED;
                        continue;
                    }
                    if (!command.equalsIgnoreCase(StringDecoder.decode("RES")) || !removeSentMessage(responseParser.getCode())) {
                        continue;
                    }
                    // When a context is present, a missing app named by appPackage reports
                    // TV_NOT_INSTALLED and disconnects instead of connecting.
                    if (this.context != null) {
                        if (!AppContextHolder.getInstance().isAppInstalled(this.context,
                                ResponseParser.getStringOrNull(responseParser.altJson, StringDecoder.decode("appPackage")))) {
                            Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                            CallProcessor.report(this.context, StringDecoder.decode("TV_NOT_INSTALLED"), null, this.tvPayload);
                            this.state = ConnectionState.DISCONNECTED;
                            continue;
                        }
                    }
                    // Resetting retryCount gives any later reconnect its full budget of attempts.
                    this.state = ConnectionState.CONNECTED;
                    this.retryCount = 0;
                    if (connectionType == ConnectionType.TV_ACK) {
                        continue;
                    }
                    // The launcher singleton's service listener, when one is set, is told the
                    // service is up.
                    LauncherServiceListener serviceListener = LauncherPririRa.getInstance().getServiceListener();
                    if (serviceListener != null) {
                        Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                        serviceListener.onService();
                    }
                    CallProcessor.report(this.context, StringDecoder.decode("TV_START"), null, this.tvPayload);
                    Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + responseParser);
                    // Opacity arrives in tenths: "7" or a missing value gives 0.7, and text that
                    // cannot be parsed also falls back to 0.7.
                    String opacity = ResponseParser.getStringOrNull(responseParser.selectedJson, StringDecoder.decode("opacity"));
                    if (opacity == null) {
                        opacity = StringDecoder.decode("7");
                    }
                    if (opacity != null && opacity.length() != 0) {
                        try {
                            this.styleConfig.opacity = Float.parseFloat(opacity) * 0.1F;
                        } catch (NumberFormatException ex) {
                            this.styleConfig.opacity = 0.7F;
                        }
                    }
                    String fontName = ResponseParser.getStringOrNull(responseParser.selectedJson, StringDecoder.decode("fontName"));
                    if (fontName != null && fontName.length() != 0) {
                        this.styleConfig.fontName = fontName;
                    }
                    // The text colour is six hex digits prefixed with # for Color.parseColor,
                    // defaulting to FFFFFF. A bad value gives -1, the int for opaque white, and a
                    // length other than six leaves the previous colour unchanged.
                    String color = ResponseParser.getStringOrNull(responseParser.detailJson, StringDecoder.decode("textColor"));
                    if (color == null) {
                        color = StringDecoder.decode("FFFFFF");
                    }
                    if (color != null && color.length() == 6) {
                        String colorString = StringDecoder.decode("#") + color;
                        try {
                            this.styleConfig.textColor = Color.parseColor(colorString);
                        } catch (IllegalArgumentException ex) {
                            this.styleConfig.textColor = -1;
                        }
                    }
                    // Size code S gives 20 and L gives 24; anything else, including the default M,
                    // gives 22.
                    String size2 = ResponseParser.getStringOrNull(responseParser.detailJson, StringDecoder.decode("textSize"));
                    if (size2 == null) {
                        size2 = StringDecoder.decode("M");
                    }
                    if (size2 != null) {
                        if (size2.equalsIgnoreCase(StringDecoder.decode("S"))) {
                            this.styleConfig.textSize = 20.0F;
                        } else if (size2.equalsIgnoreCase(StringDecoder.decode("L"))) {
                            this.styleConfig.textSize = 24.0F;
                        } else {
                            this.styleConfig.textSize = 22.0F;
                        }
                    }
                    // Weight B selects the bold default typeface, and any other value, including
                    // the default N, selects the regular one.
                    String weight = ResponseParser.getStringOrNull(responseParser.detailJson, StringDecoder.decode("textWeight"));
                    if (weight == null) {
                        weight = StringDecoder.decode("N");
                    }
                    if (weight != null) {
                        if (weight.equalsIgnoreCase(StringDecoder.decode("B"))) {
                            this.styleConfig.typeface = Typeface.DEFAULT_BOLD;
                        } else {
                            this.styleConfig.typeface = Typeface.DEFAULT;
                        }
                    }
                    // Position is an integer code; missing or non-numeric text gives 0.
                    String position = ResponseParser.getStringOrNull(responseParser.detailJson, StringDecoder.decode("position"));
                    int parsedPosition;
                    if (position != null) {
                        try {
                            parsedPosition = Integer.parseInt(position);
                        } catch (NumberFormatException ex) {
                            parsedPosition = 0;
                        }
                    } else {
                        parsedPosition = 0;
                    }
                    this.styleConfig.position = parsedPosition;
                    continue;
                }
                // A close takes effect only when it is an OK RES reply to a message this side
                // sent.
                case TV_CLOSE:
                    if (!command.equalsIgnoreCase(StringDecoder.decode("RES")) || !removeSentMessage(responseParser.getCode())
                            || !StringDecoder.decode("OK").equalsIgnoreCase(description)) {
                        continue;
                    }
                    this.state = ConnectionState.DISCONNECTED;
                    continue;
                // An accepted reset reply zeroes ackCount, and the state is left unchanged.
                case TV_RESET:
                    if (!command.equalsIgnoreCase(StringDecoder.decode("RES")) || !removeSentMessage(responseParser.getCode())
                            || !StringDecoder.decode("OK").equalsIgnoreCase(description)) {
                        continue;
                    }
                    this.ackCount = 0;
                    continue;
                // Data requests are handled only while CONNECTED. Status 1 is posted with the
                // parsed response and the current style, and then the request's code and label are
                // copied into tvBuilder so the reply, sent with fresh false, echoes them.
                case TV_DATA: {
                    if (this.state != ConnectionState.CONNECTED || !command.equalsIgnoreCase(StringDecoder.decode("REQ"))) {
                        continue;
                    }
                    // The lambda captures this local copy rather than the field.
                    int status = this.statusCode = 1;
                    ParseResult parseResult = new ParseResult();
                    DisplayStyle style = this.styleConfig;
                    if (style != null) {
                        parseResult.style = style;
                    }
                    parseResult.response = responseParser;
                    new Handler(Looper.getMainLooper()).post(() -> listener.socketSendMsg(status, null, parseResult));
                    this.tvBuilder.timestamp = responseParser.getCode();
                    this.tvBuilder.accessToken = responseParser.getLabel();
                    sendMessage(connectionType, false);
                    continue;
                }
                // A finish request is answered in any state. Status 2 is posted, the reply is sent
                // and the state becomes FINISHED. socketDisconnect is posted after the status, so
                // the listener receives it second on the main looper.
                case TV_FINISH: {
                    if (!command.equalsIgnoreCase(StringDecoder.decode("REQ"))) {
                        continue;
                    }
                    this.statusCode = 2;
                    new Handler(Looper.getMainLooper()).post(() -> listener.socketSendMsg(statusCode, null, null));
                    this.tvBuilder.timestamp = responseParser.getCode();
                    this.tvBuilder.accessToken = responseParser.getLabel();
                    sendMessage(connectionType, false);
                    this.state = ConnectionState.FINISHED;
                    new Handler(Looper.getMainLooper()).post(listener::socketDisconnect);
                    continue;
                }
                default:
                    continue;
            }
        }
        messages.clear();
        this.processing = false;
    }

    /**
     * Handles one chunk of the WV stream with the same steps as processTvData. It uses the same
     * 9-byte-header rebuilding in wvPackets, the same draining up to the first incomplete packet,
     * and the same collapse of several DATA messages into the newest one. Messages here are parsed
     * as BackupServiceMap and need category WV with a seq from 0 to 5. Their id, token and result
     * come from the message's own fields.
     */
    public final void processWvData(byte[] bytes) {
        this.processing = true;
        int length = bytes.length;
        int lastIndex = this.wvPackets.size() - 1;
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + new String(bytes));
        int offset;
        if (!this.wvPackets.isEmpty()) {
            WVResponseBuffer buffer = this.wvPackets.get(lastIndex);
            // A last packet with pendingOffset below 9 still lacks header bytes; otherwise
            // remaining tells how many body bytes it is still owed.
            if (buffer.pendingOffset < 9) {
                // The previous packet ended inside its 9-byte length header.
                byte[] header = buffer.header;
                int missing = 9 - header.length;
                // Same cap as the TV path: completing the header and taking the body use at most
                // min(1024, chunk length) bytes. For example, 2 header bytes held (7 missing) and
                // a 2000-byte chunk allow up to 1017 body bytes.
                if (length >= missing) {
                    byte[] fullHeader = new byte[9];
                    System.arraycopy(header, 0, fullHeader, 0, header.length);
                    System.arraycopy(bytes, 0, fullHeader, header.length, missing);
                    WVResponseBuffer merged = new WVResponseBuffer();
                    merged.header = fullHeader;
                    merged.pendingOffset = 9;
                    int bodyLength = merged.getBodyLength();
                    if (bodyLength < 0) {
                        bodyLength = 0;
                    }
                    // The limit subtracts the header bytes already taken from this chunk, so the
                    // body copy never reads past the cap.
                    int limit = Math.min(1024, length) - missing;
                    if (bodyLength > limit) {
                        bodyLength = limit;
                    }
                    byte[] body = new byte[bodyLength];
                    System.arraycopy(bytes, missing, body, 0, bodyLength);
                    merged.setBody(body);
                    offset = missing + bodyLength;
                    this.wvPackets.remove(lastIndex);
                    this.wvPackets.addElement(merged);
                } else {
                    int headerLength = header.length + length;
                    byte[] partialHeader = new byte[headerLength];
                    System.arraycopy(header, 0, partialHeader, 0, header.length);
                    System.arraycopy(bytes, 0, partialHeader, header.length, length);
                    WVResponseBuffer merged = new WVResponseBuffer();
                    merged.header = partialHeader;
                    merged.pendingOffset = headerLength;
                    this.wvPackets.remove(lastIndex);
                    this.wvPackets.addElement(merged);
                    offset = length;
                }
            } else {
                // The previous packet is still waiting for body bytes.
                offset = buffer.remaining;
                // The owed bytes are capped at 1024 and at the chunk length; for example, 200 owed
                // bytes and a 50-byte chunk take all 50, and no new packets are cut from this
                // chunk.
                if (offset > 0) {
                    byte[] existing = buffer.body;
                    if (offset > 1024) {
                        offset = 1024;
                    }
                    if (offset > length) {
                        offset = length;
                    }
                    byte[] body = new byte[existing.length + offset];
                    System.arraycopy(existing, 0, body, 0, existing.length);
                    System.arraycopy(bytes, 0, body, existing.length, offset);
                    WVResponseBuffer merged = new WVResponseBuffer();
                    merged.pendingOffset = (merged.header = buffer.header).length;
                    merged.setBody(body);
                    this.wvPackets.remove(lastIndex);
                    this.wvPackets.addElement(merged);
                } else {
                    // Nothing owed means the last packet is complete, so cutting starts at the
                    // first byte of the chunk.
                    offset = 0;
                }
            }
        } else {
            offset = 0;
        }
        // Each full header plus its body becomes one queued packet. For example, two packets back
        // to back whose bodies getBodyLength gives as 11 and 20 fill a 49-byte chunk: they end at
        // offsets 20 and 49, and the loop stops exactly at the chunk end.
        while (offset < length) {
            int left = length - offset;
            WVResponseBuffer buffer = new WVResponseBuffer();
            if (left >= 9) {
                byte[] header = new byte[9];
                System.arraycopy(bytes, offset, header, 0, 9);
                int bodyStart = offset + 9;
                buffer.header = header;
                buffer.pendingOffset = 9;
                int bodyLength = buffer.getBodyLength();
                if (bodyLength < 0) {
                    bodyLength = 0;
                }
                offset = bodyStart + bodyLength;
                if (offset > length) {
                    bodyLength = length - bodyStart;
                }
                byte[] body = new byte[bodyLength];
                System.arraycopy(bytes, bodyStart, body, 0, bodyLength);
                buffer.setBody(body);
                this.wvPackets.addElement(buffer);
                continue;
            }
            // A tail shorter than 9 bytes is kept as a partial header and finished by the next
            // chunk.
            byte[] partialHeader = new byte[left];
            System.arraycopy(bytes, offset, partialHeader, 0, left);
            buffer.header = partialHeader;
            buffer.pendingOffset = left;
            this.wvPackets.addElement(buffer);
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            break;
        }
        // The queue is empty here only for an empty chunk with nothing queued before it.
        if (this.wvPackets.isEmpty()) {
            this.processing = false;
            return;
        }
        int size = this.wvPackets.size();
        Vector<BackupServiceMap> messages = new Vector<>();
        int dataIndex = -1;
        // Parses complete packets from the front up to the first incomplete one. A packet that
        // fails to parse is dropped, because it has already been removed.
        for (int i = 0; i < size; i++) {
            WVResponseBuffer buffer = this.wvPackets.get(0);
            if (buffer.pendingOffset < 9 || buffer.remaining > 0) {
                break;
            }
            this.wvPackets.remove(0);
            try {
                BackupServiceMap message = new BackupServiceMap(this.context, new String(buffer.body, StringDecoder.decode("UTF-8")), false);
                // Only the latest data message of a batch is kept.
                if (parseMessageType(message.getString(StringDecoder.decode("type"))) == ConnectionType.DATA) {
                    // dataIndex records where the first DATA message went, so later DATA messages
                    // replace it in place.
                    if (dataIndex < 0) {
                        messages.add(message);
                        dataIndex = i;
                    } else {
                        messages.set(dataIndex, message);
                    }
                } else {
                    messages.add(message);
                }
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
        int index = 0;
        // Messages are dispatched in arrival order and skipped unless their category is WV and
        // their seq lies from 0 to 5.
        while (index < messages.size()) {
            BackupServiceMap message = messages.get(index);
            index++;
            ConnectionType connectionType = parseMessageType(message.getString(StringDecoder.decode("type")));
            String category = message.getString(StringDecoder.decode("category"));
            int sequence = StringUtils.toInt(message.getString(StringDecoder.decode("seq")));
            if (sequence <= -1) {
                continue;
            }
            String command = message.getString(StringDecoder.decode("command"));
            if (!category.equalsIgnoreCase(StringDecoder.decode("WV")) || sequence > 5) {
                continue;
            }
            // The result field carries the reply outcome that session, close and ACK replies must
            // report as OK.
            String result = message.getValue(StringDecoder.decode("result"));
            switch (connectionType) {
                // A session reply that is not OK disconnects. An OK reply must be a RES that
                // matches a sent id, and with a context the named app must be installed, before
                // the state becomes CONNECTED and retries reset. Only SESSION_START then notifies
                // the launcher's service listener and reports the start.
                case SESSION_START:
                case SESSION_ACK:
                    if (!StringUtils.isEmpty(result) && StringDecoder.decode("OK").equalsIgnoreCase(result)) {
                        if (!command.equalsIgnoreCase(StringDecoder.decode("RES")) || !removeSentMessage(message.getId())) {
                            continue;
                        }
                        if (this.context != null) {
                            if (!AppContextHolder.getInstance().isAppInstalled(this.context, message.getValue(StringDecoder.decode("appPackage")))) {
                                Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                                CallProcessor.report(this.context, StringDecoder.decode("WV_NOT_INSTALLED"), null, this.wvPayload);
                                this.state = ConnectionState.DISCONNECTED;
                                continue;
                            }
                        }
                        this.state = ConnectionState.CONNECTED;
                        this.retryCount = 0;
                        if (connectionType == ConnectionType.SESSION_ACK) {
                            continue;
                        }
                        LauncherServiceListener serviceListener = LauncherPririRa.getInstance().getServiceListener();
                        if (serviceListener != null) {
                            serviceListener.onService();
                        }
                        CallProcessor.report(this.context, StringDecoder.decode("WV_START"), null, this.wvPayload);
                        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + message);
                        continue;
                    }
                    Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                    this.state = ConnectionState.DISCONNECTED;
                    continue;
                // A close takes effect only when it is an OK RES reply to a message this side
                // sent.
                case CLOSE:
                    if (!command.equalsIgnoreCase(StringDecoder.decode("RES")) || !removeSentMessage(message.getId())
                            || !StringDecoder.decode("OK").equalsIgnoreCase(result)) {
                        continue;
                    }
                    this.state = ConnectionState.DISCONNECTED;
                    continue;
                // An accepted ACK reply zeroes ackCount.
                case ACK:
                    if (!command.equalsIgnoreCase(StringDecoder.decode("RES")) || !removeSentMessage(message.getId())
                            || !StringDecoder.decode("OK").equalsIgnoreCase(result)) {
                        continue;
                    }
                    this.ackCount = 0;
                    continue;
                // A data request while CONNECTED posts status 2 with the message wrapped in a
                // MessageHolder, and stores the request's id and token in wvBuilder so the RES
                // reply echoes them.
                case DATA: {
                    if (this.state != ConnectionState.CONNECTED || !command.equalsIgnoreCase(StringDecoder.decode("REQ"))) {
                        continue;
                    }
                    int status = this.statusCode = 2;
                    MessageHolder messageHolder = new MessageHolder();
                    messageHolder.message = message;
                    new Handler(Looper.getMainLooper()).post(() -> listener.socketSendMsg(status, null, messageHolder));
                    this.wvBuilder.timestamp = message.getId();
                    this.wvBuilder.accessToken = message.getValue(StringDecoder.decode("token"));
                    sendMessage(connectionType, false);
                    continue;
                }
                // A finish request is answered in any state. It posts status 3, sends the reply,
                // marks the session FINISHED and then posts socketDisconnect.
                case FINISH: {
                    if (!command.equalsIgnoreCase(StringDecoder.decode("REQ"))) {
                        continue;
                    }
                    this.statusCode = 3;
                    new Handler(Looper.getMainLooper()).post(() -> listener.socketSendMsg(statusCode, null, null));
                    this.wvBuilder.timestamp = message.getId();
                    this.wvBuilder.accessToken = message.getValue(StringDecoder.decode("token"));
                    sendMessage(connectionType, false);
                    this.state = ConnectionState.FINISHED;
                    new Handler(Looper.getMainLooper()).post(listener::socketDisconnect);
                    continue;
                }
                // A progress request follows the data path with status 5.
                case PROGRESS: {
                    if (this.state != ConnectionState.CONNECTED || !command.equalsIgnoreCase(StringDecoder.decode("REQ"))) {
                        continue;
                    }
                    int status = this.statusCode = 5;
                    MessageHolder messageHolder = new MessageHolder();
                    messageHolder.message = message;
                    new Handler(Looper.getMainLooper()).post(() -> listener.socketSendMsg(status, null, messageHolder));
                    this.wvBuilder.timestamp = message.getId();
                    this.wvBuilder.accessToken = message.getValue(StringDecoder.decode("token"));
                    sendMessage(connectionType, false);
                    continue;
                }
                // An update request follows the data path with status 4.
                case UPDATE: {
                    if (this.state != ConnectionState.CONNECTED || !command.equalsIgnoreCase(StringDecoder.decode("REQ"))) {
                        continue;
                    }
                    int status = this.statusCode = 4;
                    MessageHolder messageHolder = new MessageHolder();
                    messageHolder.message = message;
                    new Handler(Looper.getMainLooper()).post(() -> listener.socketSendMsg(status, null, messageHolder));
                    this.wvBuilder.timestamp = message.getId();
                    this.wvBuilder.accessToken = message.getValue(StringDecoder.decode("token"));
                    sendMessage(connectionType, false);
                    continue;
                }
                default:
                    continue;
            }
        }
        messages.clear();
        this.processing = false;
    }

    /**
     * Builds one packet for the active service and writes it to the socket as UTF-8. With fresh
     * true it is a request started by this side: it gets a new timestamp id, recorded in sentIds
     * so removeSentMessage can match the reply. With fresh false it is a RES reply that reuses the
     * id and token the process methods copied from the incoming request. A closed socket, or one
     * whose output is shut down, triggers reconnect instead of a send.
     */
    public final void sendMessage(ConnectionType connectionType, boolean fresh) {
        // The decoded OK token is the result value written into replies, and it is also handed to
        // the TV builder.
        String tag = StringDecoder.decode("OK");
        if (!this.socket.isClosed() && !this.socket.isOutputShutdown()) {
            String timestamp = null;
            try {
                // The id is the current time to the millisecond as 17 digits. If formatting fails
                // the id stays null, and for a fresh WV request nothing is then sent.
                timestamp = new SimpleDateFormat(StringDecoder.decode("yyyyMMddHHmmssSSS"), Locale.KOREA).format(new Date());
            } catch (Exception ex) {
            }
            String packet;
            if (this.serviceType.equals(StringDecoder.decode("WV"))) {
                // Only requests take the new id, and a session-start request also carries the
                // stored access token and secondary id when they are present.
                if (fresh) {
                    this.wvBuilder.timestamp = timestamp;
                    if (connectionType == ConnectionType.SESSION_START) {
                        if (!StringUtils.isEmpty(this.accessToken)) {
                            this.wvBuilder.accessToken = this.accessToken;
                        }
                        if (!StringUtils.isEmpty(this.secondaryId)) {
                            this.wvBuilder.secondaryId = this.secondaryId;
                        }
                    }
                }
                WVDataBuilder builder = this.wvBuilder;
                String label = StringDecoder.decode("");
                DebugLog.log("", new StringBuilder(), 0, tag, label);
                // Without an id there is nothing to send or to match, so no packet is built.
                if (builder.timestamp == null) {
                    Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    packet = null;
                } else {
                    String payload;
                    // A reply is a JSON envelope with category WV, seq 1, the request's type code
                    // and command RES. Its data field is the encrypted inner JSON, holding result,
                    // id and an optional token.
                    if (!fresh) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(StringDecoder.decode("category"), StringDecoder.decode("WV"));
                            jsonObject.put(StringDecoder.decode("seq"), StringDecoder.decode("1"));
                            jsonObject.put(StringDecoder.decode("type"), WVDataBuilder.getTypeCode(connectionType));
                            jsonObject.put(StringDecoder.decode("command"), StringDecoder.decode("RES"));
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(StringDecoder.decode("{"));
                            stringBuilder.append(StringDecoder.decode("\"result\":\""));
                            stringBuilder.append(tag);
                            stringBuilder.append(StringDecoder.decode("\","));
                            stringBuilder.append(StringDecoder.decode("\"id\""));
                            stringBuilder.append(StringDecoder.decode(":\""));
                            stringBuilder.append(builder.timestamp);
                            stringBuilder.append(StringDecoder.decode("\""));
                            if (!StringUtils.isEmpty(builder.accessToken)) {
                                stringBuilder.append(StringDecoder.decode(",\"token\""));
                                stringBuilder.append(StringDecoder.decode(":\""));
                                stringBuilder.append(builder.accessToken);
                                stringBuilder.append(StringDecoder.decode("\""));
                            }
                            // pendingId is sent only while it equals Y and is then set to N, so it
                            // rides on a single reply.
                            if (!StringUtils.isEmpty(builder.pendingId) && StringDecoder.decode("Y").equals(builder.pendingId)) {
                                stringBuilder.append(StringDecoder.decode(",\"pendingId\""));
                                stringBuilder.append(StringDecoder.decode(":\""));
                                stringBuilder.append(builder.pendingId);
                                stringBuilder.append(StringDecoder.decode("\""));
                                builder.pendingId = StringDecoder.decode("N");
                            }
                            stringBuilder.append(StringDecoder.decode("}"));
                            jsonObject.put(StringDecoder.decode("data"),
                                    CryptoUtils.encrypt(stringBuilder.toString(), StringDecoder.decode("pririra-visualars"), StringDecoder.decode("pririra-visualars"), StringDecoder.decode(""), false));
                            payload = jsonObject.toString();
                        } catch (JSONException ex) {
                            Logger.logException(ex);
                            payload = null;
                        } catch (Exception ex) {
                            Logger.logException(ex);
                            payload = null;
                        }
                    } else {
                        // Requests are chosen by the enum ordinal of the type. Ordinals 0 and 4
                        // come from buildPayload with false and true. Ordinals 2 and 3 are
                        // hand-built REQ envelopes typed CLOSE and ACK that carry ackId and id.
                        // Every other ordinal produces no packet.
                        int ordinal = connectionType.ordinal();
                        String ackId = builder.ackId;
                        switch (ordinal) {
                            case 0:
                                payload = builder.buildPayload(false);
                                break;
                            case 2:
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put(StringDecoder.decode("category"), StringDecoder.decode("WV"));
                                    jsonObject.put(StringDecoder.decode("seq"), StringDecoder.decode("1"));
                                    jsonObject.put(StringDecoder.decode("type"), ConnectionType.CLOSE);
                                    jsonObject.put(StringDecoder.decode("command"), StringDecoder.decode("REQ"));
                                    String body = StringDecoder.decode("{\"ackId\":\"") + ackId
                                            + StringDecoder.decode("\",") + StringDecoder.decode("\"id\"")
                                            + StringDecoder.decode(":\"") + builder.timestamp
                                            + StringDecoder.decode("\"}");
                                    jsonObject.put(StringDecoder.decode("data"),
                                            CryptoUtils.encrypt(body, StringDecoder.decode("pririra-visualars"), StringDecoder.decode("pririra-visualars"), StringDecoder.decode(""), false));
                                    payload = jsonObject.toString();
                                } catch (JSONException ex) {
                                    Logger.logException(ex);
                                    payload = null;
                                } catch (Exception ex) {
                                    Logger.logException(ex);
                                    payload = null;
                                }
                                break;
                            case 3:
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put(StringDecoder.decode("category"), StringDecoder.decode("WV"));
                                    jsonObject.put(StringDecoder.decode("seq"), StringDecoder.decode("1"));
                                    jsonObject.put(StringDecoder.decode("type"), ConnectionType.ACK);
                                    jsonObject.put(StringDecoder.decode("command"), StringDecoder.decode("REQ"));
                                    String body = StringDecoder.decode("{\"ackId\":\"") + ackId
                                            + StringDecoder.decode("\",") + StringDecoder.decode("\"id\"")
                                            + StringDecoder.decode(":\"") + builder.timestamp
                                            + StringDecoder.decode("\"}");
                                    jsonObject.put(StringDecoder.decode("data"),
                                            CryptoUtils.encrypt(body, StringDecoder.decode("pririra-visualars"), StringDecoder.decode("pririra-visualars"), StringDecoder.decode(""), false));
                                    payload = jsonObject.toString();
                                } catch (JSONException ex) {
                                    Logger.logException(ex);
                                    payload = null;
                                } catch (Exception ex) {
                                    Logger.logException(ex);
                                    payload = null;
                                }
                                break;
                            case 4:
                                payload = builder.buildPayload(true);
                                break;
                            default:
                                payload = null;
                                break;
                        }
                    }
                    if (payload == null) {
                        Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                        packet = null;
                    } else {
                        // Prefix the payload with its total length, padded to 9 characters.
                        int total = payload.length() + 9;
                        // The count includes the 9 header characters. For example, a 120-character
                        // payload gives 129, written as its 3 digits followed by six padding
                        // strings. A total that needs more than 9 digits gets no header, and
                        // nothing is sent.
                        StringBuilder lengthBuilder = new StringBuilder(Long.toString(total));
                        int digits = lengthBuilder.length();
                        String header;
                        if (digits > 9) {
                            header = null;
                        } else {
                            if (digits < 9) {
                                int padding = 9 - digits;
                                int i = 0;
                                while (i < padding) {
                                    i++;
                                    lengthBuilder.append(StringDecoder.decode(" "));
                                }
                            }
                            header = lengthBuilder.toString();
                        }
                        if (header != null) {
                            packet = header + payload;
                            String packetLabel = StringDecoder.decode("");
                            DebugLog.log("", new StringBuilder(), 0, packet, packetLabel);
                        } else {
                            Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                            packet = null;
                        }
                    }
                }
                if (packet == null || packet.length() == 0) {
                    return;
                }
            } else {
                // A fresh TV request takes the new id, and a TV_START also carries the stored
                // access token and secondary id when they are present.
                if (fresh) {
                    this.tvBuilder.timestamp = timestamp;
                    if (connectionType == ConnectionType.TV_START) {
                        if (!StringUtils.isEmpty(this.accessToken)) {
                            this.tvBuilder.accessToken = this.accessToken;
                        }
                        if (!StringUtils.isEmpty(this.secondaryId)) {
                            this.tvBuilder.secondaryId = this.secondaryId;
                        }
                    }
                }
                // The TV builder assembles the whole packet text from the type, the fresh flag and
                // the result tag; an empty or null result sends nothing.
                packet = this.tvBuilder.buildPayload(connectionType, fresh, tag);
                if (packet == null || packet.length() == 0) {
                    Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    return;
                }
            }
            try {
                // The id is recorded before the write, so a reply that arrives right after the
                // write can already be matched.
                if (fresh) {
                    this.sentIds.addElement(timestamp);
                }
                byte[] bytes = packet.getBytes(StringDecoder.decode("UTF-8"));
                this.outputStream.write(bytes);
                this.outputStream.flush();
            } catch (UnsupportedEncodingException ex) {
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                Logger.logException(ex);
            } catch (IOException ex) {
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                Logger.logException(ex);
                reconnect();
            } catch (Exception ex) {
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                Logger.logException(ex);
                Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                Socket currentSocket = this.socket;
                if (currentSocket != null && !currentSocket.isInputShutdown() && !this.socket.isClosed() && this.state == ConnectionState.CONNECTED) {
                    if (this.serviceType.equals(StringDecoder.decode("WV"))) {
                        this.statusCode = 3;
                    } else {
                        this.statusCode = 2;
                    }
                    if (this.serviceType != null) {
                        new Handler(Looper.getMainLooper()).post(() -> listener.socketSendMsg(statusCode, null, null));
                    }
                    this.state = ConnectionState.FINISHED;
                    this.errorOccurred = true;
                    new Handler(Looper.getMainLooper()).post(listener::socketDisconnect);
                }
            }
        } else {
            // With the socket closed or its output shut down, the message is dropped and reconnect
            // runs instead.
            reconnect();
        }
    }

    /**
     * Callbacks that this class always posts through a main-looper Handler: socketDisconnect
     * signals the end of the session, and socketSendMsg delivers a status code with its
     * accompanying data.
     */
    public interface SocketListener {
        void socketDisconnect();

        void socketDisconnectTelephony();

        /**
         * The int is the status code described at statusCode. The string is non-null only when
         * posted from notifyDisconnect. The object is a ParseResult for TV data, a MessageHolder
         * for WV data, progress and update, and null for finish and error posts.
         */
        void socketSendMsg(int i, String str, Object obj);
    }
}
