package com.zhangkongapp.basecommonlib.event;

// The user signed in for today.
public class SignInEvent {
}
