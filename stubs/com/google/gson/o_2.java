// Stand-in for the obfuscated JsonIOException of com.google.gson, written for this project.
package com.google.gson;

public class o_2 extends RuntimeException {
    public o_2(String message) {
        super(message);
    }
}
