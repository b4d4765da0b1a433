// Stand-in for PRDownloader's com.downloader.Error (not served).
package com.downloader;

/**
 * Why a download failed: the server answered with an error status (its body is the message), or
 * the connection or the file failed with an exception.
 */
public class Error {
    private final String serverErrorMessage;
    private final Throwable connectionException;

    /**
     * One of the two is given, the other is null.
     */
    public Error(String serverErrorMessage, Throwable connectionException) {
        this.serverErrorMessage = serverErrorMessage;
        this.connectionException = connectionException;
    }

    public boolean isServerError() {
        return connectionException == null;
    }

    public boolean isConnectionError() {
        return connectionException != null;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }

    public Throwable getConnectionException() {
        return connectionException;
    }
}
