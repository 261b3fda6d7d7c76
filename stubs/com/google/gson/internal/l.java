// Stand-in for the obfuscated ObjectConstructor of com.google.gson.internal, written for this project.
package com.google.gson.internal;

public interface l {
    Object o();
}
