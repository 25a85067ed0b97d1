/*
 * Implements okhttp's Dns by querying DNS through dnsjava with a ProtectedResolver whose UDP and
 * TCP sockets are passed to a SocketProtector. Each lookup asks first for A records (type 1), then
 * for AAAA records (type 28), and concatenates the two answers. The records become InetAddress
 * objects that keep the queried hostname. A static initializer prepares dnsjava's Lookup defaults
 * once per class load and uses reflection if the normal refresh fails.
 */
package com.anchorfree.hydrasdk.network.dns;

import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Dns;

import org.xbill.DNS.AAAARecord;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.ResolverConfig;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

import com.anchorfree.hydrasdk.utils.Logger;

public final class ProtectedDnsResolver implements Dns {

    private static final Logger log = Logger.create("ProtectedDns");

    static {
        // Runs once when the class loads. If refreshDefault() throws, three private static fields are set
        // directly instead.
        try {

            Lookup.refreshDefault();
        } catch (Exception ignored) {
            // fallback initialization of the lookup defaults via reflection
            try {
                // These field names must match Lookup exactly. A mismatch is only logged, and the
                // class still loads.
                final Field s = Lookup.class.getDeclaredField("defaultSearchPath");
                s.setAccessible(true);
                s.set(null, ResolverConfig.getCurrentConfig().searchPath());

                final Field c = Lookup.class.getDeclaredField("defaultCaches");
                c.setAccessible(true);
                // A new empty map is installed as the default cache table.
                c.set(null, new HashMap<>());

                final Field d = Lookup.class.getDeclaredField("defaultNdots");
                d.setAccessible(true);
                d.setInt(null, ResolverConfig.getCurrentConfig().ndots());
            } catch (Exception ig) {
                log.error(ig);
            }
            // The first failure is logged after the fallback runs, whether or not the fallback
            // succeeded.
            log.error(ignored);
        }
    }

    private final SocketProtector protector;

    public ProtectedDnsResolver(SocketProtector protector) {
        this.protector = protector;
    }

    /**
     * Either returns a non-null array or throws; it never returns null.
     */
    private Record[] lookupRecords(String host) throws UnknownHostException {
        try {
            // An invalid host name makes this constructor throw TextParseException, which the
            // outer catch turns into UnknownHostException.
            Lookup lookup = new Lookup(host, 1);

            // A new resolver is built on each call and reused for the AAAA query below. When the
            // protector reports failure for a socket, the callbacks only log a warning and do not
            // stop the query.
            ProtectedResolver resolver = new ProtectedResolver("8.8.8.8", new SocketCallback() {
                @Override
                public void a(DatagramSocket socket) {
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
            // The three-second timeout applies to each query run with this resolver, both the A
            // and the AAAA query.
            resolver.setTimeout(Duration.ofSeconds(3));
            lookup.setResolver(resolver);
            Record[] records = lookup.run();

            // With no type 1 records and TYPE_NOT_FOUND, the result comes from the type 28 query
            // alone. Other failure codes throw UnknownHostException.
            if (records == null) {
                // A result of -1 is treated as a lookup that has not finished. It raises
                // IllegalStateException rather than UnknownHostException, so the exception leaves
                // lookup unchecked.
                if (lookup.getResult() != -1) {
                    if (lookup.getResult() == Lookup.TYPE_NOT_FOUND) {
                        Lookup lookupv6 = new Lookup(host, 28);
                        lookupv6.setResolver(resolver);
                        records = lookupv6.run();
                        if (records == null) {
                            throw new UnknownHostException(host);
                        }
                        return records;
                    } else {
                        throw new UnknownHostException(host);
                    }
                } else {

                    // For host "example.com" the message is "Lookup of example.com A isn't done".
                    final StringBuffer sb = new StringBuffer();
                    sb.append("Lookup of " + host + " ");
                    sb.append(Type.string(1) + " isn't done");
                    throw new IllegalStateException(sb.toString());
                }
            } else {
                // also look up type 28 records and append them
                Lookup lookupv6 = new Lookup(host, 28);
                lookupv6.setResolver(resolver);
                Record[] records6 = lookupv6.run();
                // A failed AAAA query is ignored when A records were found.
                if (records6 == null) {
                    return records;
                }

                // With two A records and one AAAA record, the result has length 3: the A records
                // at indexes 0 and 1 and the AAAA record at index 2.
                Record[] fullRecords = new Record[records.length + records6.length];
                System.arraycopy(records, 0, fullRecords, 0, records.length);
                System.arraycopy(records6, 0, fullRecords, records.length, records6.length);
                return fullRecords;
            }
        } catch (TextParseException ignored) {
            throw new UnknownHostException(host);
        }
    }

    @Override
    public final List<InetAddress> lookup(String hostname) throws UnknownHostException {
        Record[] lookups = lookupRecords(hostname);


        // Addresses keep the record order, so A addresses come before AAAA ones.
        InetAddress[] results = new InetAddress[lookups.length];
        for (int i = 0; i < lookups.length; i++) {
            Record l = lookups[i];
            // Each record must be an ARecord or an AAAARecord, otherwise the cast throws.
            // getByAddress keeps the hostname and does no reverse lookup.
            InetAddress addr = InetAddress.getByAddress(hostname,
                    (l instanceof ARecord
                            ? ((ARecord) l).getAddress()
                            : ((AAAARecord) l).getAddress()).getAddress());
            results[i] = addr;
        }

        // Arrays.asList returns a fixed-size list backed by the array.
        return Arrays.asList(results);
    }
}
