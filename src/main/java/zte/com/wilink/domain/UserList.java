/*
 * Holds a list of User together with a separate count.
 */
package zte.com.wilink.domain;

import java.util.List;

public class UserList {
	private int count;
	private List<User> users;
	
    public UserList() {
        
    }

	/**
	 * count is taken from users.size() once here, and a null list throws NullPointerException;
	 * later setUsers calls leave count unchanged unless setCount is also called.
	 */
	public UserList(List<User> users) {
		super();
		this.users = users;
		this.count = users.size();
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<User> getUsers() {
		return users;
	}
	public void setUsers(List<User> users) {
		this.users = users;
	}
	
}
