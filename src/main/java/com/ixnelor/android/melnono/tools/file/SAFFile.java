/*
 * Extends File so that path-based code can reach files below an external storage root through the
 * Storage Access Framework. When a tree root is set in sRootFile, a path is stripped of one of the
 * configured root prefixes, split into segments and walked from the root with DocumentFile
 * lookups, and the result is kept in mDocumentFile. Each override then answers from that document.
 * Paths under the app's cache and files directories use plain File behavior, as does every path
 * when no root is set. Resolved documents are shared through the static documentCache, keyed by
 * their slash-joined relative path, and entries are dropped once their document no longer exists.
 * initExtenalDirs and sRootFile must be set before instances are built, so that root-relative
 * paths resolve.
 */
package com.ixnelor.android.melnono.tools.file;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import app.melnono.editor.MelnonoApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 外部目录下的路径经由 SAF 的 DocumentFile 访问；cache 和 files 目录下的路径按普通 File 处理。
 */
public class SAFFile extends File {

    public final static int SAF_REQUEST_ID = 12346;

    /**
     * Tree root for external paths; while it is null, every instance behaves as a plain File.
     */
    public static DocumentFile sRootFile;
    public static ContentResolver sContentResolver;
    private DocumentFile mDocumentFile;
    /**
     * False when no root was set at construction or the path lies under the app's cache, external
     * cache or files directory; isExtenalFile needs it true together with a root.
     */
    private boolean mIsNotCacheFile = true;

    /**
     * Shared by all instances; keys are the relative path with a leading slash, such as /a/b, and
     * values are the resolved DocumentFile.
     */
    public static HashMap documentCache = new HashMap();
    /**
     * Sets the two prefixes stripped from absolute paths; the reverse one is used when the root's
     * name ends with testSuffix.
     */
    public static void initExtenalDirs(String otherRootDirAbsolutePath, String otherRootReverseAbsolutePath, String testSuffix) {
        otherRootPath = otherRootDirAbsolutePath;
        otherRootReversePath = otherRootReverseAbsolutePath;
        rootSuffix = testSuffix;
    }
    public static String otherRootPath;
    public static String otherRootReversePath;
    public static String rootSuffix;

    public SAFFile(String pathname) {
        super(pathname);

        // We have no root directory. No 'extenal dirs' used.
        if (sRootFile == null)
            mIsNotCacheFile = false;
        else {
            // A path containing a colon is parsed as a tree URI and resolved directly, skipping
            // the segment walk.
            if (pathname.contains(":")) {
                mDocumentFile = DocumentFile.fromTreeUri(MelnonoApplication.instance, Uri.parse(pathname));
                return;
            }
            // 如果是cache生成的文件，不用documentFile方案
            File filesDir = MelnonoApplication.instance.getFilesDir();
            File extCacheDir = MelnonoApplication.instance.getExternalCacheDir();
            File cacheDir = MelnonoApplication.instance.getCacheDir();
            String prefix = cacheDir.getAbsolutePath();
            // A prefix match on any of the three directories keeps the path on plain File access,
            // so mDocumentFile stays null for it.
            if (pathname.startsWith(prefix) || pathname.startsWith(extCacheDir.getAbsolutePath()) ||
                    pathname.startsWith(filesDir.getAbsolutePath())) {
                mIsNotCacheFile = false;
            }
            if (sRootFile != null && mIsNotCacheFile) {
                DocumentFile currentParent = sRootFile;
                // Chooses which configured prefix to strip; backslashes are then normalized so the
                // remainder splits on slashes.
                String rootPath = sRootFile.getName().endsWith(rootSuffix) ? otherRootReversePath : otherRootPath;
                String formatFileName = pathname.replace(rootPath, "");
                formatFileName = formatFileName.replaceAll("\\\\", "/");
                // If the stripped name is a/b/c.txt, paths is [a, b, c.txt] and the lookups use
                // the keys /a, /a/b and /a/b/c.txt.
                String[] paths = formatFileName.split("/");
                String parentNode = "";
                if (paths.length != 0) { // 全路径，自从根开始，逐个向下找文件。
                    parentNode += "/" + paths[0];
                    // The first segment is looked up in the cache, then directly under the root,
                    // and is cached when found.
                    currentParent = getCachedDocumentFile(parentNode);
                    if (currentParent == null) {
                        currentParent = sRootFile.findFile(paths[0]);
                        if (currentParent != null) {
                            documentCache.put(parentNode, currentParent);
                        }
                    }

                    if (currentParent != null) {
                        for (int i = 1; i < paths.length; i++) {
                            if (paths[i].trim().isEmpty()) continue;
                            String childNode = parentNode + "/" + paths[i];
                            DocumentFile cachedFile = getCachedDocumentFile(childNode);
                            if (cachedFile != null) {
                                parentNode = childNode;
                                currentParent = cachedFile;
                                continue;
                            }
                            // On a cache miss the whole child list is read once and every child is
                            // cached, so later lookups of siblings hit the cache.
                            DocumentFile[] tmFiles = currentParent.listFiles();
                            if (tmFiles != null) {
                                HashMap docFiles = new HashMap();
                                for (DocumentFile file : tmFiles) {
                                    docFiles.put(file.getName(), file);
                                    documentCache.put(parentNode + "/" + file.getName(), file);
                                }
                                currentParent = (DocumentFile) docFiles.get(paths[i]);
                                // A missing segment ends the walk with a null document, so the
                                // instance reports that it does not exist.
                                if (currentParent == null) {
                                    break;
                                }
                            }
                            parentNode = childNode;
                        }
                    }
                }
                // Holds the document reached by the walk, or null when a segment was not found.
                mDocumentFile = currentParent;
            }
        }
    }


    // 专用原名找子文件，找到返回，找不到创建并返回的特殊用法。遵循分段专用名找文件
    public static DocumentFile createDocumentFile(String pathname) {
        // Needs sRootFile set, since its name is read at once. Unlike the constructor, it creates
        // and caches any missing intermediate folders.
        DocumentFile currentParent = sRootFile;
        String rootPath = sRootFile.getName().endsWith(rootSuffix) ? otherRootReversePath : otherRootPath;
        String formatFileName = pathname.replace(rootPath, "");
        formatFileName = formatFileName.replaceAll("\\\\", "/");
        String[] paths = formatFileName.split("/");
        String parentNode = "";
        // A single segment names the file or folder itself, directly under the root.
        if (paths.length > 1) {
            parentNode += "/" + paths[0];
            currentParent = getCachedDocumentFile(parentNode);
            if (currentParent == null) {
                currentParent = sRootFile.findFile(paths[0]);
                if (currentParent == null) {
                    currentParent = sRootFile.createDirectory(paths[0]);
                }
                documentCache.put(parentNode, currentParent);
            }
            // Only the segments before the last are treated as folders; the last one is handled
            // below.
            for (int i = 1; i < paths.length - 1; i++) {
                if (paths[i].trim().isEmpty()) continue;
                parentNode += "/" + paths[i];
                DocumentFile cachedFile = getCachedDocumentFile(parentNode);
                if (cachedFile == null) {
                    DocumentFile folder = currentParent.findFile(paths[i]);
                    if (folder == null) {
                        currentParent = currentParent.createDirectory(paths[i]);
                    }
                    else {
                        currentParent = folder;
                    }
                    documentCache.put(parentNode, currentParent);
                }
                else {
                    currentParent = cachedFile;
                }
            }
        }

        DocumentFile result;
        if (!formatFileName.endsWith("/")) { // 文件
            result = currentParent.findFile(paths[paths.length - 1]);
            if (result == null) // 文件不存在，创建文件。
                result = currentParent.createFile("*/*", paths[paths.length - 1]);
            documentCache.put(parentNode + "/" + paths[paths.length - 1], result);
        } else { // 文件夹
            result = currentParent.findFile(paths[paths.length - 1]);
            if (result == null) // 文件夹不存在，创建文件夹。
                result = currentParent.createDirectory(paths[paths.length - 1]);
            documentCache.put(parentNode + "/" + paths[paths.length - 1], result);
        }

        return result;
    }

    /**
     * Evicts entries whose document no longer exists, so a deleted file is looked up again instead
     * of being returned stale.
     */
    public static DocumentFile getCachedDocumentFile(String pathname) {
        DocumentFile result = (DocumentFile) documentCache.get(pathname);
        if (result != null) {
            if (!result.exists()) {
                documentCache.remove(pathname);
                result = null;
            }
        }
        return result;
    }

    public static Uri getReadUriFile(File file) {
        return getReadUriFile(file, null);
    }
    public static Uri getReadUriFile(File f, Intent intent) {
        Uri photoURI = null;
        // Above API 23 a content URI from the app's FileProvider is used, and a file URI replaces
        // it when the provider rejects the file. With an intent, the URI is attached as
        // EXTRA_STREAM and read access is granted.
        if (Build.VERSION.SDK_INT > 23) {
            try {
                photoURI = FileProvider.getUriForFile(MelnonoApplication.instance, MelnonoApplication.instance.getPackageName() + ".xiaohaofileprovider", f);
            } catch (Exception e) {
                // 出现异常时退回 Uri.fromFile
                photoURI = Uri.fromFile(f);
            }
            if (intent != null) {
                intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } else {
            // At API 23 and below a file URI is used and no grant flag is added.
            photoURI = Uri.fromFile(f);
            if (intent != null)
                intent.putExtra(Intent.EXTRA_STREAM, photoURI);
        }
        return photoURI;
    }


    @Override
    public String getName() {
        String result;
        // Uses the document's name when one was resolved and the path's name otherwise; an
        // instance built from a DocumentFile has an empty path, so only its document gives a real
        // name.
        if (isExtenalFile()) {
            if (mDocumentFile == null)
                result = super.getName();
            else
                result = mDocumentFile.getName();
        } else {
            result = super.getName();
        }
        return result;
    }

    public boolean isExtenalFile() {
        return sRootFile != null && mIsNotCacheFile;
    }

    @Override
    public String getAbsolutePath() {
        String result;
        // The result is always the File's absolute path, also in external mode.
        if (isExtenalFile()) {
            if (mDocumentFile != null)
                mDocumentFile.getUri();
            result = super.getAbsolutePath();
        } else {
            result = super.getAbsolutePath();
        }
        return result;
    }

    @Override
    public File getParentFile() {
        File result;
        if (isExtenalFile()) {
            // An entry of listFiles has no path, only its document, whose parent is taken.
            if (getPath().isEmpty())
                return mDocumentFile.getParentFile() == null ? null : new SAFFile(mDocumentFile.getParentFile());
            // For path-based instances the parent path gets a trailing slash and is resolved again
            // through the constructor and the cache.
            File file = new File(getAbsolutePath());
            result = new SAFFile(file.getParentFile().getAbsolutePath() + "/");
        } else {
            result = super.getParentFile();
        }

        return result;

    }

    @Override
    public boolean isFile() {
        boolean result;
        // Without a resolved document, an external path is reported as neither a file, a folder
        // nor existing, here and in isDirectory and exists.
        if (isExtenalFile()) {
            if (mDocumentFile == null)
                result = false;
            else
                result = mDocumentFile.isFile();

        } else {
            result = super.isFile();
        }
        return result;
    }

    @Override
    public boolean isDirectory() {
        boolean result;
        if (isExtenalFile()) {
            if (mDocumentFile == null)
                result = false;
            else
                result = mDocumentFile.isDirectory();
        } else {
            result = super.isDirectory();
        }
        return result;
    }

    @Override
    public boolean exists() {
        boolean result;
        if (isExtenalFile()) {
            if (mDocumentFile == null)
                result = false;
            else
                result = mDocumentFile.exists();
        } else {
            result = super.exists();
        }
        return result;
    }

    @Override
    public long length() {
        long result;
        if (isExtenalFile()) {
            // length and lastModified fall back to File here, which reads the local path rather
            // than a document.
            if (mDocumentFile == null)
                result = super.length();
            else
                result = mDocumentFile.length();

        } else {
            result = super.length();
        }
        return result;
    }

    @Override
    public long lastModified() {
        long result;
        if (isExtenalFile()) {
            if (mDocumentFile == null)
                result = super.lastModified();
            else
                result = mDocumentFile.lastModified();
        } else {
            result = super.lastModified();
        }
        return result;
    }

    @Override
    public boolean delete() {
        boolean result = false;
        if (isExtenalFile()) {
            if (mDocumentFile == null)
                result = false;
            else {
                result = mDocumentFile.delete();
                // Cleared once deleted so that later calls report the file as missing instead of
                // using the deleted document.
                if (result)
                    mDocumentFile = null;
            }
        } else {
            result = super.delete();
        }
        return result;
    }

    @Override
    public String[] list() {
        String[] result = null;
        // Returns only the children's names, or null when no document is resolved or the listing
        // fails.
        if (isExtenalFile()) {
            ArrayList files = new ArrayList();
            if (mDocumentFile != null)  {
                DocumentFile[] documentFiles = mDocumentFile.listFiles();
                if (documentFiles != null) {
                    for (DocumentFile node : documentFiles) {
                        files.add(node.getName());
                    }
                    result = (String[]) files.toArray(new String[0]);
                }
            }
        } else {
            result = super.list();
        }
        return result;
    }

    @Override
    public File[] listFiles() {
        File[] result = null;
        if (isExtenalFile()) {
            if (mDocumentFile == null)
                result = null;
            else {
                ArrayList files = new ArrayList();
                DocumentFile[] documentFiles = mDocumentFile.listFiles();
                if (documentFiles != null) {
                    for (DocumentFile node : documentFiles) {
                        // Children wrap their documents directly, so they have an empty path and
                        // their parent comes from the document.
                        files.add(new SAFFile(node));
                    }
                    result = (File[]) files.toArray(new File[0]);
                }
                else
                    result = null;
            }

        } else {
            ArrayList files = new ArrayList();
            File[] temp = super.listFiles();
            if (temp != null) {
                for (File node : temp) {
                    // Local children are wrapped again by absolute path, so the constructor checks
                    // each one against the cache and files directories.
                    files.add(new SAFFile(node.getAbsolutePath()));
                }
                result = (File[]) files.toArray(new File[0]);
            }
        }
        return result;
    }

    @Override
    public boolean createNewFile() {
        boolean result = false;
        try {
            if (isExtenalFile()) {
                // The document was not found during construction, so it is created here together
                // with any missing parent folders.
                if (mDocumentFile == null)
                    mDocumentFile = createDocumentFile(getAbsolutePath());
                // Returns true whether the document was created now or already resolved, false
                // when the provider could not create it.
                result = mDocumentFile != null;
            } else {
                result = super.createNewFile();
            }
        } catch (IOException e) {
            // The override declares no checked exception, so the IOException is rethrown unchanged
            // through sneakyThrow.
            throw sneakyThrow(e);
        }
        return result;
    }

    @Override
    public boolean mkdirs() {
        boolean result = false;
        if (isExtenalFile()) {
            // createDocumentFile already creates every missing folder along the path, so mkdir is
            // enough for mkdirs.
            result = mkdir();
        } else {
            result = super.mkdirs();
        }
        return result;
    }

    @Override
    public boolean mkdir() {
        boolean result = false;
        if (isExtenalFile()) {
            if (mDocumentFile == null)
                mDocumentFile = createDocumentFile(getAbsolutePath() + "/");
            result = mDocumentFile != null;
        } else {
            result = super.mkdir();
        }
        return result;
    }

    public Uri getUri() {
        Uri result;
        // Prefers the document's URI, then a FileProvider or file URI for the path.
        if (isExtenalFile()) {
            if (mDocumentFile != null)
                result = mDocumentFile.getUri();
            else
                result = getReadUriFile(this);
        } else {
            result = getReadUriFile(this);
        }
        return result;
    }

    public Uri getUri(Intent intent) {
        Uri result;
        if (isExtenalFile()) {
            // A document URI is attached to the intent with read access, the same way
            // getReadUriFile does for local files.
            if (mDocumentFile != null) {
                result = mDocumentFile.getUri();
                if (intent != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, result);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } else
                result = getReadUriFile(this, intent);
        } else {
            result = getReadUriFile(this, intent);
        }
        return result;
    }

    /**
     * Null for local paths and when resolution failed.
     */
    public DocumentFile getDocumentFile() {
        return this.mDocumentFile;
    }

    /**
     * Wraps an existing document with an empty path; it counts as external whenever a root is set.
     */
    public SAFFile(DocumentFile documentFile) {
        super("");
        mIsNotCacheFile = true;
        mDocumentFile = documentFile;
    }

    // 不声明受检异常地重新抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
