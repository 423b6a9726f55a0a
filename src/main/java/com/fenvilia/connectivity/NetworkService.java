package com.fenvilia.connectivity;

import com.fenvilia.services.CommonService;
import com.fenvilia.util.LogService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jpos.JposConst;

/**
 * Manages one TCP connection. Connecting and reading both run on the single executor thread, so a
 * new connect task can only start after the previous reader has left its run loop.
 */
public class NetworkService {
	private static final String TAG = "NetworkService";

	// State of the NetworkService connection manager
	static final int STATE_NONE = 0; // Not connected
	static final int STATE_CONNECTING = 1; // Initiating an outgoing connection
	static final int STATE_CONNECTED = 2; // Connected to a remote device
	private ConnectCallable connectCallable;
	private ConnectedThread connectedThread;
	/**
	 * Changes go through setState under this object's lock. connect() reads it directly while it
	 * already holds that lock.
	 */
	private int state;
	private String connectedAddress = null;
	private final CommonService service;
	private final BlockingQueue<byte[]> readQueue;
	private ExecutorService executorService = Executors.newSingleThreadExecutor();

	/**
	 * Set by the ConnectedThread constructor. Cleared by stop(), by any read or write failure, or
	 * by setConnectionFlag. The reader checks it only after each delivered chunk.
	 */
	public volatile boolean bIsConnected=false;
	/**
	 * Constructor. Prepares a new NetworkService connection manager.
	 * 
	 * @param service
	 *            The common service
	 * @param queue
	 *            The queue that receives incoming data
	 */
	public NetworkService(CommonService service, BlockingQueue<byte[]> queue) {
		state = STATE_NONE;
		this.service = service;
		this.readQueue = queue;
		bIsConnected=false;
	}

	/***
	 * set Connection Flag
	 **/
	public void setConnectionFlag(boolean bFlag) {
		bIsConnected = bFlag;
	}

	/**
	 * Set the current state of the connection
	 * 
	 * @param state
	 *            An integer defining the current connection state
	 */
	private synchronized void setState(int state) {
		LogService.v(TAG, "setState() " + this.state + " -> " + state);
		this.state = state;
		switch (this.state) {
		case STATE_NONE:
			LogService.v(TAG, "not connected");
			break;
		case STATE_CONNECTING:
			LogService.v(TAG, "connecting...");
			break;
		case STATE_CONNECTED:
			LogService.v(TAG, "connected to " + connectedAddress);
			break;
		}
	}

	/**
	 * Return the current connection state.
	 */
	synchronized int getState() {
		return state;
	}

	/**
	 * Start the NetworkService connection manager to connect with a remote
	 * device.
	 * 
	 * @param address
	 *            The peer address for making the connection.
	 * @param port
	 *            The peer port.
	 * @param inTimeout
	 *            The timeout value in milliseconds for socket creation.
	 * @throws ExecutionException
	 * @throws InterruptedException
	 * @throws IOException
	 */
	public synchronized void connect(String address, int port, int inTimeout)
			throws InterruptedException, ExecutionException, IOException {
		LogService.v(TAG, "connect to: " + address + ":" + port + ":" + inTimeout);
		if (state == STATE_CONNECTING && connectCallable != null) {
			connectCallable.cancel();
			connectCallable = null;
		}
		// Closing the old socket makes the old reader's blocking read fail. That ends its run and
		// frees the single executor thread for the connect task below.
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		if (executorService.isShutdown()) {
			executorService = Executors.newSingleThreadExecutor();
		}
		setState(STATE_CONNECTING);
		connectCallable = new ConnectCallable(address, port, inTimeout);
		Socket socket;
		try {
			// This blocks while holding this object's lock until the socket connects or fails, so
			// write() and stop() from other threads wait. An IOException from call() arrives
			// wrapped in ExecutionException.
			socket = executorService.submit(connectCallable).get();
		} catch (InterruptedException | ExecutionException e) {
			LogService.e(TAG, e.toString());
			// stop() shuts the executor down; the next connect creates a new one before running
			// further tasks.
			stop();
			throw e;
		}
		connectCallable = null;
		connected(socket);
	}

	/**
	 * Starts the connected thread. Start the thread to manage the connected
	 * connection.
	 * 
	 * @param socket
	 *            The connected socket that has been made
	 */
	private synchronized void connected(Socket socket)
			throws InterruptedException {
		if (connectCallable != null) {
			connectCallable = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		connectedThread = new ConnectedThread(socket);
		// The thread object is run as a task on the executor worker and is never started itself.
		// Inside run(), Thread.currentThread() is that worker, which is the thread shutdownNow
		// interrupts.
		executorService.execute(connectedThread);
		connectedAddress = socket.getInetAddress().toString();
		setState(STATE_CONNECTED);
	}

	/**
	 * Stop all threads
	 */
	public synchronized void stop() {
		LogService.v(TAG, "stop to " + connectedAddress);
		bIsConnected = false;
		if (connectCallable != null) {
			connectCallable.cancel();
			connectCallable = null;
		}
		// The socket is closed before shutdownNow because a blocking socket read does not react to
		// interruption. Closing it makes the read throw, so the loop below can end.
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		executorService.shutdownNow();
		try {
			// Waits without any upper bound until the worker thread exits.
			while (!executorService.awaitTermination(100, TimeUnit.MILLISECONDS)) {
			}
		} catch (InterruptedException e) {
			LogService.e(TAG, e.toString());
		}
		setState(STATE_NONE);
	}

	/**
	 * Write to the ConnectedThread while holding this object's lock
	 * 
	 * @param out
	 *            The bytes to write
	 * @see ConnectedThread#write(byte[])
	 */
	public void write(byte[] out) {
		synchronized (this) {
			// Data written while not connected is dropped silently.
			if (state != STATE_CONNECTED) {
				return;
			}
			// The write runs on the caller's thread under this lock. Concurrent writes cannot
			// interleave, and connect/stop wait for a running write to finish.
			connectedThread.write(out);
		}
	}

	/**
	 * This thread runs during a connection attempt.
	 */
	private class ConnectCallable implements Callable<Socket> {
		final String address;
		final int port;
		final int timeout;
		final Socket socket;

		public ConnectCallable(String address, int port, int inTimeout)
				throws IOException {
			this.address = address;
			this.port = port;
			this.timeout = inTimeout;
			// The socket is created unconnected so that cancel() can close it before or during
			// connect(). Closing it during the attempt makes connect() throw.
			this.socket = new Socket();
		}

		public Socket call() throws Exception {
			LogService.i(TAG, "BEGIN connectCallable: " + socket);
			// Connect to the device through the socket. This will block until
			// it succeeds or throws an exception
			try {
				final InetSocketAddress SOCKET_ADDRESS;
				SOCKET_ADDRESS = new InetSocketAddress(address, port);
				// The timeout is in milliseconds, and 0 means wait indefinitely.
				socket.connect(SOCKET_ADDRESS, timeout);
			} catch (IOException e) {
				LogService.e(TAG, e.toString());
				// Close the socket
				try {
					socket.close();
				} catch (IOException e2) {
					LogService.e(TAG, "unable to close() socket during connection failure",
									e2);
				}
				LogService.v(TAG, "Unable to connect device");
				throw e;
			}
			return socket;
		}

		/**
		 * cancel method.
		 */
		void cancel() {
			try {
				socket.close();
			} catch (IOException e) {
				LogService.e(TAG, "close() of connect socket failed", e);
			}
		}
	}

	/**
	 * This thread runs during a connection with a remote device. It handles all
	 * incoming and outgoing transmissions.
	 */
	private class ConnectedThread extends Thread {
		final Socket socket;
		final InputStream m_InStream;
		final OutputStream m_OutStream;

		/**
		 * ConnectedThread constructor.
		 * 
		 * @param socket
		 *            The socket on which the connection was made
		 */
		public ConnectedThread(Socket socket) {
			LogService.v(TAG,  "create ConnectedThread");
			this.socket = socket;
			InputStream tmpIn = null;
			OutputStream tmpOut = null;
			// Get the socket input and output streams
			try {
				tmpIn = this.socket.getInputStream();
				tmpOut = this.socket.getOutputStream();
			} catch (IOException e) {
				LogService.e(TAG, "temp sockets not created", e);
			}
			// Either stream may be null if the socket could not supply it. In that case run()
			// reports offline at once.
			m_InStream = tmpIn;
			m_OutStream = tmpOut;
			bIsConnected = true;
		}

		/**
		 * This thread runs during a connection with a remote device. It handles
		 * all incoming and outgoing transmissions.
		 */
		public void run() {
			LogService.i(TAG,  "BEGIN connectedThread");
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			// Keep listening to the InputStream while connected
			while (!Thread.currentThread().isInterrupted()) {
				try {
					// Read from the InputStream
					if (m_InStream == null) {
						bIsConnected = false;
						service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
						return;
					}
					// read data
					int firstByte = m_InStream.read();
					if (firstByte == -1) {
						bIsConnected = false;
						service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
						return;
					}
					// read the remaining data that is already available
					int length = m_InStream.available();
					int pos = 1;
					byte[] temp = new byte[length + 1];
					temp[0] = (byte) firstByte;
					do {
						// read
						int readSize = m_InStream.read(temp, pos, length - (pos - 1));
						if (readSize == -1) {
							bIsConnected = false;
							service.setPowerState(
									JposConst.JPOS_PS_OFF_OFFLINE, true);
							return;
						}
						pos += readSize;
						// check
					} while (pos - 1 < length);
					LogService.dumpEx("[" + connectedAddress + "->HOST]", temp, 128);
					// Blocks if the queue is bounded and full.
					readQueue.put(temp);
					if (!bIsConnected) {
						break;
					}
				} catch (IOException | InterruptedException e) {
					LogService.e(TAG, "disconnected : " + e.toString());
					LogService.v(TAG, "setPowerState(JposConst.JPOS_PS_OFF_OFFLINE)");
					bIsConnected = false;
					service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
					break;
				}
			}
		}

		/**
		 * Write to the connected OutStream.
		 * 
		 * @param data
		 *            The bytes to write
		 */
		void write(final byte[] data) {
			int sentSize = 0;
			try {
				while (true) {
					// get size
					int size = ((data.length - sentSize) > 2048) ? 2048
							: (data.length - sentSize);
					// write
					m_OutStream.write(data, sentSize, size);
					m_OutStream.flush();
					// update
					sentSize += size;
					// check
					if (sentSize >= data.length) {
						break;
					}
					// wait for 0msec
					Thread.sleep(0);
					// check
					if (state != STATE_CONNECTED) {
						LogService.e(TAG,  "Device connection loss");
						bIsConnected = false;
						service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE,
								true);
					}
				}
				LogService.dumpEx("[HOST->" + connectedAddress + "]", data, 128);
			} catch (IOException | InterruptedException e) {
				LogService.e(TAG, "Exception during write", e);
				bIsConnected = false;
				service.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, true);
			}
		}

		/**
		 * cancel method.
		 */
		public void cancel() {
			try {
				socket.close();
			} catch (IOException e) {
				LogService.e(TAG, "close() of connect socket failed", e);
			}
		}
	}

}
