// Stand-in for the navigation SDK's LicenseStatus.
package com.alk.cpik.licensing;

public enum LicenseStatus { ACTIVATED, NOT_ACTIVATED }
