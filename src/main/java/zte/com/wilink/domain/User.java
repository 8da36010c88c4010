package zte.com.wilink.domain;

/**
 * A LinkZone user as the users table and the LinkZone server hold it.
 */
public class User {
	private int idUser;
	private String userName;
	private String name;
	private String email;
	private String phone;

	public int getIdUser() {
		return idUser;
	}

	public void setIdUser(int idUser) {
		this.idUser = idUser;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
