/*
 * Stand-in for the code-printing receiver (一号工程打码接收端), an outside server that drives the
 * printers and is not part of this project. It accepts what sendOneProjectServiceImpl sends and
 * checks it, so that job 29 can run on this machine:
 *   java stubs/OneProjectReceiver.java <port>
 * Per connection it reads a 4-byte length (most significant byte first) and that many bytes of
 * zip, unzips the .order file, checks that every record has 15 comma-separated fields and ends in
 * ';', and answers "ORD;OK##" or "ORD;<what is wrong>##", framed by 4 bytes of length before and
 * one byte after. It prints nothing to any printer.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class OneProjectReceiver {

    public static void main(String[] args) throws Exception {
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
            System.out.println("receiver listening on " + args[0]);
            while (true) {
                try (Socket socket = server.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] zip = new byte[in.readInt()];
                    in.readFully(zip);
                    answer(socket.getOutputStream(), "ORD;" + check(zip) + "##");
                } catch (Exception ex) {
                    System.out.println("connection failed: " + ex);
                }
            }
        }
    }

    /** Returns OK, or what is wrong with the order file in the zip. */
    static String check(byte[] zip) throws Exception {
        ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(zip));
        for (ZipEntry entry = zin.getNextEntry(); entry != null; entry = zin.getNextEntry()) {
            if (!entry.getName().endsWith(".order")) {
                continue;
            }
            String[] records = new String(zin.readAllBytes(), Charset.defaultCharset()).split("\r\n");
            for (int i = 0; i < records.length; i++) {
                String record = records[i];
                if (!record.endsWith(";") || record.split(",", -1).length != 15) {
                    return "record " + (i + 1) + " is not 15 fields ending in ;";
                }
            }
            return "OK";
        }
        return "no .order file in the zip";
    }

    static void answer(OutputStream out, String text) throws Exception {
        byte[] body = text.getBytes("GB2312");
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(new byte[] {(byte) (body.length >>> 24), (byte) (body.length >>> 16), (byte) (body.length >>> 8), (byte) body.length});
        frame.write(body);
        frame.write(0);
        out.write(frame.toByteArray());
        out.flush();
    }
}
