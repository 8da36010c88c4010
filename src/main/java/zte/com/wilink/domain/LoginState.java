/*
 * Holds login data as plain fields: whether the user is logged in, a token, a remember flag, an
 * account and a password, each with a getter and setter and no other logic.
 */
package zte.com.wilink.domain;

public class LoginState {
    private boolean loggedIn;
    private String token;
    private boolean remember;
    private String account;
    private String password;

    /**
     * The boolean getters use the get prefix rather than is; both flags start false and the three
     * strings start null.
     */
    public boolean getLoggedIn() {
        return loggedIn;
    }

    public String getToken() {
        return token;
    }

    public boolean getRemember() {
        return remember;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
