/*
 * Prints the tail of a text file to a chosen output and, in follow mode, keeps polling the file
 * for new lines. display parses the interval, opens the file and calls seek, which hands off to
 * seekLines or seekBytes. It then reads line by line from a saved offset and sends each line
 * through println to the writer from getWriter. All state is static and shared: the error flag,
 * the exit strings from setExitCase, the writer and the last result. usage either exits or sets
 * error, and display and the seek helpers check error after parsing.
 */
package com.ellazo.ucpid.test;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.util.Vector;

/**
 * <p>
 * <p>
 * Tail command and public interface. This program shows the tail of file by
 * same filename, unlimited count-lines of file, relatively random position of
 * file, byte offset of file, variable refresh interval and tracking the changes
 * in file.
 * <p>
 * <p>
 */

public class Tail {
    /**
     * Set only in the non-standalone branch of usage. Nothing resets it, so once set, every later
     * display returns null at once.
     */
    private static boolean error = false;

    /**
     * Private and never reassigned, so usage always takes the exiting branch.
     */
    private static boolean standalone = true;

    /**
     * Strings added by setExitCase and checked in registration order. They are never removed, so
     * they apply to every later follow-mode call.
     */
    private static Vector exitCase = new Vector();

    /**
     * When true, doTail skips its readability check.
     */
    public static boolean waitForFile = false;

    /**
     * Null means output goes to System.out; setWriter stores a PrintStream or PrintWriter here.
     */
    public static Object writer = null;

    /**
     * Holds the value the last doTail got back from display.
     */
    public static String result = null;

    /**
     * @param f        file to read
     * @param follow   indicate tracking modify at file
     * @param lines    read specific numbers of lines (+ and - operator support)
     * @param bytes    read specific numbers of bytes (+ and - operator support)
     * @param sleep    refresh interval of output
     */
    public String display(File f, boolean follow, String lines, String bytes, String sleep) {
        // The interval is in seconds and converted to milliseconds below: "5" gives 5000, and no
        // argument gives 2000.
        long sleepInterval = 2;

        // Stays null, so display returns null whenever reading stops without an exit-string match.
        String filePointer = null;

        // A negative interval parses, but Thread.sleep then throws, and the catch block ends
        // display with a null result.
        if (sleep != null)
            sleepInterval = parseLong(sleep);

        if (error)
            return null;

        RandomAccessFile file = null;

        try {
            String str = null;
            long fp = 0;

            // A zero interval falls back to 2000 ms instead of polling with no pause.
            if (sleepInterval == 0)
                sleepInterval = 2000; // milliseconds
            else
                sleepInterval *= 1000; // milliseconds

            file = new RandomAccessFile(f, "r");

            seek(file, lines, bytes);

            if (error)
                return null;

            // fp marks the end of the last line read, so each pass restarts there even after the
            // file is reopened.
            fp = file.getFilePointer();

            while (true) {
                // Needed because a freshly reopened handle starts at offset 0.
                file.seek(fp);

                if ((str = file.readLine()) == null) {
                    if (!follow)
                        break;
                    else
                        Thread.sleep(sleepInterval);

                    // Each retry after a sleep reads through a new handle on the named file,
                    // resuming at fp.
                    file.close();
                    file = new RandomAccessFile(f, "r");
                } else {
                    fp = file.getFilePointer();

                    // Exit strings only apply in follow mode. The matching line is not printed,
                    // and the first registered match is returned.
                    if (follow)
                        for (int i = 0; i < exitCase.size(); i++)
                            if (str.indexOf((String) exitCase.elementAt(i)) != -1)
                                return (String) exitCase.elementAt(i);

                    println(str);
                }
            }
        } catch (Exception ex) {
            // Any failure, including a missing file or an interrupted sleep, is printed here, and
            // display falls through to return null.
            ex.printStackTrace();
        } finally {
            if (file != null)
                try {
                    file.close();
                } catch (IOException ignore) {
                }
        }

        return filePointer;
    }

    public static Object getWriter() {
        if (writer == null)
            return System.out;
        else
            return writer;
    }

    /**
     * Follows the file with the default last ten lines and a 2-second interval, blocking until an
     * exit string matches or reading fails.
     */
    public void doTail(String path) throws Exception {
        File file = new File(path);
        Tail it;

        // With waitForFile set, an unreadable file is not rejected here. Its open failure is
        // caught inside display instead.
        if (waitForFile == true) {
        } else {
            if (!file.canRead()) {
                println("Can not read file: " + path);
                throw new Exception("Can not read file: " + path);
            }
        }
        it = new Tail();
        result = it.display(file, true, null, null, null);
    }

    /**
     * Accepts one optional leading sign: "-10" gives -10, "+5" gives 5 and null gives 0.
     * Unparsable text calls usage, and the 0 below is reached only if usage returns.
     */
    private long parseLong(String s) {
        long intFactor = 1;

        if (s == null)
            return 0;

        try {
            if (s.startsWith("+"))
                s = s.substring(1, s.length());
            else if (s.startsWith("-")) {
                s = s.substring(1, s.length());
                intFactor = -1;
            }

            return Long.parseLong(s) * intFactor;
        } catch (Exception ex) {
            usage();
        }

        return 0;
    }

    /**
     * Unlike println this does not flush. A writer of any other type prints nothing.
     */
    protected static void print(String str) {
        Object writer = getWriter();

        if (writer instanceof PrintStream)
            ((PrintStream) writer).print(toKor(str));
        else if (writer instanceof PrintWriter)
            ((PrintWriter) writer).print(toKor(str));
    }

    protected static void println() {
        println("");
    }

    protected static void println(String str) {
        Object writer = getWriter();

        if (writer instanceof PrintStream) {
            PrintStream printStream = (PrintStream) writer;

            // Flushing per line makes followed output appear as soon as it is read.
            printStream.println(toKor(str));
            printStream.flush();
        } else if (writer instanceof PrintWriter) {
            PrintWriter pw = (PrintWriter) writer;

            pw.println(toKor(str));
            pw.flush();
        }
    }

    private void seek(RandomAccessFile file, String lines, String bytes) {
        // "-10" means the last ten lines. When both lines and bytes are given, lines wins.
        if (lines == null && bytes == null)
            lines = "-10"; // default value

        try {
            if (lines != null) {

                this.seekLines(file, lines);

            } else if (bytes != null) {
                this.seekBytes(file, bytes);
            }
        } catch (Exception ignore) {
            // Any IOException while positioning, such as seeking before offset 0, is reported as
            // bad usage.
            usage();
        }
    }

    /**
     * A non-negative value is an absolute offset; a negative one counts back from the end. For a
     * 100-byte file, "-30" seeks to 70 and "+30" to 30.
     */
    private void seekBytes(RandomAccessFile file, String bytes) throws IOException {
        long byteOffset = 0;

        byteOffset = this.parseLong(bytes);

        if (error)
            return;

        if (byteOffset >= 0)
            file.seek(byteOffset);
        else
            file.seek(file.length() + byteOffset);
    }

    /**
     * A positive count reads that many lines, so "+3" leaves the pointer at the start of line
     * four, and "0" reads to the end. A negative count scans backward from the second-to-last
     * byte, adding one per terminator until it reaches 0. The pointer is then just past that
     * terminator. Example: "a\nb\nc\n" with -2 stops after reading the '\n' at offset 1, so output
     * starts at "b".
     */
    private void seekLines(RandomAccessFile file, String lines) throws IOException {
        String str = null;
        long lineCount = 0;
        boolean checkCR = false;

        lineCount = this.parseLong(lines);

        if (error)
            return;

        if (lineCount >= 0)
            while ((str = file.readLine()) != null)
                if (--lineCount == 0)
                    break;
                else
                    ;
        else {
            // Starting one byte before the end keeps a trailing newline from counting as a line
            // break.
            long fp = file.length() - 2;

            // A CR just before a final LF belongs to that terminator.
            if (fp >= -1) {
                file.seek(fp + 1);
                checkCR = file.readByte() == '\n';
            }

            while (true) {
                if (fp < 0) {
                    // Running out of bytes before enough terminators were found means the whole
                    // file is printed.
                    file.seek(0);
                    break;
                } else
                    file.seek(fp--);

                byte b = file.readByte();

                // A CR directly before an already counted LF completes a CRLF pair and is not
                // counted again.
                if (b == '\r') {
                    if (!checkCR) {
                        lineCount++;
                    } else {
                        checkCR = false;
                    }

                } else if (b == '\n') {
                    lineCount++;
                    checkCR = true;
                } else {
                    checkCR = false;
                }

                if (lineCount < 0)
                    continue;
                else
                    break;
            }
        }
    }

    public static void setExitCase(String s) {
        exitCase.addElement(s);
    }

    /**
     * A plain Writer is wrapped in a PrintWriter. Null or any other type leaves the current writer
     * unchanged.
     */
    public static void setWriter(Object obj) {
        if (obj instanceof PrintWriter)
            writer = obj;
        else if (obj instanceof Writer)
            writer = new PrintWriter((Writer) obj);
        else if (obj instanceof PrintStream)
            writer = obj;
    }

    /**
     * Prints the syntax line, then either ends the JVM with status 1 or sets the shared error
     * flag.
     */
    public static void usage() {
        if (standalone) {
            System.out.println("Usage: java Tail [-f] [-n lines] [-c bytes] [-i seconds] filename");
            System.exit(1);
        } else {
            System.out.println("Syntax: java Tail [-f] [-n lines] [-c bytes] [-i seconds] filename");
            error = true;
        }
    }

    /**
     * Turning the string back into ISO-8859-1 bytes and decoding them as UTF-8 rebuilds UTF-8 text
     * from readLine, which maps each byte to one char.
     */
    public static String toKor(String origin) {
        if (origin != null) {
            return changeCode(origin, "iso_8859-1", "UTF-8");
        } else {
            return null;
        }
    }

    public static String toEng(String origin) {
        if (origin != null) {
            return changeCode(origin, "KSC5601", "iso_8859-1");
        } else {
            return null;
        }
    }

    /**
     * Returns null for null input or when either charset name is unsupported, since the exception
     * is swallowed.
     */
    public static String changeCode(String s, String s1, String s2) {
        String s3 = null;
        if (s != null) {
            try {
                s3 = new String(s.getBytes(s1), s2);
            } catch (Exception exception) {
            }
        }
        return s3;
    }

    /**
     * Ignores its arguments and follows one fixed log file with default settings.
     */
    public static void main(String args[]) throws Exception {
        new Tail().doTail("D:\\Workspace_2048\\UCPIDServer\\log4j-daily.log");
    }

}
