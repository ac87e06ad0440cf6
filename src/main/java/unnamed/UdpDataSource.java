/*
 * Serves UDP datagrams received at the host and port of a data spec's uri as one continuous byte
 * stream. open resolves the host and binds a socket to that address and port, joining the
 * address's group first if it is multicast. It returns -1 because the length is not known. read
 * hands out one datagram's bytes across as many calls as needed and blocks for the next datagram
 * only once the current one is used up. close undoes open, and reports the end of transfer only if
 * open succeeded.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

public final class UdpDataSource extends AbstractDataSource {
    /**
     * One 2000-byte buffer is reused for every datagram; DatagramPacket cuts a larger datagram to
     * 2000 bytes.
     */
    public final byte[] packetBuffer;
    public final DatagramPacket packet;
    public Uri uri;
    public DatagramSocket socket;
    public MulticastSocket multicastSocket;
    public InetAddress address;
    public boolean opened;
    /**
     * Bytes of the current datagram not yet returned; 0 means the next read must receive a new
     * datagram.
     */
    public int packetRemaining;

    public UdpDataSource() {
        super(true);
        byte[] buffer = new byte[2000];
        this.packetBuffer = buffer;
        this.packet = new DatagramPacket(buffer, 0, 2000);
    }

    @Override
    public final long open(DataSpec dataSpec) throws UdpDataSourceException {
        Uri uri = dataSpec.uri;
        this.uri = uri;
        String host = uri.getHost();
        host.getClass();
        int port = uri.getPort();
        transferInitializing();
        try {
            this.address = InetAddress.getByName(host);
            InetSocketAddress socketAddress = new InetSocketAddress(this.address, port);
            if (this.address.isMulticastAddress()) {
                this.multicastSocket = new MulticastSocket(socketAddress);
                MulticastSocket multicastSocket = this.multicastSocket;
                InetAddress groupAddress = this.address;
                multicastSocket.joinGroup(groupAddress);
                this.socket = this.multicastSocket;
            } else {
                this.socket = new DatagramSocket(socketAddress);
            }
            // A receive that waits longer than 8000 ms fails with a timeout error instead of
            // blocking forever.
            this.socket.setSoTimeout(8000);
        } catch (SecurityException e) {
            // Security failures and I/O failures each get their own error code.
            throw new UdpDataSourceException(e, 2006);
        } catch (IOException ioException) {
            throw new UdpDataSourceException(ioException, 2001);
        }
        this.opened = true;
        transferStarted(dataSpec);
        return -1L;
    }

    @Override
    public final void close() {
        this.uri = null;
        MulticastSocket multicastSocket = this.multicastSocket;
        if (multicastSocket != null) {
            try {
                InetAddress groupAddress = this.address;
                groupAddress.getClass();
                // Leaving the group may fail; the error is ignored so the socket is still closed
                // and the state reset.
                multicastSocket.leaveGroup(groupAddress);
            } catch (IOException unused) {
            }
            this.multicastSocket = null;
        }
        DatagramSocket datagramSocket = this.socket;
        if (datagramSocket != null) {
            datagramSocket.close();
            this.socket = null;
        }
        this.address = null;
        this.packetRemaining = 0;
        if (this.opened) {
            this.opened = false;
            transferEnded();
        }
    }

    @Override
    public final Uri uri() {
        return this.uri;
    }

    @Override
    public final int read(byte[] target, int offset, int length) throws UdpDataSourceException {
        // A zero-length request returns at once without waiting for a datagram.
        if (length == 0) {
            return 0;
        }
        int remaining = this.packetRemaining;
        DatagramPacket datagramPacket = this.packet;
        if (remaining == 0) {
            try {
                DatagramSocket datagramSocket = this.socket;
                datagramSocket.getClass();
                datagramSocket.receive(datagramPacket);
            } catch (SocketTimeoutException e) {
                throw new UdpDataSourceException(e, 2002);
            } catch (IOException ioException) {
                throw new UdpDataSourceException(ioException, 2001);
            }
            this.packetRemaining = datagramPacket.getLength();
            // Reported once per datagram for its full size, not once per read.
            bytesTransferred(this.packetRemaining);
        }
        int packetLength = datagramPacket.getLength();
        int available = this.packetRemaining;
        int min = Math.min(available, length);
        // Copying starts at packetLength - available. For example, reading a 1316-byte datagram
        // with length 1000 returns bytes 0 to 999, and the next read starts at 1000 and returns
        // the last 316.
        System.arraycopy(this.packetBuffer, packetLength - available, target, offset, min);
        this.packetRemaining -= min;
        return min;
    }
}
