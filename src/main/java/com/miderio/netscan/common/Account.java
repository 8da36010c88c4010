/*
 * Serializable holder for a username, password and token, read and written through plain
 * accessors; nothing is checked or defaulted, so each field stays null until its setter runs.
 */
package com.miderio.netscan.common;

import java.io.Serializable;

public final class Account
    implements Serializable
{
    private String username;
    private String password;
    private String token;

    public Account()
    {
    }

    public final String getUsername()
    {
        return username;
    }

    public final void setUsername(String s)
    {
        username = s;
    }

    public final String getPassword()
    {
        return password;
    }

    public final void setPassword(String s)
    {
        password = s;
    }

    public final String getToken()
    {
        return token;
    }

    public final void setToken(String s)
    {
        token = s;
    }
}
