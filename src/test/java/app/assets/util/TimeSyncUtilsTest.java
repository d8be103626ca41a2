package app.assets.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncUtilsTest {
    private static final long DAY = 24L * 3600L * 1000L;
    private static final long NTP_EPOCH_OFFSET = 2208988800L;

    // Answers one SNTP request on loopback as a stratum-2 server whose clock runs one day ahead.
    private static Thread serveOnce(final DatagramSocket server) {
        Thread t = new Thread(() -> {
            try {
                byte[] buf = new byte[48];
                DatagramPacket request = new DatagramPacket(buf, buf.length);
                server.receive(request);
                byte[] reply = new byte[48];
                reply[0] = (byte) ((3 << 3) | 4);
                reply[1] = 2;
                System.arraycopy(buf, 40, reply, 24, 8);
                long now = System.currentTimeMillis() + DAY;
                putStamp(reply, 32, now);
                putStamp(reply, 40, now);
                server.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (Exception ignored) {
            } finally {
                server.close();
            }
        });
        t.start();
        return t;
    }

    private static void putStamp(byte[] b, int off, long millis) {
        long seconds = millis / 1000 + NTP_EPOCH_OFFSET;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (seconds >> (24 - 8 * i));
            b[off + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }

    @Test
    public void syncsTheClockFromALoopbackNtpServer() throws Exception {
        DatagramSocket server = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        Thread serving = serveOnce(server);

        TimeSyncUtils sync = TimeSyncUtils.getInstance();
        sync.hosts = new String[]{"127.0.0.1:" + server.getLocalPort()};
        sync.syncTime();
        serving.join(10000);
        for (int i = 0; i < 100 && !sync.synced; i++) {
            Thread.sleep(50);
        }

        assertTrue(sync.synced);
        long skew = sync.currentDate().getTime() - System.currentTimeMillis();
        assertEquals(DAY, skew, 5000);
    }
}
