package com.installshield.util;

import java.io.File;

/**
 * File name helpers for install locations.
 */
public class FileUtils {

    /**
     * Gives both separators as the platform's and drops any trailing separator, so that
     * "/opt/app/" becomes "/opt/app"; a lone root separator stays.
     */
    public static String normalizeFileName( String fileName ) {
        String name = fileName.replace( '/', File.separatorChar ).replace( '\\', File.separatorChar );

        // length() > 1 keeps a lone "/" as the root instead of emptying it.
        while ( name.length() > 1 && name.charAt( name.length() - 1 ) == File.separatorChar ) {
            name = name.substring( 0, name.length() - 1 );
        }

        return name;
    }

    /**
     * Two paths are the same when they are equal once normalised, ignoring case where the
     * platform's file names do.
     */
    public static boolean comparePaths( String path1, String path2 ) {
        // java.io.File.equals ignores case on Windows and compares it exactly elsewhere.
        return new File( normalizeFileName( path1 ) ).equals( new File( normalizeFileName( path2 ) ) );
    }

    public static boolean isAbsolute( String path ) {
        return new File( path ).isAbsolute();
    }

    /**
     * Joins a directory and a name: "/opt/app" and "lib" give "/opt/app/lib".
     */
    public static String createFileName( String directory, String name ) {
        return new File( normalizeFileName( directory ), name ).getPath();
    }
}
