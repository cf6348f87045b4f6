/*
 * Names six download states; no behaviour is attached to them.
 */
package com.ixrotro.android.tapai.modules.download;

public enum DLStatus
{
    WAITING,
    DOWNLOADING,
    SUCCESS,
    FAIL,
    STOP,
    CANCEL;
}
