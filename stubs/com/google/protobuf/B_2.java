package com.google.protobuf;

public class B_2 {
}
