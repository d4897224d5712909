package com.mirinex.wutongtai.service.callback;

/**
 * Callback handed to LoginService.authorizeThirdParty. The outcome of a third-party
 * authorization is posted on EventBus (LoginOtherEvent after login, LoginPhoneEvent on error or
 * cancel), so every caller passes null and nothing is called on it.
 */
public interface AuthCallback {
}
