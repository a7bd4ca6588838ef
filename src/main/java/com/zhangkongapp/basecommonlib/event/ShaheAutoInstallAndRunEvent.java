package com.zhangkongapp.basecommonlib.event;

// The sandbox installed and started a game by itself.
public class ShaheAutoInstallAndRunEvent {
}
