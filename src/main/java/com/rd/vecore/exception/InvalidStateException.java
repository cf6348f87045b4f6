package com.rd.vecore.exception;

public class InvalidStateException extends Exception {

    public InvalidStateException(String message) {
        super(message);
    }
}
