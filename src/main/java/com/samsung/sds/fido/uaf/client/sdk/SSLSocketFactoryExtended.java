/*
 * Decorates another SSLSocketFactory so every socket it creates has TLSv1.2 as its only enabled
 * protocol and the delegate's default cipher suites enabled. Each createSocket overload takes the
 * same path: get a socket from the wrapped factory, cast it to SSLSocket, set its cipher suites
 * and then its protocols, and return it. Any throwable from these steps is rethrown unchanged
 * through a generic helper. This lets the overrides leave out a throws clause while checked
 * IOExceptions from the delegate still propagate. The protocol list is static, is filled once in
 * the static initializer, and is shared by all instances.
 */
package com.samsung.sds.fido.uaf.client.sdk;

import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps a socket factory and enables TLS 1.2 on every socket it creates.
 */
public class SSLSocketFactoryExtended extends SSLSocketFactory {
    /**
     * Public and mutable, so replacing it changes which factory every later createSocket call
     * delegates to. If it is null, each call throws NullPointerException, which passes through
     * rethrow unchanged.
     */
    public SSLSocketFactory mSocketFactory;

    private static final String sTlsVersion = "TLSv1.2";
    private static final ArrayList<String> sCipherSuites = new ArrayList<>();
    private static final ArrayList<String> sProtocolSuites = new ArrayList<>();

    static {
        // set additional protocol suites
        sProtocolSuites.add(sTlsVersion);
    }

    public SSLSocketFactoryExtended(SSLSocketFactory socketFactory) {
        this.mSocketFactory = socketFactory;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // createSocket enables exactly this list on each socket, so the sockets use the delegate's
        // defaults and not its full supported set.
        return mSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) {
        Socket newSocket = null;
        try {
            // The cast that follows throws ClassCastException if the delegate returns a non-SSL
            // socket, and that exception also goes out through rethrow. Because the protocol list
            // holds only TLSv1.2, a peer that offers only other protocol versions cannot complete
            // a handshake.
            newSocket = mSocketFactory.createSocket(socket, host, port, autoClose);
            ((SSLSocket) newSocket).setEnabledCipherSuites(getDefaultCipherSuites());
            ((SSLSocket) newSocket).setEnabledProtocols(sProtocolSuites.toArray(new String[sProtocolSuites.size()]));
        } catch (Throwable throwable) {
            // rethrow never returns normally; the throw keyword only tells the compiler that this
            // path ends here.
            throw rethrow(throwable);
        }
        return newSocket;
    }

    @Override
    public Socket createSocket(String host, int port) {
        Socket newSocket = null;
        try {
            newSocket = mSocketFactory.createSocket(host, port);
            ((SSLSocket) newSocket).setEnabledCipherSuites(getDefaultCipherSuites());
            ((SSLSocket) newSocket).setEnabledProtocols(sProtocolSuites.toArray(new String[sProtocolSuites.size()]));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
        return newSocket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
        Socket newSocket = null;
        try {
            newSocket = mSocketFactory.createSocket(host, port, localHost, localPort);
            ((SSLSocket) newSocket).setEnabledCipherSuites(getDefaultCipherSuites());
            ((SSLSocket) newSocket).setEnabledProtocols(sProtocolSuites.toArray(new String[sProtocolSuites.size()]));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
        return newSocket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) {
        Socket newSocket = null;
        try {
            newSocket = mSocketFactory.createSocket(host, port);
            ((SSLSocket) newSocket).setEnabledCipherSuites(getDefaultCipherSuites());
            ((SSLSocket) newSocket).setEnabledProtocols(sProtocolSuites.toArray(new String[sProtocolSuites.size()]));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
        return newSocket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
        Socket newSocket = null;
        try {
            newSocket = mSocketFactory.createSocket(address, port, localAddress, localPort);
            ((SSLSocket) newSocket).setEnabledCipherSuites(getDefaultCipherSuites());
            ((SSLSocket) newSocket).setEnabledProtocols(sProtocolSuites.toArray(new String[sProtocolSuites.size()]));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
        return newSocket;
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // T is inferred as RuntimeException at each call site, so no checked exception has to be
        // declared. Erasure makes the cast a no-op at runtime.
        throw (T) throwable;
    }
}
