package com.google.protobuf;

public class k_2 {
}
