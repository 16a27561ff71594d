package com.bravelix.core.confluence;

import com.atlassian.upm.license.storage.lib.ThirdPartyPluginLicenseStorageManager;

import java.util.Date;

/**
 * The plug-in's licence, as the Marketplace licence store holds it.
 */
public class MarketplaceLicense {
	public static boolean hasLicense(ThirdPartyPluginLicenseStorageManager licenseManager) {
		return licenseManager.getLicenseExpiryDate() != null;
	}

	/**
	 * A licence is valid until it expires.
	 */
	public static boolean isValidLicense(ThirdPartyPluginLicenseStorageManager licenseManager) {
		return hasLicense(licenseManager) && licenseManager.getLicenseExpiryDate().after(new Date());
	}
}
