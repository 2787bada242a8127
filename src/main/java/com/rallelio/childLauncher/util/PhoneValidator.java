package com.rallelio.childLauncher.util;

/**
 * An 11-digit mobile number starting with 1.
 */
public class PhoneValidator {
    public static boolean isValidPhone(String phone) {
        return phone.matches("1\\d{10}");
    }
}
