// Stand-in for the app's XMPP chat server (the chat path AppService takes when the chat host has no ':'): Apache
// Vysper on port 5222 of the stand-in's address, for the domain the app's chat host names. Its accounts are the
// stand-in's users, each signing in with its user id and current token (SASL PLAIN after STARTTLS, with a
// certificate made for the domain at start; trustStore() is the store a device trusting it would hold). Messages
// are routed as sent, unknown child elements kept. It runs until the JVM ends (MINA 2.0.2 could deadlock closing
// TLS sessions), across the stand-in's restarts: its accounts are read from Accounts at each sign-in. MINA is 2.0.27
// (pom): 2.0.2 left undecrypted what came in the read ending a TLS handshake, and under TLS 1.3 a client's new
// stream comes with its Finished, so on a loaded machine the app's connect waited for an answer that never came.
package server;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.OpenStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.authorization.AccountCreationException;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.authorization.UserAuthorization;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.XMPPServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class XmppServer {
    public static final int PORT = 5222;
    /** The XMPP domain: the chat host the app is given (its JIDs are userid@domain). */
    public static final String DOMAIN = "main-host.example";
    private static final String PASSWORD = "standin";
    private static File keys;
    private static XMPPServer server;

    private XmppServer() {
    }

    static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        makeCertificate();
        OpenStorageProviderRegistry storage = new OpenStorageProviderRegistry();
        storage.add(new TokenAccounts());
        storage.add(new MemoryRosterManager());
        server = new XMPPServer(DOMAIN);
        server.setStorageProviderRegistry(storage);
        server.setTLSCertificateInfo(new FileInputStream(new File(keys, "server.p12")), PASSWORD);
        server.addEndpoint(new LoopbackEndpoint());
        server.start();
    }

    /** A trust store holding the server's certificate (what a device that trusts it holds), and its password. */
    public static synchronized String[] trustStore() throws Exception {
        makeCertificate();
        return new String[]{new File(keys, "trust.p12").getAbsolutePath(), PASSWORD};
    }

    /** A key pair and self-signed certificate for the domain, made once a run with the JDK's keytool. */
    private static void makeCertificate() throws Exception {
        if (keys != null) {
            return;
        }
        File dir = Files.createTempDirectory("standin-xmpp").toFile();
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        run(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + DOMAIN, "-ext", "SAN=dns:" + DOMAIN, "-storetype", "PKCS12",
                "-keystore", new File(dir, "server.p12").getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD);
        run(keytool, "-exportcert", "-alias", "server", "-keystore", new File(dir, "server.p12").getPath(),
                "-storepass", PASSWORD, "-file", new File(dir, "server.cer").getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "server", "-file", new File(dir, "server.cer").getPath(),
                "-storetype", "PKCS12", "-keystore", new File(dir, "trust.p12").getPath(), "-storepass", PASSWORD);
        keys = dir;
    }

    private static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool: " + out);
        }
    }

    /** The stand-in's users as XMPP accounts: user id as the name, the user's current token as the password. */
    private static final class TokenAccounts implements UserAuthorization, AccountManagement {
        @Override
        public boolean verifyCredentials(Entity jid, String password, Object credentials) {
            return jid.getNode() != null && jid.getNode().equals(Accounts.userIdByToken(password));
        }

        @Override
        public boolean verifyCredentials(String username, String password, Object credentials) {
            return username.replaceFirst("@.*", "").equals(Accounts.userIdByToken(password));
        }

        @Override
        public boolean verifyAccountExists(Entity jid) {
            return jid.getNode() != null && Accounts.user(jid.getNode()) != null;
        }

        @Override
        public void addUser(Entity jid, String password) throws AccountCreationException {
            throw new AccountCreationException("accounts are the stand-in's users");
        }

        @Override
        public void changePassword(Entity jid, String password) throws AccountCreationException {
            throw new AccountCreationException("passwords are the users' tokens");
        }
    }

    /** Vysper's TCP endpoint, bound to the stand-in's address rather than to every address. */
    private static final class LoopbackEndpoint implements Endpoint {
        private ServerRuntimeContext context;
        private NioSocketAcceptor acceptor;

        @Override
        public void setServerRuntimeContext(ServerRuntimeContext context) {
            this.context = context;
        }

        @Override
        public void start() throws java.io.IOException {
            acceptor = new NioSocketAcceptor();
            DefaultIoFilterChainBuilder chain = new DefaultIoFilterChainBuilder();
            chain.addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
            acceptor.setFilterChainBuilder(chain);
            XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter();
            handler.setServerRuntimeContext(context);
            acceptor.setHandler(handler);
            acceptor.setReuseAddress(true);
            acceptor.bind(new InetSocketAddress(StandInServer.address(), PORT));
        }

        @Override
        public void stop() {
            acceptor.unbind();
            acceptor.dispose(false);
        }
    }
}
