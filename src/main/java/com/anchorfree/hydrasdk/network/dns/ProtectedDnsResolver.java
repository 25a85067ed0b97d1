package com.anchorfree.hydrasdk.network.dns;

import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Dns;

import org.a.a.aq;
import org.a.a.by;
import org.a.a.cc;
import org.a.a.cq;
import org.a.a.cz;
import org.a.a.da;
import org.a.a.v;

import com.anchorfree.hydrasdk.utils.Logger;

/**
 * okhttp DNS that sends queries through sockets passed to the SocketProtector.
 */
public final class ProtectedDnsResolver implements Dns {

    private static final Logger log = Logger.getLogger("ProtectedDns");

    static {
        // Runs once when the class loads. If aq.a() throws, three private static fields are set
        // directly instead.
        try {

            aq.a();
        } catch (Exception ignored) {
            // fallback initialization of the lookup defaults via reflection
            try {
                // These field names must match aq exactly. A mismatch is only logged, and the
                // class still loads.
                final Field s = aq.class.getDeclaredField("defaultSearchPath");
                s.setAccessible(true);
                s.set(null, cc.b().b);

                final Field c = aq.class.getDeclaredField("defaultCaches");
                c.setAccessible(true);
                c.set(null, new HashMap<>());

                final Field d = aq.class.getDeclaredField("defaultNdots");
                d.setAccessible(true);
                d.setInt(null, cc.b().a());
            } catch (Exception ig) {
                log.error(ig);
            }
            log.error(ignored);
        }
    }

    private final SocketProtector protector;

    public ProtectedDnsResolver(SocketProtector protector) {
        this.protector = protector;
    }

    private by[] lookupRecords(String host) throws UnknownHostException {
        try {
            aq lookup = new aq(host, 1);

            v resolver = new v("8.8.8.8", new cq() {
                @Override
                public void a(DatagramSocket socket) {
                    // A socket that fails protection is only logged, and the lookup still uses it.
                    if (!protector.protectUdp(socket)) {
                        log.warn("Unable to protect UDP socket");
                    }
                }

                @Override
                public void a(Socket socket) {
                    if (!protector.protectTcp(socket)) {
                        log.warn("Unable to protect TCP socket");
                    }
                }
            });
            resolver.a(3, 0);
            lookup.a = resolver;
            by[] records = lookup.b();

            // With no type 1 records and f equal to 4, the result comes from the type 28 query
            // alone. Other failure codes throw UnknownHostException.
            if (records == null) {
                if (lookup.e && lookup.f != -1) {
                    if (lookup.f == 4) {
                        aq lookupv6 = new aq(host, 28);
                        lookupv6.a = resolver;
                        records = lookupv6.b();
                        if (records == null) {
                            throw new UnknownHostException(host);
                        }
                        return records;
                    } else {
                        throw new UnknownHostException(host);
                    }
                } else {

                    // This IllegalStateException is not an UnknownHostException, so it escapes
                    // lookup unchecked.
                    final StringBuffer sb = new StringBuffer();
                    sb.append("Lookup of " + lookup.b + " ");
                    if (lookup.d != 1) {
                        sb.append(org.a.a.n.b(lookup.d) + " ");
                    }
                    sb.append(da.b(lookup.c) + " isn't done");
                    throw new IllegalStateException(sb.toString());
                }
            } else {
                // also look up type 28 records and append them
                aq lookupv6 = new aq(host, 28);
                lookupv6.a = resolver;
                by[] records6 = lookupv6.b();
                // A failed type 28 query does not fail the lookup; the type 1 records are returned
                // alone.
                if (records6 == null) {
                    return records;
                }

                by[] fullRecords = new by[records.length + records6.length];
                System.arraycopy(records, 0, fullRecords, 0, records.length);
                System.arraycopy(records6, 0, fullRecords, records.length, records6.length);
                return fullRecords;
            }
        } catch (cz ignored) {
            // Turns the library's exception into the one okhttp expects from Dns.lookup.
            throw new UnknownHostException(host);
        }
    }

    @Override
    public final List<InetAddress> lookup(String hostname) throws UnknownHostException {
        by[] lookups = lookupRecords(hostname);


        InetAddress[] results = new InetAddress[lookups.length];
        for (int i = 0; i < lookups.length; i++) {
            by l = lookups[i];
            // Each record must be an org.a.a.e or an org.a.a.b, otherwise the cast throws.
            // getByAddress keeps the hostname and does no reverse lookup.
            InetAddress addr = InetAddress.getByAddress(hostname,
                    (l instanceof org.a.a.e
                            ? ((org.a.a.e) l).B_()
                            : ((org.a.a.b) l).A_()).getAddress());
            results[i] = addr;
        }

        // The returned list is fixed-size.
        return Arrays.asList(results);
    }
}
