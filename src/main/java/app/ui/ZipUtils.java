/*
 * Writes files and directory trees into one zip archive, placing each source under a chosen entry
 * prefix. zipEntries opens the output and passes every source path to addToZip. addToZip recurses
 * into directories, writes directory and file entries, and returns the plain files it added. Both
 * rethrow any failure, checked exceptions included, unchanged through sneakyThrow.
 */
package app.ui;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    /**
     * Outer keys are entry prefixes, and each inner map goes from a source path to an optional
     * subfolder. {"assets": {"/data/a.png": ""}} stores assets/a.png, while the subfolder value
     * "img" gives assets/img/a.png.
     */
    public static void zipEntries(final Map<String,Map<String,String>> entries, final File zipFile) {
        // The stream is closed on success and on any exception alike.
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
            for(final Map.Entry<String,Map<String,String>> entry:entries.entrySet()){
                for(final Map.Entry<String,String> entry2:entry.getValue().entrySet()){
                    addToZip(new File(entry2.getKey()), entry2.getValue().trim().isEmpty()?entry.getKey():(entry.getKey()+"/"+entry2.getValue()), out);
                }
            }
            out.closeEntry();
            out.close();
        } catch(final Throwable e){
            throw sneakyThrow(e);
        }
    }
    /**
     * Recursively adds a file or directory under relative_path and returns the plain files
     * written. A directory gets its own entry with a trailing slash, unless relative_path is blank.
     */
    public static ArrayList<File> addToZip(final File file,final String relative_path,final ZipOutputStream out) {
        try {
            final ArrayList<File> list=new ArrayList<File>();
            final File[] entryList;
            if (file.isDirectory()){
                entryList=file.listFiles();
                if(!relative_path.trim().isEmpty()) out.putNextEntry(new ZipEntry(relative_path+"/"));
            }else{
                entryList=new File[]{file};
            }
            // One 512 KiB buffer is reused for every file copied in this call.
            final byte[] buffer = new byte[524288];
            // A null listing, as for an unreadable directory, returns an empty list; the
            // directory's own entry may already have been written.
            if(entryList==null) return list;
            for (File child_file : entryList) {
                if (!child_file.isDirectory()) {
                    try (final FileInputStream fi = new FileInputStream(child_file)) {
                        final BufferedInputStream origin = new BufferedInputStream(fi);
                        // File names are joined to relative_path unless it is empty, so a single
                        // file passed in is stored as relative_path/name.
                        if(!relative_path.isEmpty()){
                            out.putNextEntry(new ZipEntry(relative_path+"/"+child_file.getName()));
                        }else{
                            out.putNextEntry(new ZipEntry(child_file.getName()));
                        }
                        int count;
                        while((count = origin.read(buffer)) > 0) {
                            out.write(buffer, 0, count);
                        }
                    }
                    list.add(child_file);
                }else{
                    // Subdirectories recurse with their name appended to the prefix, so prefix
                    // pack and folder img give pack/img/, and their files are merged into this
                    // list.
                    for(File file2:addToZip(child_file,relative_path.trim().isEmpty()?child_file.getName():(relative_path+"/"+child_file.getName()),out)){
                        list.add(file2);
                    }
                }
            }
            return list;
        } catch(final Throwable e){
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked at runtime, so the original throwable
        // propagates as is. The RuntimeException return type lets callers write throw
        // sneakyThrow(e) to end a method.
        throw (T) thrown;
    }
}
