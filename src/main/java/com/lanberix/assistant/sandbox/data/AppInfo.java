package com.lanberix.assistant.sandbox.data;

/** 沙盒内已安装的应用（悬浮窗只声明了它的列表，没有读写字段） */
public class AppInfo {
}
