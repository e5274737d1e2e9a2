/*
 * Plain holder of one account's username, password and server. Its public mutable fields are read
 * and written column for column by DatabaseHelper.
 */
package app.main.core.model;

/**
 * A panel account: username and password as stored (encrypted), and the server address.
 */
public class Account {
    public String username;
    public String password;
    public String server;

    public Account(String username, String password, String server) {
        this.username = username;
        this.password = password;
        this.server = server;
    }
}
