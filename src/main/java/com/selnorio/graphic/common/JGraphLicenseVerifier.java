package com.selnorio.graphic.common;

import com.selnorio.exceptions.AtDataModifiedException;
import com.selnorio.utils.AtDebug;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * <p>
 * Title: a license verifier
 * </p>
 * <p>
 * Description: It is used to verify whether the license file is expired.
 * </p>
 */
public class JGraphLicenseVerifier {
	private static boolean licenseChecked = false;

	public static final String PRODUCT_VERSION = "1.0.1";
	public static String LICENSED_TO = "N/A";

	/**
	 * The check runs once per JVM. After it passes, later calls return true without reading the
	 * file again. An expired license throws on every call, because the flag is set only after the
	 * expiry test.
	 */
	public synchronized static boolean checkSecurity() {
		if (!licenseChecked) {
			String productLicenseFile = "/smartjgraph.license";
			boolean expired = false;
			String expiryDtStr = "";
			try {
				// When verification is turned off, the file is never opened and LICENSED_TO stays
				// N/A.
				if (LicenseParser.isVerifyLicense()) {
					LicenseParser licenseParser = new LicenseParser(
							productLicenseFile);

					// This is set before the expiry test, so the holder name is known even when
					// the license has expired.
					LICENSED_TO = licenseParser.getLicenseTo(); // get the
																// licensed to
																// info.
					// check for expired
					if (licenseParser.isExpired()) {
						expiryDtStr = licenseParser.getValue("date.expires");
						expired = true;
					}
				}
			} catch (java.lang.Throwable t) {
			}

			// A failure while finding or parsing the file is caught above and leaves expired
			// false. Only a parsed expiry date in the past leads to the exception.
			if (expired) {
				AtDebug.debug("license expired...throwing exception");
				throw new RuntimeException(
						"License to run this product is expired on: "
								+ expiryDtStr
								+ "\nVisit http://www.vendor.example to get a permanent license.");
			}
			licenseChecked = true;
		}
		return licenseChecked;
	}

	private static class LicenseParser {
		protected Hashtable map;
		protected java.io.InputStream licenseFile;
		private byte[] sign = null;
		private String userData = null;
		private String licenseTo;

		public LicenseParser(String licenseFile) throws Exception {
			java.io.InputStream licenseStream = this.getClass()
					.getResourceAsStream(licenseFile);
			this.licenseFile = licenseStream;
			map = parse();
		}

		/**
		 * A system property to check if a license verification is needed. The
		 * default value is 'true'; -Dcheck_license=false can be set to not
		 * verify the license.
		 */
		public static final boolean isVerifyLicense() {
			try {
				String checkLicense = null;
				try {
					// If the property read is refused, checkLicense stays null, and null means
					// verify.
					checkLicense = System.getProperty("check_license");
				} catch (Throwable t) {
				}

				if (checkLicense == null) {
					return true;
				}

				// Only the exact lowercase value false turns the check off. False or 0 still
				// verify.
				if (checkLicense.equals("false")) { // if check_license=false
					return false; // we don't verify license
				} else {
					return true; // otherwise we verify license.
				}
			} catch (Throwable ex) {
				AtDebug.debug("got exception when checking the cmd line -Dcheck_license=true/false");
				// we will do security checking anyway.
				return true;
			}
		}

		private Hashtable parse() throws Exception {
			Hashtable map = new Hashtable();

			try {

				java.io.InputStream fis = licenseFile;
				String licenseKeyName = "selnorio.license.signature";
				licenseKeyName = licenseKeyName + "=";
				ByteArrayOutputStream dataStream = new ByteArrayOutputStream(0);
				ByteArrayOutputStream signStream = new ByteArrayOutputStream(0);
				int ch = -1;
				boolean foundMarker = false;

				// Every byte up to and including the signature marker goes into userData, and
				// every byte after it is kept raw as the signature. Without the marker, userData
				// stays null and the tokenizer below fails.
				while ((ch = fis.read()) != -1) {
					if (!foundMarker) {
						dataStream.write(ch);
						// The buffer is decoded as UTF-8 after each byte, so the marker is found
						// as soon as its last byte is read.
						String tmpData = dataStream
								.toString(java.nio.charset.Charset.forName(
										"UTF-8").name());
						int idx = tmpData.indexOf(licenseKeyName);
						if (idx != -1) {
							userData = tmpData;
							foundMarker = true;
						}
					} else {
						signStream.write(ch);
					}

				}

				fis.close();
				dataStream.close();
				signStream.close();

				sign = signStream.toByteArray();

				// The first six non-empty lines must be, in order, product, version, name, email,
				// company and expiry, each written as key=value.
				StringTokenizer userTk = new StringTokenizer(userData, "\r\n");
				String product = userTk.nextToken();
				String version = userTk.nextToken();
				String user = userTk.nextToken();
				String email = userTk.nextToken();
				String company = userTk.nextToken();
				String expires = userTk.nextToken();

				// Missing or malformed lines throw; any failure is rethrown
				// as an AtDataModifiedException.
				StringTokenizer tk = new StringTokenizer(product, "=");
				String productKey = tk.nextToken();
				String productValue = tk.nextToken();

				tk = new StringTokenizer(version, "=");
				String versionKey = tk.nextToken();
				String versionValue = tk.nextToken();

				// A value is cut at its next equals sign, so name=A=B stores A.
				tk = new StringTokenizer(user, "=");
				String nameKey = tk.nextToken();
				String nameValue = tk.nextToken();
				this.licenseTo = nameValue;

				tk = new StringTokenizer(email, "=");
				String emailKey = tk.nextToken();
				String emailValue = tk.nextToken();

				tk = new StringTokenizer(company, "=");
				String companyKey = tk.nextToken();
				String companyValue = tk.nextToken();

				tk = new StringTokenizer(expires, "=");
				String expiresKey = tk.nextToken();
				String expiresValue = tk.nextToken();

				// Keys are taken from the file as written. isExpired finds the expiry only under
				// date.expires.
				map.put(productKey, productValue);
				map.put(versionKey, versionValue);
				map.put(nameKey, nameValue);
				map.put(emailKey, emailValue);
				map.put(companyKey, companyValue);
				map.put(expiresKey, expiresValue);

			} catch (Throwable ex) {
				throw new AtDataModifiedException(ex.getMessage());
			}
			return map;
		} // parse

		String getValue(String key) {
			return (String) map.get(key);
		}

		String getUserData() {
			return userData;
		}

		byte[] getSignatureBytes() {
			return sign;
		}

		/*
		 * return to from the license file
		 */
		public String getLicenseTo() {
			return licenseTo;
		}

		/*
		 * check if the license is expired based on the date parsed from the
		 * licenseFile.
		 */
		public boolean isExpired() {
			// A missing key, or the literal Not expiring, counts as a valid license.
			String expiryDateStr = this.getValue("date.expires");
			if (expiryDateStr == null || expiryDateStr.equals("Not expiring")) {
				// the license is not expired
				return false;
			}
			try {
				/*
				 * the date part is expected before the first space, as
				 * month/day/year
				 */
				StringTokenizer tk = new StringTokenizer(expiryDateStr, " ");
				// Example: 12/31/2030 gives month 11, day 31 and year 2030.
				String dateStr = tk.nextToken();
				StringTokenizer dtToken = new StringTokenizer(dateStr, "/");
				int month = Integer.parseInt(dtToken.nextToken()) - 1; // month
																		// is
																		// zero
																		// based
				int day = Integer.parseInt(dtToken.nextToken());
				int year = Integer.parseInt(dtToken.nextToken());
				AtDebug.debug("license file date pased: month=" + month
						+ ", day=" + day + ", year=" + year);
				// Only the year, month and day are replaced, so the expiry keeps the current time
				// of day. On the expiry date itself the two times are equal, before is false, and
				// the license still counts as valid.
				Calendar cal = Calendar.getInstance();
				Date currDate = cal.getTime();

				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, month); // month is zero based
				cal.set(Calendar.DATE, day); // and day is mapped to DATE

				Date expiryDate = cal.getTime();
				AtDebug.debug("Validating Expiry Date from license file: "
						+ expiryDateStr + ", vs constructed: " + expiryDate
						+ " ,currDate: " + currDate);
				if (expiryDate.before(currDate)) {
					AtDebug.debug("license expiryDate before currData...expired.");
					return true;
				} else {
					return false;
				}
			} catch (Throwable ex) {
				// A date that cannot be parsed is logged and treated as not expired.
				AtDebug.debug(ex);
				return false;
			}
		}
	} // LicenseParser
}
