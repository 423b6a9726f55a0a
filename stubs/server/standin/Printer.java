package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the store's network receipt printer (the ESC/POS printer PrinterManager reaches
 * through BixolonPrinter at the address of the setting AppPreferences.printerAddress, raw TCP port
 * 9100). It listens on 127.0.0.1:9100 (system property standin.printerPort), keeps the bytes each
 * connection sends as one printed job, and reads a job back as a printer would print it: the text
 * in the code page the job selected, with the commands left out, and whether the cash drawer was
 * kicked open.
 * <p>
 * Tests: {@link #start()} once, {@link #clear()} before each test, then {@link #jobs()} (or
 * {@link #tickets()}, the texts) once the app has printed; {@link #awaitJobs(int, long)} waits for
 * a job to end (the app closes the connection after each print).
 */
public final class Printer {

    /** One connection's bytes: a printed job. */
    public static final class Job {
        public final byte[] bytes;

        Job(byte[] bytes) {
            this.bytes = bytes;
        }

        /** The text printed, lines ending in '\n', without commands or images. */
        public String text() {
            return decode(bytes).text;
        }

        /** How many times the job kicked the cash drawer (ESC p or DLE DC4 pulse). */
        public int drawerKicks() {
            return decode(bytes).drawerKicks;
        }

        public boolean openedDrawer() {
            return drawerKicks() > 0;
        }

        /** Whether the job cut the paper (GS V). */
        public boolean cut() {
            return decode(bytes).cuts > 0;
        }

        @Override
        public String toString() {
            return "Printer.Job{" + bytes.length + " bytes, drawer=" + drawerKicks() + "}\n" + text();
        }
    }

    private static final List<Job> JOBS = new ArrayList<Job>();
    private static ServerSocket server;

    private Printer() {
    }

    /** Listens on the loopback address unless this JVM already does; later calls return at once. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        int port = Integer.getInteger("standin.printerPort", 9100);
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        } catch (IOException e) {
            server = null;
            throw new IllegalStateException("standin printer: could not listen on port " + port, e);
        }
        final ServerSocket listening = server;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!listening.isClosed()) {
                    try {
                        final Socket client = listening.accept();
                        Thread reader = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                receive(client);
                            }
                        }, "standin-printer-job");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "standin-printer");
        acceptor.setDaemon(true);
        acceptor.start();
        System.err.println("standin: printer listening on port " + port);
    }

    private static void receive(Socket client) {
        ByteArrayOutputStream job = new ByteArrayOutputStream();
        try (Socket s = client; InputStream in = s.getInputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                job.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // the app dropped the connection: what arrived was printed
        }
        synchronized (JOBS) {
            JOBS.add(new Job(job.toByteArray()));
            JOBS.notifyAll();
        }
        System.err.println("standin: printer printed a job of " + job.size() + " bytes");
    }

    /** Forgets the jobs printed so far. */
    public static void clear() {
        synchronized (JOBS) {
            JOBS.clear();
        }
    }

    /** The jobs printed since the last {@link #clear()}, oldest first. */
    public static List<Job> jobs() {
        synchronized (JOBS) {
            return Collections.unmodifiableList(new ArrayList<Job>(JOBS));
        }
    }

    /** The text of each job printed since the last {@link #clear()}. */
    public static List<String> tickets() {
        List<String> texts = new ArrayList<String>();
        for (Job job : jobs()) {
            texts.add(job.text());
        }
        return texts;
    }

    /** Waits up to timeoutMillis until at least count jobs have ended; returns the jobs. */
    public static List<Job> awaitJobs(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (JOBS) {
            while (JOBS.size() < count) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                JOBS.wait(left);
            }
            return Collections.unmodifiableList(new ArrayList<Job>(JOBS));
        }
    }

    // ---- ESC/POS ------------------------------------------------------------------------------

    private static final int ESC = 0x1B;
    private static final int GS = 0x1D;
    private static final int DLE = 0x10;
    private static final int FS = 0x1C;

    private static final class Decoded {
        final StringBuilder text = new StringBuilder();
        int drawerKicks;
        int cuts;
    }

    private static final class Result {
        final String text;
        final int drawerKicks;
        final int cuts;

        Result(String text, int drawerKicks, int cuts) {
            this.text = text;
            this.drawerKicks = drawerKicks;
            this.cuts = cuts;
        }
    }

    /**
     * Reads a job as the printer does: printable bytes are text in the selected code page (ESC t:
     * 0 = PC437, 2 = PC850, 16 = WPC1252, 18 = PC852), control bytes other than LF, CR and HT are
     * commands and are skipped with their parameters, raster images (GS v 0) included.
     */
    static Result decode(byte[] b) {
        Decoded out = new Decoded();
        Charset charset = codePage(0);
        ByteArrayOutputStream run = new ByteArrayOutputStream();
        int i = 0;
        while (i < b.length) {
            int c = b[i] & 0xFF;
            if (c >= 0x20 || c == '\n' || c == '\t') {
                if (c != 0x7F) {
                    run.write(c);
                }
                i++;
                continue;
            }
            if (c == '\r') {
                i++;
                continue;
            }
            flush(run, charset, out);
            int cmd = i + 1 < b.length ? b[i + 1] & 0xFF : -1;
            if (c == ESC) {
                switch (cmd) {
                    case '@':
                        i += 2;
                        break;
                    case 't':
                        if (i + 2 < b.length) {
                            charset = codePage(b[i + 2] & 0xFF);
                        }
                        i += 3;
                        break;
                    case 'p':
                        out.drawerKicks++;
                        i += 5;
                        break;
                    case 'd':
                        if (i + 2 < b.length) {
                            for (int n = 0; n < (b[i + 2] & 0xFF); n++) {
                                out.text.append('\n');
                            }
                        }
                        i += 3;
                        break;
                    case 'i':
                    case 'm':
                        out.cuts++;
                        i += 2;
                        break;
                    default:
                        // ESC a/E/-/!/M/G/J/R/r/{ ...: one parameter byte
                        i += 3;
                        break;
                }
            } else if (c == GS) {
                switch (cmd) {
                    case 'V': {
                        out.cuts++;
                        int m = i + 2 < b.length ? b[i + 2] & 0xFF : 0;
                        i += (m == 65 || m == 66 || m == 97 || m == 98 || m == 103 || m == 104) ? 4 : 3;
                        break;
                    }
                    case 'v':
                        // GS v 0 m xL xH yL yH d1...dk, k = (xL + xH*256) * (yL + yH*256)
                        if (i + 7 < b.length) {
                            int width = (b[i + 4] & 0xFF) + ((b[i + 5] & 0xFF) << 8);
                            int height = (b[i + 6] & 0xFF) + ((b[i + 7] & 0xFF) << 8);
                            i += 8 + width * height;
                        } else {
                            i = b.length;
                        }
                        break;
                    default:
                        // GS !/B/L/W/h/w/H/f/a ...: one parameter byte
                        i += 3;
                        break;
                }
            } else if (c == DLE && cmd == 0x14) {
                // DLE DC4 n m t: real-time pulse (n = 1 kicks the drawer)
                if (i + 2 < b.length && (b[i + 2] & 0xFF) == 1) {
                    out.drawerKicks++;
                }
                i += 5;
            } else if (c == FS) {
                // FS . / FS &: kanji mode on and off
                i += 2;
            } else {
                i++;
            }
        }
        flush(run, charset, out);
        return new Result(out.text.toString(), out.drawerKicks, out.cuts);
    }

    private static void flush(ByteArrayOutputStream run, Charset charset, Decoded out) {
        if (run.size() > 0) {
            out.text.append(new String(run.toByteArray(), charset));
            run.reset();
        }
    }

    private static Charset codePage(int table) {
        String name;
        switch (table) {
            case 2:
                name = "IBM850";
                break;
            case 16:
                name = "windows-1252";
                break;
            case 18:
                name = "IBM852";
                break;
            default:
                name = "IBM437";
                break;
        }
        return Charset.isSupported(name) ? Charset.forName(name) : Charset.forName("ISO-8859-1");
    }
}
