// Stand-in for the image pipeline's obfuscated static helper class c_2, written for this project:
// only the members the files call.
package com.facebook.imagepipeline.nativecode;

public class c_2 {
}
