package com.zhangkongapp.basecommonlib.entity;

// Sticky event: the user's info changed.
public class UpdateInfo {
}
