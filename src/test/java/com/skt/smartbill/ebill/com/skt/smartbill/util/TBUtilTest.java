/*
 * Builds a one-entry zip in memory holding 20000 random bytes, keeps only its first half, and
 * expects TBUtil.unzip to throw IOException when reading that into a template directory under the
 * app's files.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.util;

import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Unpacking the bill template archive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TBUtilTest {

    /** An archive cut off in the middle of a file is reported to the caller, not unpacked in part as if whole. */
    @Test
    public void truncatedArchiveFailsTheUnzip() throws Exception {
        byte[] page = new byte[20000];
        // Random bytes barely compress, so halving the archive cuts through the entry's data
        // instead of only its trailing directory. The fixed seed of 1 makes every run identical.
        new Random(1).nextBytes(page);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(page);
            zip.closeEntry();
        }
        // Integer division keeps the first half; the central directory at the end of the archive
        // is lost along with the rest of the entry.
        byte[] cut = Arrays.copyOf(bytes.toByteArray(), bytes.size() / 2);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "template");
        // The result of mkdir is ignored, since the directory may already exist from an earlier
        // run in the same files directory.
        dir.mkdir();

        assertThrows(IOException.class, () -> TBUtil.unzip(new ByteArrayInputStream(cut), dir));
    }
}
