/*
 * Shared holder of one Company object, created lazily by getInstance, plus a companyUpdated flag.
 * EditCompanyActivity writes edited values into this Company and sets the flag after a successful
 * server edit.
 */
package com.fennovel.cc.homepage;

import vo.Company;

public class CompanyHolder {

	private Company company;

	public static CompanyHolder instance = null;
	private Boolean companyUpdated = false;
	private Boolean pendingFlag = false;
	private String lastError = "";
	private CompanyHolder() {
	}
	
	/**
	 * Creates the single instance on first call; later calls return the same object.
	 */
	public static CompanyHolder getInstance() {
		if (instance == null)
			instance = new CompanyHolder();
		return instance;
	}
	
	public Company getCompany() {
		return company;
	}
	
	public void setCompanyUpdated(Boolean flag) {
		this.companyUpdated = flag;
	}
	
	public void setCompany(Company department) {
		this.company = department;
	}
	
	public Boolean isCompanyUpdated() {
		return companyUpdated;
	}
}
