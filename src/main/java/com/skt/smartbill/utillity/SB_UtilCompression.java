/*
 * Extracts ZIP archives into a directory and builds ZIP archives from a file or a directory tree,
 * using Apache Commons Compress streams. The unzip overloads fill in the platform charset and the
 * archive's parent directory as defaults, then pass everything to the stream-based unzip. That
 * method reads entries in order, makes directories, checks each entry path with resolveEntryFile
 * and copies the entry's bytes. The zip overloads likewise fill in the charset, the destination
 * directory and root inclusion, and name the archive after the source. They then pass everything
 * to the stream-based zip, which walks the tree with a stack and names entries with
 * getRelativePath. Both stream methods close the stream they are given when they finish or fail.
 */
package com.skt.smartbill.utillity;

import com.skt.smartbill.trace.CLOG;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

/**
 * 압축 유틸 
 *
 */
public class SB_UtilCompression {

    /**
     * Decodes entry names with the platform default charset and extracts beside the archive, in
     * its parent directory.
     */
    public void unzip(File zipFile) throws IOException {
        unzip(zipFile, Charset.defaultCharset().name());
    }

    public void unzip(File zipFile, String charSet) throws IOException {
        unzip(zipFile, zipFile.getParentFile(), charSet);
    }

    public void unzip(File zipFile, File targetDir) throws IOException {
        // The FileInputStream opened here is closed when the stream-based unzip closes its
        // ZipArchiveInputStream wrapper.
        unzip(new FileInputStream(zipFile), targetDir, Charset.defaultCharset().name());
    }

    public void unzip(File zipFile, File targetDir, String charSet) throws IOException {
        unzip(new FileInputStream(zipFile), targetDir, charSet);
    }

    public void unzip(InputStream inputStream, File targetDir) throws IOException {
        unzip(inputStream, targetDir, Charset.defaultCharset().name());
    }

    public void unzip(InputStream inputStream, File targetDir, String charSet) throws IOException {
        BufferedOutputStream bos;
        int readed;
        byte[] buffer = new byte[8 * 1024];
        // The false argument stops the stream from taking names from Unicode extra fields, so
        // charSet alone decodes entry names.
        ZipArchiveInputStream zipInput = new ZipArchiveInputStream(inputStream, charSet, false);
        try {
        while (true) {
            // A null entry means the archive has no more entries, which ends the loop.
            final ZipArchiveEntry zipEntry = zipInput.getNextZipEntry();
            if (zipEntry == null) {
                break;
            }

            String zipEntryName = zipEntry.getName();

            // Creates the entry's directories first, treating every path segment before the last
            // one that has no '.' as a directory. A file's full parent path is made after the
            // target check. Example: "docs/img/logo.png" creates targetDir/docs/img.
            String[] strArray = zipEntryName.split("/");
            String fullPath = "";
            for (int i = 0; i < strArray.length - 1; i++) {
                String dir = strArray[i];
                // A segment containing a dot is skipped here. For example, "v1.2/a.txt" makes no
                // directory at this step, and its parent is created later before the file is
                // written.
                if (dir.indexOf(".") < 0) {
                    fullPath += "/" + dir;
                }
            }

            if (fullPath.trim().length() > 0) {
                File file = new File(targetDir, fullPath);
                file.mkdirs();
            }

            // Throws IOException for a name such as "../x.txt" that resolves outside targetDir.
            // This aborts the whole extraction, and the outer finally still closes the input.
            File targetFile = resolveEntryFile(targetDir, zipEntryName);

            // A directory entry only creates its directory, because it carries no data to copy.
            if (zipEntry.isDirectory()) {
                targetFile.mkdirs();

                CLOG.debug("dir  : " + zipEntryName);
                continue;
            }

            CLOG.debug("file : " + zipEntryName);
            targetFile.getParentFile().mkdirs();
            // If the file already exists, FileOutputStream truncates it, so an existing file is
            // overwritten by the entry.
            targetFile.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(targetFile));
            try {
                // read returns -1 at the end of the current entry, not at the end of the archive,
                // so this loop copies exactly one entry.
                while ((readed = zipInput.read(buffer)) >= 0) {
                    bos.write(buffer, 0, readed);
                }
            } finally {
                bos.close();
            }
        }
        } finally {
            zipInput.close();
        }

    }

    /**
     * Includes the root directory and writes the archive into the source's parent directory.
     */
    public void zip(File file) throws IOException {
        zip(file, Charset.defaultCharset().name(), true);
    }


    public void zip(File file, boolean isIncludeRootDir) throws IOException {
        zip(file, Charset.defaultCharset().name(), isIncludeRootDir);
    }

    public void zip(File file, String charSet, boolean isIncludeRootDir) throws IOException {
        zip(file, file.getParentFile(), charSet, isIncludeRootDir);
    }

    public void zip(File file, OutputStream outputStream) throws IOException {
        zip(file, outputStream, Charset.defaultCharset().name(), true);
    }

    /**
     * The archive name comes from the source name. "report.txt" becomes "report.zip", and a
     * directory "logs.v2" keeps its whole name as "logs.v2.zip". ".profile" has its dot at index
     * 0, so it becomes ".profile.zip". An existing archive with that name is overwritten.
     */
    public void zip(File sourceFile, File destDir, String charSet, boolean isIncludeRootDir) throws IOException {
        String fileName = sourceFile.getName();
        if (!sourceFile.isDirectory()) {
            int lastDaxPos = fileName.lastIndexOf(".");
            if (lastDaxPos > 0) {
                fileName = fileName.substring(0, lastDaxPos);
            }
        }

        String zipFileName = fileName + ".zip";
        File zipFile = new File(destDir, zipFileName);
        if (!zipFile.exists()) {
            zipFile.createNewFile();
        }

        zip(sourceFile, new FileOutputStream(zipFile), charSet, isIncludeRootDir);
    }

    public void zip(File sourceFile, OutputStream outputStream, String charSet, boolean isIncludeRootDir) throws IOException {
        ZipArchiveOutputStream zos = new ZipArchiveOutputStream(outputStream);
        zos.setEncoding(charSet);
        try {

        int readed;
        byte[] buffer = new byte[8 * 1024];
        Stack<File> stack = new Stack<File>();
        File rootFile = sourceFile;

        // rootFile is the prefix that getRelativePath strips from each path. With the root
        // included it is the parent, so entries read "data/a.txt". Without it, rootFile stays as
        // the directory itself, so entries read "a.txt".
        if (sourceFile.isDirectory()) {
            if (isIncludeRootDir) {
                stack.push(sourceFile);
                rootFile = sourceFile.getParentFile();
            } else {
                File[] files = sourceFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    stack.push(files[i]);
                }
            }
        } else {
            stack.push(sourceFile);
            rootFile = sourceFile.getParentFile();
        }

        // Subdirectories are pushed on top and expanded next, while files are inserted at the
        // bottom, so files are zipped only after all pending directories are expanded. Directories
        // get no entry of their own, so empty directories do not appear in the archive.
        while (!stack.isEmpty()) {
            sourceFile = stack.pop();
            String fileName = getRelativePath(rootFile, sourceFile);

            if (sourceFile.isDirectory()) {
                CLOG.debug("dir  : " + fileName);

                File[] files = sourceFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        stack.push(files[i]);
                    } else {
                        stack.add(0, files[i]);
                    }
                }
                continue;
            }

            CLOG.debug("file : " + fileName);
            zos.putArchiveEntry(new ZipArchiveEntry(fileName));
            FileInputStream fis = new FileInputStream(sourceFile);
            try {
                // read returns -1 at the end of the file.
                while ((readed = fis.read(buffer, 0, buffer.length)) >= 0) {
                    zos.write(buffer, 0, readed);
                }
            } finally {
                fis.close();
            }
            zos.closeArchiveEntry();
        }

        } finally {
            // The nested finally closes outputStream even when zos.close() throws.
            try {
                zos.close();
            } finally {
                outputStream.close();
            }
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links. The separator-terminated prefix
     * keeps "/data/out2" from passing as a path inside "/data/out". A null targetDir is checked
     * against the current working directory.
     */
    private File resolveEntryFile(File targetDir, String entryName) throws IOException {
        File targetFile = new File(targetDir, entryName);
        String basePath = (targetDir != null ? targetDir : new File("")).getCanonicalPath();
        String targetPath = targetFile.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
        return targetFile;
    }

    private String getRelativePath(File rootFile, File sourceFile) {
        // Cuts off the root's absolute path by its length. For example, root "/sd/data" and file
        // "/sd/data/img/a.png" give "/img/a.png", which becomes "img/a.png" after the leading '/'
        // is removed. This only works when sourceFile lies under rootFile.
        String relativePath = sourceFile.getAbsolutePath().substring(rootFile.getAbsolutePath().length());
        relativePath = relativePath.replace(File.separatorChar, '/');

        if (relativePath.startsWith("/")) {
            relativePath = relativePath.substring(1);
        }

        // A trailing '/' marks a name as a directory in ZIP naming. Here it only affects the debug
        // log, because the zip loop skips directories.
        if (sourceFile.isDirectory() && !relativePath.endsWith("/")) {
            relativePath += "/";
        }

        return relativePath;
    }

}
