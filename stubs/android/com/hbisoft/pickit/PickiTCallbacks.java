/*
 * Stand-in for the PickiT library (not served by any registry): the callbacks PickiT reports to
 * while it turns a picked content Uri into a file path.
 */
package com.hbisoft.pickit;

public interface PickiTCallbacks {
    void PickiTonUriReturned();

    void PickiTonStartListener();

    void PickiTonProgressUpdate(int progress);

    void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String reason);
}
