package com.zhangkongapp.basecommonlib.event;

// The user logged out.
public class ExitAppEvent {
}
