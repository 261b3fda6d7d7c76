package com.facebook.imagepipeline.nativecode;

public class b_2 {
}
