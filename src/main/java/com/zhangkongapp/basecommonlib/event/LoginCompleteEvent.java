package com.zhangkongapp.basecommonlib.event;

// A login finished; isRegisterToLogin is true when it followed a registration.
public class LoginCompleteEvent {
    public boolean isRegisterToLogin;

    public LoginCompleteEvent(boolean isRegisterToLogin) {
        this.isRegisterToLogin = isRegisterToLogin;
    }
}
