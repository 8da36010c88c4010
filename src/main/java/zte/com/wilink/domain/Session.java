/*
 * Pairs a token with two ConnectionRecord references, current and previous, each with a getter and
 * setter.
 */
package zte.com.wilink.domain;

public class Session {
    private String token;
    /**
     * Setting current leaves previous unchanged; a caller that wants the old record kept must call
     * setPrevious itself.
     */
    private ConnectionRecord current;
    private ConnectionRecord previous;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ConnectionRecord getCurrent() {
        return current;
    }

    public void setCurrent(ConnectionRecord current) {
        this.current = current;
    }

    public ConnectionRecord getPrevious() {
        return previous;
    }

    public void setPrevious(ConnectionRecord previous) {
        this.previous = previous;
    }
}
