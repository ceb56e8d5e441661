// Stand-in for the IM SDK (io.rong.imlib.model), written from this app's calls: message body
// carrying the sender's user info.
package io.rong.imlib.model;

public abstract class MessageContent {
    private UserInfo userInfo;

    public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }

    public UserInfo getUserInfo() { return userInfo; }
}
