/*
 * Form-encodes a value with URLEncoder in UTF-8, so spaces become '+' and reserved or non-ASCII
 * characters become percent escapes.
 */
package com.rallelio.childLauncher.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes a query value in UTF-8.
 */
public class UrlEncodeUtil {
    public static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
