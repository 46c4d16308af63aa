/*
 * Holds one saved login entry as plain fields, for afinal's SQLite mapping to the table named
 * UserLoginList, keyed by an int id.
 */
package vo;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "UserLoginList")
public class UserLoginList {
	
	/**
	 * The id is a primitive int, so an object whose id was never set reads 0 here, never null.
	 */
	@Id
	int id;
	
	/**
	 * The flag and the last-login value are kept as Strings, not as booleans or dates.
	 */
	String autologin;
	String lastlogin;
	String nickname;
	String pwd;
	String user;

	public String getAutologin() {
		return autologin;
	}

	public int getId() {
		return id;
	}

	public String getLastlogin() {
		return lastlogin;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPwd() {
		return pwd;
	}
	
	public String getUser() {
		return user;
	}

	public void setAutologin(String autologin) {
		this.autologin = autologin;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLastlogin(String lastlogin) {
		this.lastlogin = lastlogin;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setUser(String user) {
		this.user = user;
	}
	
	

}
