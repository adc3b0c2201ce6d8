/*
 * Matches by the text after the last dot, compared in lower case on both sides, and always passes
 * folders so the chooser can open them.
 */
package com.selnorio.swing;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter that accepts folders and files with one of the added extensions.
 */
public class AtFileFilter extends FileFilter {
    private final Vector extensions = new Vector();
    private String description;

    public void addFileExtension(String extension) {
        extensions.add(extension.toLowerCase());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Example: with pdf added, Report.PDF passes, archive.tar.gz is judged by gz alone, and a
        // name without a dot never passes.
        return dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
    }
}
