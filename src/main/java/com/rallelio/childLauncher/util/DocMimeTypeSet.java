/*
 * A HashSet filled in its constructor with the MIME types for plain text, HTML and PDF, and for
 * the older binary and newer OpenXML word-processing, spreadsheet and presentation formats.
 * Membership is an exact, case-sensitive string match.
 */
package com.rallelio.childLauncher.util;

import java.util.HashSet;

/**
 * The document MIME types of FileCategoryHelper's Doc category.
 */
public class DocMimeTypeSet extends HashSet<String> {
    public DocMimeTypeSet() {
        add("text/plain");
        add("text/html");
        add("application/pdf");
        add("application/msword");
        add("application/vnd.ms-excel");
        add("application/vnd.ms-powerpoint");
        add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
    }
}
