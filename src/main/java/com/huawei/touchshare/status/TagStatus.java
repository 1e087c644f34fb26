/*
 * Names two tag states; the enum has no fields or methods.
 */
package com.huawei.touchshare.status;

public enum  TagStatus {
    STATUS_NONE,
    STATUS_WRITE_TAG,
}
