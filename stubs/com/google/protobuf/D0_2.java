package com.google.protobuf;

public class D0_2 {
}
