/*
 * ping builds one 48-byte client request and stamps its transmit field with the wall clock. It
 * times the round trip with the monotonic elapsedRealtime clock, so a wall-clock jump during the
 * wait cannot skew the result. A valid reply sets the three fields that the getters expose. These
 * fields keep the last successful result, stay zero until a ping succeeds and are left untouched
 * by a failed ping. Nothing is synchronized, so concurrent pings on one instance can interleave
 * their field writes.
 */
package app.assets.util;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * SNTP 客户端（RFC 4330）：向时间服务器发一个 UDP 请求，按四个时间戳算出本机时钟偏差。
 * 主机可写成 "host" 或 "host:port"（默认端口 123）。
 */
public class SntpClient {
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_MODE_SERVER = 4;
    private static final int NTP_MODE_BROADCAST = 5;
    private static final int NTP_VERSION = 3;
    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    // 1900-01-01 到 1970-01-01 的秒数
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    /**
     * Server-corrected wall-clock time in ms at the moment the reply arrived.
     */
    private long ntpTime;
    /**
     * elapsedRealtime reading taken together with ntpTime, so the current time is ntpTime +
     * (elapsedRealtime() - this value).
     */
    private long ntpTimeReference;
    /**
     * Server time minus local wall clock in ms; a positive value means the local clock is behind.
     */
    private long offset;

    // 请求一次时间；成功时记下服务器时间、对应的开机时长与时钟偏差
    public boolean ping(String host, int timeoutMs) {
        String name = host;
        int port = NTP_PORT;
        int colon = host.lastIndexOf(':');
        // The split happens only when there is exactly one colon after the first character. An
        // address with several colons, such as a bare IPv6 literal, keeps the default port and is
        // resolved whole.
        if (colon > 0 && host.indexOf(':') == colon) {
            name = host.substring(0, colon);
            // A non-numeric port throws NumberFormatException here, before the try block, so it
            // reaches the caller instead of becoming false.
            port = Integer.parseInt(host.substring(colon + 1));
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            // Bounds receive(); on timeout the SocketTimeoutException lands in the catch and ping
            // returns false.
            socket.setSoTimeout(timeoutMs);
            InetAddress address = InetAddress.getByName(name);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            // First byte: mode 3 sits in bits 0–2 and version 3 in bits 3–5, so the byte is 3 | 24
            // = 27 and the leap bits stay 0.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

            // Wall time T1 goes to the server, while the monotonic ticks measure the round trip.
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            // The sent transmit stamp is copied now because the reply is received into the same
            // buffer and overwrites it.
            byte[] sentStamp = Arrays.copyOfRange(buffer, TRANSMIT_TIME_OFFSET, TRANSMIT_TIME_OFFSET + 8);
            socket.send(new DatagramPacket(buffer, buffer.length, address, port));

            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // T4 is derived from T1 plus the elapsed ticks instead of being read again from the
            // wall clock, so both local stamps share one base.
            long responseTime = requestTime + (responseTicks - requestTicks);

            // A leap indicator of 3 means the server clock is not synchronised.
            int leap = (buffer[0] >> 6) & 0x3;
            int mode = buffer[0] & 0x7;
            int stratum = buffer[1] & 0xff;
            // 回包的 originate 须是本次请求发出的时间戳
            boolean ours = Arrays.equals(sentStamp,
                    Arrays.copyOfRange(buffer, ORIGINATE_TIME_OFFSET, ORIGINATE_TIME_OFFSET + 8));
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            // The reply is rejected for an unsynchronised server, a mode other than server or
            // broadcast, stratum 0 or above 15, an empty transmit stamp, or an originate stamp
            // that does not echo this request.
            if (leap == 3 || (mode != NTP_MODE_SERVER && mode != NTP_MODE_BROADCAST)
                    || stratum < 1 || stratum > 15 || transmitTime == 0 || !ours) {
                AppLog.debug("SntpClient", "bad reply from " + host);
                return false;
            }
            // 偏差 = ((T2 - T1) + (T3 - T4)) / 2
            offset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
            // Worked case: T1=1000, T2=1600, T3=1610, T4=1100 give (600 + 510) / 2 = 555 ms of
            // offset, so ntpTime = 1100 + 555 = 1655.
            ntpTime = responseTime + offset;
            // The corrected time is paired with the tick count at arrival, so callers can advance
            // it later without relying on the wall clock.
            ntpTimeReference = responseTicks;
            return true;
        } catch (Exception e) {
            AppLog.debug("SntpClient", "request to " + host + " failed: " + e);
            return false;
        }
    }

    public long getNtpTime() {
        return ntpTime;
    }

    public long getElapsedRealtime() {
        return ntpTimeReference;
    }

    public long getOffset() {
        return offset;
    }

    private static long read32(byte[] buffer, int offset) {
        // Each byte is masked to stop sign extension. The top byte is widened to long before its
        // shift, so values of 2^31 and above stay positive.
        return ((long) (buffer[offset] & 0xff) << 24) | ((buffer[offset + 1] & 0xff) << 16)
                | ((buffer[offset + 2] & 0xff) << 8) | (buffer[offset + 3] & 0xff);
    }

    // NTP 时间戳（1900 起的秒 + 2^-32 秒的小数）→ 毫秒
    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // An all-zero stamp means unset and maps to 0, which ping then treats as an invalid
        // transmit time.
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        // The fraction counts units of 2^-32 seconds; for example 0x80000000 × 1000 / 2^32 = 500
        // ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    // 毫秒 → NTP 时间戳
    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        // Bytes are written big-endian, most significant first; each cast keeps the low 8 bits of
        // its shift.
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) seconds;
        // For example, 500 ms × 2^32 / 1000 = 0x80000000.
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        buffer[offset] = (byte) fraction;
    }
}
