package com.pelbelor.shuo.utils;

/**
 * Package-private result of a permission check.
 */
enum Permissions {
    // Granted permission
    GRANTED,
    // Denied permission
    DENIED,
    // In case it is impossible to check the permission
    NOT_FOUND
}
