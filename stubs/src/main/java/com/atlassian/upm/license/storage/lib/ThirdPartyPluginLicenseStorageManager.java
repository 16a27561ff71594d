// Stand-in for the Marketplace licence storage library's ThirdPartyPluginLicenseStorageManager.
// It stores no licence, so the plug-in is unlicensed, until a test's own call stores one.
package com.atlassian.upm.license.storage.lib;

import java.util.Date;

public class ThirdPartyPluginLicenseStorageManager {
	protected Date licenseExpiryDate;

	/**
	 * @return the stored licence's expiry date, or null when no licence is stored
	 */
	public Date getLicenseExpiryDate() {
		return licenseExpiryDate;
	}

	/**
	 * For tests only: stores a licence that expires at the given date (null removes it).
	 */
	public void setLicenseExpiryDate(Date licenseExpiryDate) {
		this.licenseExpiryDate = licenseExpiryDate;
	}
}
